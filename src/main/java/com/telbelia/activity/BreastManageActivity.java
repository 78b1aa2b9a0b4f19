/*
 * Shows a service introduction page and gives two actions: booking a service and dialling a phone
 * number. initData fetches the introduction with type_id "1" and loads the returned HTML into a
 * WebView. A tap on the subscribe view opens SubscribeActivity with a "breasemanage" marker, and a
 * tap on the phone view opens the dialer.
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

public class BreastManageActivity extends BaseActivity{
	
	private TextView tv_brease_subscribe;
	private WebView tv_brease_content;
	private TextView tv_brease_tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.breasemanage);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}
	@Override
	public void initView() {
		tv_brease_subscribe=(TextView) findViewById(R.id.tv_brease_subscribe);
		tv_brease_content=(WebView) findViewById(R.id.tv_brease_content);
		tv_brease_tel=(TextView) findViewById(R.id.tv_brease_tel);
	}
	
	@Override
	public void initonClick() {
		tv_brease_subscribe.setOnClickListener(this);
		tv_brease_tel.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		getService_introduce();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_brease_subscribe:
			Bundle bundle = new Bundle();
			// The same word is used as key and value, so SubscribeActivity can tell that this
			// screen opened it.
			bundle.putString("breasemanage", "breasemanage");
			skipActivityforClass(this, SubscribeActivity.class, bundle);
			break;
		
		case R.id.tv_brease_tel:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// start the call.
			Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-0000-000"));  
			phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phone);
			
			break;
		default:
			break;
		}
	}
	
	
/**
 * 获取服务介绍
 */
	public void getService_introduce() {
		initProgressDialog();
		
		String urlString = "index.php?g=Inter&m=Interface&a=service_introduce";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// type_id "1" selects which introduction the server returns.
			jsonObject.put("type_id", "1");
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String t) {
				Log.i("TAG", "登陆：" + t);
				try {
					JSONObject jObj = new JSONObject(t.toString().trim());
					String state = jObj.getString("ReturnCode");
					if (state.equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						// These reads require the Data object to carry id and post_title; if
						// either is missing, a JSONException skips loading the content.
						jsonObj.getString("id");
						jsonObj.getString("post_title");
						String post_content = jsonObj.getString("post_content");
						// A null base URL loads the HTML as plain data, so relative links in
						// post_content have no base to resolve against.
						tv_brease_content.loadDataWithBaseURL(null, post_content, "text/html", "utf-8", null);
						tv_brease_content.getSettings().setJavaScriptEnabled(true);
						tv_brease_content.setWebChromeClient(new WebChromeClient());
					} else {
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
