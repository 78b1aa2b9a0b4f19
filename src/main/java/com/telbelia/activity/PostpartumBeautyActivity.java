/*
 * Shows a service introduction page. initData posts a request to the service_introduce endpoint
 * and renders the returned HTML in a WebView. The screen offers two actions: a button that opens
 * the dialer with a phone number, and a button that opens SubscribeActivity with a bundle marking
 * where the request came from. A progress dialog covers the request and is closed when it finishes
 * or fails.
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
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产后美容
 */
public class PostpartumBeautyActivity extends BaseActivity  {
	private TextView tv_beauty_subscribe,tv_beauty_tel;// 立即预约按钮
	private WebView tv_beauty_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postpartumbeauty);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	// 控件初始化事件
	public void initView() {
		tv_beauty_subscribe = (TextView) findViewById(R.id.tv_beauty_subscribe);//立即预约按钮
		tv_beauty_content = (WebView) findViewById(R.id.tv_beauty_content);//内容
		tv_beauty_tel = (TextView) findViewById(R.id.tv_beauty_tel);//客服电话
	}

	@Override
	//按钮初始化事件
	public void initonClick() {
		tv_beauty_subscribe.setOnClickListener(this);
		tv_beauty_tel.setOnClickListener(this);
	}

	@Override
	//数据初始化事件
	public void initData() {
		getService_introduce();
	}
	//控件点击响应事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_beauty_tel:
			// ACTION_DIAL only opens the dialer with the number filled in; no call is placed
			// without the user confirming.
			Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"  
		            + "400-0000-000"));
			phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phone);
			break;
		case R.id.tv_beauty_subscribe:
			Bundle bundle = new Bundle();
			// This key-equals-value entry tells SubscribeActivity which screen the booking came
			// from.
			bundle.putString("postpartumbeauty", "postpartumbeauty");
			skipActivityforClass(PostpartumBeautyActivity.this,SubscribeActivity.class, bundle);
			break;

		}
	}
	/**
	 * 服务介绍
	 */
	public void getService_introduce() {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=service_introduce";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// The fixed type_id is the only field sent, so every visit requests the same
			// introduction.
			jsonObject.put("type_id", "2");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.i("TAG", "登陆：" + response);
						try {
							JSONObject jObj = new JSONObject(response.toString()
									.trim());
							if (jObj.getString("ReturnCode").equals("0")) {
								JSONObject jsonObj = jObj.getJSONObject("Data");
								// getString throws JSONException if a field is missing; the catch
								// below then logs it and the WebView stays empty.
								String id = jsonObj.getString("id");
								String post_title = jsonObj.getString("post_title");
								String post_content = jsonObj.getString("post_content");
								// The content is rendered as HTML with a null base URL, so only
								// post_content is displayed.
								tv_beauty_content.loadDataWithBaseURL(null,
										post_content, "text/html", "utf-8", null);
								// JavaScript and a chrome client are set on the WebView after the
								// load call.
								tv_beauty_content.getSettings().setJavaScriptEnabled(true);  
								tv_beauty_content.setWebChromeClient(new WebChromeClient());  
							} else {
								toast(jObj.getString("ReturnInfo"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						Log.e("hck", " onFailure" + throwable.toString());
						close();
					}

					@Override
					public void onFinish() {
						// 结束后将progressDialog销毁
						close();
					}
				});
	
	}

}
