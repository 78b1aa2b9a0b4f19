/*
 * Shows an introduction text from the server as HTML in a WebView. It also offers two actions:
 * opening the dialer and moving on to SubscribeActivity. onCreate sets the layout and registers
 * the activity. It then runs initView, initonClick and initData in that order, so the views exist
 * before listeners are attached and the content request is sent.
 */
package com.telbelia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizationMonthActivity extends BaseActivity {

    private TextView tv_cust_tel;
    private TextView tv_cut_imm_subscribe;
    /**
     * Despite its prefix, this is a WebView that renders the HTML from post_content.
     */
    private WebView tv_cust_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customization_month);
        addActivity(this);
        SesApplication.getInstance().addActivity(this);

        initView();
        initonClick();
        initData();
    }

    @Override
    public void initView() {
        tv_cust_tel = (TextView) findViewById(R.id.tv_cust_tel);
        tv_cut_imm_subscribe = (TextView) findViewById(R.id.tv_cut_imm_subscribe);
        tv_cust_msg = (WebView) findViewById(R.id.tv_cust_msg);

    }

    @Override
    public void initonClick() {

        // Both views are handled by this activity's onClick, which tells them apart by id.
        tv_cut_imm_subscribe.setOnClickListener(this);
        tv_cust_tel.setOnClickListener(this);

    }

    @Override
    public void initData() {
        getCustom_introduce();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cust_tel:    //拨打电话

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The number is the fixed literal here.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);//直接进入拨号界面
                break;

            case R.id.tv_cut_imm_subscribe:
                // SubscribeActivity receives the key "customization" with the same string as its
                // value.
                Bundle bundle = new Bundle();
                bundle.putString("customization", "customization");
                skipActivityforClass(CustomizationMonthActivity.this, SubscribeActivity.class, bundle);
                break;

        }

    }


    /**
     * 定制简介
     */
    public void getCustom_introduce() {
        // Paired with close() in onFinish and onFailure, which dismisses this dialog.
        initProgressDialog();

        String urlString = "index.php?g=Inter&m=Interface&a=custom_introduce";
        // The request carries no parameters; the endpoint alone selects the content.
        HttpUtil.post(urlString, new AsyncHttpResponseHandler() {

            public void onSuccess(String response) {
                Log.i("TAG", "登陆：" + response);
                try {
                    JSONObject jObj = new JSONObject(response.toString().trim());
                    if (jObj.getString("ReturnCode").equals("0")) {

                        // The id and post_title values are read but not kept. Any missing key
                        // throws JSONException, which is caught below, and the WebView then stays
                        // empty.
                        JSONObject jsonObj = jObj.getJSONObject("Data");

                        jsonObj.getString("id");
                        jsonObj.getString("post_title");
                        String postContent = jsonObj.getString("post_content");

                        // A null base URL and the text/html type with UTF-8 encoding render the
                        // string as an inline page.
                        tv_cust_msg.loadDataWithBaseURL(null, postContent, "text/html", "utf-8", null);
                        tv_cust_msg.getSettings().setJavaScriptEnabled(true);
                        //设置WebChromeClient类
                        tv_cust_msg.setWebChromeClient(new WebChromeClient());

                    } else {
                        // The error text here comes from the message key. If that key is absent,
                        // the resulting exception is only printed.
                        toast(jObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(Throwable error) {
                Log.e("hck", " onFailure" + error.toString());
                close();
            }

            @Override
            public void onFinish() {
                close();
            }

        });
    }
}
