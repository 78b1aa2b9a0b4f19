/*
 * Shows the high-end custom meal introduction and offers a call button and a subscribe button.
 * onCreate finds the views, wires the listeners and then fetches the introduction list. From that
 * list's Data array only the entry whose id is "2" is rendered as HTML in the WebView. Subscribe
 * opens SubscribeActivity with a "highmade" marker key.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高端定制
 */
public class HighCustomMadeActivity extends BaseActivity {

	private TextView tv_high_imm_subscribe;
	private WebView tv_high_content;
	private TextView tv_high_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.highmade);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		tv_high_imm_subscribe = (TextView) findViewById(R.id.tv_high_imm_subscribe);
		tv_high_content = (WebView) findViewById(R.id.tv_high_content);
		tv_high_tel = (TextView) findViewById(R.id.tv_high_tel);
	}

	@Override
	public void initonClick() {
		tv_high_imm_subscribe.setOnClickListener(this);
		tv_high_tel.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Starts the fetch at creation; its progress dialog is closed in onFinish or onFailure.
		getDiet_introduce();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_high_tel:
			Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "000-0000-000"));
			tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(tel);
			break;
		case R.id.tv_high_imm_subscribe:
			Bundle bundle = new Bundle();
			// SubscribeActivity receives a marker whose key and value are both "highmade".
			bundle.putString("highmade", "highmade");
			skipActivityforClass(HighCustomMadeActivity.this,
					SubscribeActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * 月子餐详情
	 */
	public void getDiet_introduce() {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=diet_introduce";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "月子餐普：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// ReturnCode "0" means success; otherwise the "message" field is shown as a
					// toast.
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsonAr = jObj.getJSONArray("Data");
						for (int i = 0; i < jsonAr.length(); i++) {
							JSONObject jsonObj = jsonAr.getJSONObject(i);
							String id = jsonObj.getString("id");
							// The title is read and discarded, but getString still throws if the
							// key is missing, and the catch below then ends the loop.
							jsonObj.getString("post_title");
							String postContent = jsonObj
									.getString("post_content");
							// Only id "2" is shown. If several entries have that id, the last one
							// wins, and if none has it the WebView stays blank.
							if ("2".equals(id)) {
								tv_high_content.loadDataWithBaseURL(null,
										postContent, "text/html", "utf-8",
										null);
								tv_high_content.getSettings()
										.setJavaScriptEnabled(true);
								tv_high_content.setWebChromeClient(new WebChromeClient());
							}
						}
					} else {
						toast(jObj.getString("message"));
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
				// Runs after success or failure and dismisses the progress dialog.
				close();
			}
		});
	}
}
