/*
 * Resets a password in two steps: it asks the server to send an SMS code to a phone number, then
 * posts that code with a new password. Clicks on the two action views go through onClick, which
 * checks the input before calling getSendsms or getBack_password. A successful send stores the
 * phone number and the returned Data value in fields. getBack_password posts only when the phone
 * and code the user submits match those stored values. The code button is locked by a 60-second
 * countdown that starts only after the server reports success, and a successful reset closes the
 * activity.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity extends BaseActivity {
	private EditText et_forphone;
	private EditText et_for_security;
	private EditText et_for_pwd;
	private EditText et_for_subpwd;
	private TextView tv_imm_find;
	private TextView tv_for_getsecurity;
	/**
	 * 验证码提示的信息
	 */
	private String securityPhone,securityCode;
	/**
	 * 倒数定时器
	 */
	private CountDownTimer mCountDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpsw);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initonClick, because the listeners are attached to the views
		// that initView looks up.
		initView();
		initonClick();
		initData();
	}
	
	/*
	 * 找到各个组件
	 */
	@Override
	public void initView() {
		et_forphone = (EditText) findViewById(R.id.et_forphone);
		et_for_security = (EditText) findViewById(R.id.et_for_security);
		et_for_pwd = (EditText) findViewById(R.id.et_for_pwd);
		et_for_subpwd = (EditText) findViewById(R.id.et_for_subpwd);
		tv_imm_find = (TextView) findViewById(R.id.tv_imm_find);
		tv_for_getsecurity = (TextView) findViewById(R.id.tv_for_getsecurity);
	}

	/*
	 * 点击事件
	 */
	@Override
	public void initonClick() {
		tv_imm_find.setOnClickListener(this);
		tv_for_getsecurity.setOnClickListener(this);

	}

	/*
	 * 初始化数据
	 */
	@Override
	public void initData() {	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_for_getsecurity:// 获取验证码
			String tel1 = et_forphone.getText().toString().trim();
			// The length is tested first, so empty input gets the format toast: "" has length 0,
			// which is not 11.
			if (tel1.length() != 11) {
				toast("手机号码格式不对！");
			} else if (!StringUtil.isPhone(tel1)) {
				toast("您输入的电话号码格式不对！");
			} else if (StringUtil.isNotEmpty(tel1)) {
				getSendsms(tel1);
			} else {
				toast("请输入您的手机号码！");
			}
			break;
		case R.id.tv_imm_find:// 立刻找回
			String tel = et_forphone.getText().toString().trim();
			String regSecurity = et_for_security.getText().toString().trim();
			String regPsw = et_for_pwd.getText().toString().trim();
			String regSubmit_psw = et_for_subpwd.getText().toString().trim();
			// Checks run in this order: empty, pattern, length, code, both passwords, then whether
			// the two passwords are equal. The first failing check shows its toast and nothing is
			// sent.
			if (tel == null || tel.trim().length() == 0) {
				toast("请输入电话号码！");
			} else if (!StringUtil.isPhone(tel)) {
				toast("手机号码格式不对！");
			} else if (tel.length() != 11) {
				toast("手机号码格式不对！");
			} else if (StringUtil.isEmpty(regSecurity)) {
				toast("请输入验证码!");
			} else if (!StringUtil.isNotEmpty(regPsw)) {
				toast("请输入密码！");
			} else if (!StringUtil.isNotEmpty(regSubmit_psw)) {
				toast("请输入密码！");
			} else if (!regPsw.equals(regSubmit_psw)) {
				toast("您两次输入的密码不一致，请重新输入！");
			} else {
				getBack_password(tel, regSecurity, regPsw);
			}
			break;
		default:
			break;

		}
	}
	/*
	 * 获取倒数验证码
	 */
	private void getSecurity() {
		// Runs 60000 ms in total and ticks every 1000 ms. Integer division gives whole seconds, so
		// with 45300 ms left the label reads "45秒后重新获取". The view stays unclickable until onFinish
		// restores the original label and background.
		mCountDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_for_getsecurity.setClickable(false);
				tv_for_getsecurity.setBackgroundResource(R.drawable.register_shape2);
				tv_for_getsecurity.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				tv_for_getsecurity.setClickable(true);
				tv_for_getsecurity.setBackgroundResource(R.drawable.btn_click_selector14);
				tv_for_getsecurity.setText("获取验证码");
			}
		};
		mCountDownTimer.start();
	}
	
	/**
	 * 获取验证码
	 */
	public void getSendsms(final String tel) {
		// Repeats the onClick checks, so any other caller gets the same validation before a
		// request is made.
		if(tel==null || tel.trim().length() ==0){
			toast("请输入您的电话号码！");
		}else if(tel.length()!=11){
			toast("手机号码格式不对！");
		}else if(!StringUtil.isPhone(tel)){
			toast("您输入的电话号码格式不对！");
		}else{
		// The progress dialog opened here is dismissed through close() in onFailure and onFinish.
		initProgressDialog();
		String urlString="index.php?g=Inter&m=Interface&a=sendsms";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tel", tel);
			jsonObject.put("type", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The request body is a single form field, postData, that holds the JSON text.
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// ReturnCode "0" means success. Only in that case do the countdown and the
					// stored values change, so a failed send keeps any values stored earlier.
					if (jObj.getString("ReturnCode").equals("0")) {
						getSecurity();
						securityPhone = tel;
						// The Data field becomes the expected code that getBack_password compares
						// with the code the user types.
						securityCode = jObj.getString("Data");
						toast(jObj.getString("ReturnInfo"));					
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks one of the keys, only prints a stack
					// trace; the user sees no toast.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				close();

			}

			// Runs after either outcome and calls close() to dismiss the progress dialog.
			public void onFinish() {
				close();
			};
		});
	}
	}
	
	/**
	 * 找回密码
	 */
	public void getBack_password(final String tel,final String security,final String password) {
		// An empty securityPhone means no send has succeeded yet in this activity.
		if(StringUtil.isEmpty(securityPhone)){
			toast("请获取验证码！");
		}else if(!tel.equals(securityPhone)){
			toast("两次输入电话号码不一致！");
		}else if(!StringUtil.isNotEmpty( security)){
			toast("请输入验证码！");
		}else if(!security.equals(securityCode)){
			toast("你填写的验证码有误，请重新获取验证码！");
		}else{
		if(password==null || password.trim().length() ==0){
			toast("请输入密码！");
		}
		initProgressDialog();
		String urlString="index.php?g=Inter&m=Interface&a=back_password";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// The phone, the code and the new password all travel in the postData JSON.
			jsonObject.put("tel", tel);
			jsonObject.put("code", security);
			jsonObject.put("password", password);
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
					// On success the server's ReturnInfo is shown and finish() closes this screen.
					// On any other code only the message is shown, so the user can try again.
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
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				close();

			}

			public void onFinish() {
				close();
			};
		});
	}
	}
}
