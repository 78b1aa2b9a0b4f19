/*
 * Sends user feedback: tapping submit reads the trimmed text and posts it with the user id to the
 * feedback endpoint. The server's ReturnInfo is shown as a toast whatever the ReturnCode, and the
 * progress dialog opened before the post is closed when the request ends or fails.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.view.view.FilterEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity{
	private FilterEditText et_feedback;
	private TextView tv_submit_feedback;
	private String userId;
	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);

		setContentView(R.layout.feedback);

		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		
		initView();
		
		initonClick();
		
		initData();

	}
	@Override
	public void initView() {
		et_feedback = (FilterEditText)findViewById(R.id.et_feedback);
		tv_submit_feedback = (TextView)findViewById(R.id.tv_submit_feedback);
		// The user id is read once when the view is built and reused for every submit.
		userId = getCustId(FeedbackActivity.this);
	}

	@Override
	public void initonClick() {
		tv_submit_feedback.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit_feedback:
			// The trimmed text is sent as it is, even when empty.
			String content = et_feedback.getText().toString().trim();
			getFeedback(userId,content);
			break;

		default:
			break;
		}
	}
	public void getFeedback(String userid,String content) {

		String urlString = "index.php?g=Inter&m=Interface&a=feedback";
		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("userid", userid);
			jsonObject.put("content",content);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		params.put("postData", jsonObject.toString());

		initProgressDialog();

		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				Log.i("TAG", "登陆：" + response);

				try {
					JSONObject jObj = new JSONObject(response.toString().trim());

					// Both branches toast ReturnInfo, so the message shown always comes from the
					// server.
					if (jObj.getString("ReturnCode").equals("0")) {

						toast(jObj.getString("ReturnInfo"));

					} else {

						toast(jObj.getString("ReturnInfo"));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("hck", " onFailure" + arg0.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}

		});

	}
}
