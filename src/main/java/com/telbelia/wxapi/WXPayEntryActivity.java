/*
 * Receives the WeChat SDK's payment reply. On a successful reply, getPay_successful reports the
 * order stored in the "payment" preferences to the app's API. If the API accepts, the success
 * texts are saved and PaymentSuccessActivity opens. Any other reply shows a message and closes the
 * screen.
 */
package com.telbelia.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telbelia.R;
import com.telbelia.activity.BaseActivity;
import com.telbelia.activity.PaymentSuccessActivity;
import com.telbelia.api.ApiConstant;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付结果: paid → pay_successful → "payment" preferences → PaymentSuccessActivity; otherwise
 * back to the order.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private TextView tv_pay_result;
    private SharedPreferenceHelper sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        addActivity(this);
        SesApplication.getInstance().addActivity(this);
        // initView must run before initData: handleIntent calls onResp, which writes to
        // tv_pay_result and, through getPay_successful, reads sp.
        initView();
        initonClick();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // api is created in initData during onCreate, so it exists before any new intent arrives;
        // setIntent keeps getIntent current.
        api.handleIntent(intent, this);
    }

    @Override
    public void initView() {
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        sp = new SharedPreferenceHelper(this, "payment");
    }

    @Override
    public void initonClick() {

    }

    @Override
    public void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Any errCode other than ERR_OK, such as the user cancelling, is treated as unpaid.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getPay_successful();
        } else {
            tv_pay_result.setText("支付未完成");
            toast("支付未完成，请重新支付！");
            finish();
        }
    }

    // 支付成功,通知后台
    public void getPay_successful() {
        JSONObject jsonObject = new JSONObject();
        String postData = "";
        try {
            jsonObject.put("userid", getCustId(this));
            // The order fields are read from the "payment" preferences; the stored key paytype is
            // sent as pay_type.
            jsonObject.put("ordersn", sp.getValue("ordersn"));
            jsonObject.put("payid", sp.getValue("payid"));
            jsonObject.put("pay_type", sp.getValue("paytype"));
            // The JSON is URL-encoded and appended to the PAY_SUCCESSFUL URL as text rather than
            // sent as form fields. If building it fails, postData stays empty.
            postData = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The progress dialog opened here is closed through close() in onFinish, which follows
        // both onSuccess and onFailure.
        initProgressDialog();
        HttpUtil.post(ApiConstant.PAY_SUCCESSFUL + postData, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "支付成功：" + response);
                try {
                    JSONObject jObj = new JSONObject(response.trim());
                    if (jObj.getString("ReturnCode").equals("0")) {
                        JSONObject jsonObj = jObj.getJSONObject("Data");
                        // The success title and description go into the same "payment" preferences
                        // before PaymentSuccessActivity is started.
                        sp.putValue("successful_title", jsonObj.getString("successful_title"));
                        sp.putValue("successful_description", jsonObj.getString("successful_description"));
                        skipActivityforClassClose(WXPayEntryActivity.this, PaymentSuccessActivity.class, null);
                    } else {
                        // A rejected report shows ReturnInfo both on the screen and as a toast.
                        tv_pay_result.setText(jObj.getString("ReturnInfo"));
                        toast(jObj.getString("ReturnInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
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
