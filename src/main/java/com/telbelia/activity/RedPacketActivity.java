/*
 * Shows a red-envelope image for an order; tapping it sends a random reward amount for that order
 * to the reward endpoint. The order number comes from the launching intent's extras. The amount is
 * drawn once when the screen is set up. A successful reply shows the server message and closes the
 * screen; any other reply only shows the message, so the user can tap again.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拆红包页面
 */
public class RedPacketActivity extends BaseActivity  {
	private ImageView iv_red_envelope;
	private String ordersn;
	private int ran;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();

	}

	@Override
	// 控件初始化事件
	public void initView() {
		iv_red_envelope = (ImageView) findViewById(R.id.iv_red_envelope);

	}

	@Override
	//按钮初始化事件
	public void initonClick() {
		// The order number must be in the launching intent's extras under "ordersn"; getReward
		// checks that it is not blank.
		ordersn = this.getIntent().getExtras().getString("ordersn");
		Random random=new Random();
		int max=500;
		int min=1;
		// nextInt(500) yields 0 to 499, the modulo by 500 leaves that unchanged, and adding 1
		// gives 1 to 500. It is drawn once here, so repeated taps send the same value.
		ran=random.nextInt(max)%(max-min+1) + min;
		iv_red_envelope.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getReward(ordersn, ran);
			}
		});
	}

	@Override
	//数据初始化事件
	public void initData() {

	}
	//控件点击响应事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	/**
	 * 红包
	 */
	public void getReward(String ordersn,int reward) {
		// A null or whitespace-only order number shows a toast and no request or progress dialog
		// is started.
		if(ordersn==null || ordersn.trim().length()==0){
			toast("订单号码为空！");
		}else{
			
			initProgressDialog();
			String urlString = "index.php?g=Inter&m=Interface&a=reward";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ordersn", ordersn);
				jsonObject.put("reward", reward);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			params.put("postData", jsonObject.toString());
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Log.i("TAG", "登陆：" + response);
					try {
						JSONObject jObj = new JSONObject(response.toString().trim());
						// ReturnCode "0" finishes the activity after showing ReturnInfo; other
						// codes keep the screen open for another tap.
						if (jObj.getString("ReturnCode").equals("0")) {
							toast(jObj.getString("ReturnInfo"));
							finish();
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
}
