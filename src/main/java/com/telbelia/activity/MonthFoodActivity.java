/*
 * Shows the meal service's introduction, fetched from the server into a WebView, with two buttons
 * below it. On create, initData calls getDiet_introduce, and its callback renders the
 * "post_content" of the "Data" entry whose id is "1". One button opens HighCustomMadeActivity with
 * no extras. The other opens SubscribeActivity with the extra "freemade".
 */
package com.telbelia.activity;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养月子餐
 */
public class MonthFoodActivity extends BaseActivity {

	private TextView tv_food_imm_high;
	private TextView tv_food_imm_free;
	private WebView tv_food_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_food);
		addActivity(this);
		 SesApplication.getInstance().addActivity(this);
		initView();// 初始化控件
		initonClick();// 初始化点击事件
		initData();// 初始化数据
	}

	@Override
	public void initView() {
		tv_food_imm_high = (TextView) findViewById(R.id.tv_food_imm_high);
		tv_food_imm_free = (TextView) findViewById(R.id.tv_food_imm_free);
		tv_food_content = (WebView) findViewById(R.id.tv_food_content);
	}
	//点击事件
	@Override
	public void initonClick() {
		tv_food_imm_high.setOnClickListener(this);
		tv_food_imm_free.setOnClickListener(this);
	}
	//初始化数据
	@Override
	public void initData() {
		getDiet_introduce();
	}
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_food_imm_high:
			skipActivityforClass(MonthFoodActivity.this,
					HighCustomMadeActivity.class, null);
			break;
		case R.id.tv_food_imm_free:
			Bundle bundle = new Bundle();
			// Key and value are the same string, the same extra style the other booking screens
			// use.
			bundle.putString("freemade", "freemade");
			skipActivityforClass(MonthFoodActivity.this,
					SubscribeActivity.class, bundle);
			break;
		}
	}
	//月子餐介绍
	public void getDiet_introduce() {
		initProgressDialog();
		// Posted with no parameters.
		String urlString = "index.php?g=Inter&m=Interface&a=diet_introduce";
		HttpUtil.post(urlString,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.i("TAG", "月子餐普：" + content);
						try {
							JSONObject jObj = new JSONObject(content.toString()
									.trim());
							if (jObj.getString("ReturnCode").equals("0")) {
								JSONArray jsonAr = jObj.getJSONArray("Data");

								// Each entry's getString calls throw JSONException when a key is
								// absent, which ends the whole loop at the catch below.
								for (int i = 0; i < jsonAr.length(); i++) {
									JSONObject jsonObj = jsonAr
											.getJSONObject(i);
									String id = jsonObj.getString("id");
									jsonObj.getString("post_title");
									String postContent = jsonObj
											.getString("post_content");
									// Only the entry with id "1" is rendered. If several entries
									// had that id, each would overwrite the last.
									if ("1".equals(id)) {
										
										// With a null base URL, the HTML is loaded directly as
										// data in UTF-8.
										tv_food_content.loadDataWithBaseURL(null, postContent, "text/html", "utf-8", null);
										tv_food_content.getSettings().setJavaScriptEnabled(true);
										tv_food_content.setWebChromeClient(new WebChromeClient());
									}

								}
							} else {
								// Failure text is read from "message" here, unlike the
								// "ReturnInfo" key used by the message center.
								toast(jObj.getString("message"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("hck", " onFailure" + error.toString());
						// close() is called on failure and again in onFinish.
						close();
					}

					@Override
					public void onFinish() {
						close();
					}
				});
	}
}
