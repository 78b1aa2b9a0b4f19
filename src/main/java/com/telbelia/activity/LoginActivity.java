/*
 * Signs a user in, either by phone number and password or through QQ or WeChat authorization. A
 * phone login is checked locally and posted as a JSON string in the "postData" field. A QQ login
 * is sent through loginListener, which passes the returned openid to getOtherlogin. When the
 * backend returns ReturnCode "0", the "Data" object is handed to KeepLogMsg together with the
 * "loginMsg" preferences and the screen finishes. On ReturnCode "1", a third-party user is sent to
 * RegisterActivity instead. WXLogin only sends the WeChat authorization request.
 */
package com.telbelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.tencent.Util;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.KeepLogMsg;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText tel, password;
	private TextView forget_psw, user_register, login;
	/**
	 * sp wraps the "loginMsg" preferences passed to KeepLogMsg. spLogin wraps "user_psw", which
	 * onResume reads to prefill the form. spLogin is created in onResume, which runs before any
	 * click, so it is set by the time the login callback writes to it.
	 */
	private SharedPreferenceHelper sp, spLogin;

	private ImageView iv_log_weixin, iv_log_qq;
	private IWXAPI mWeixinAPI;
	// QQ登陆
	private Tencent mTencent;
	/**
	 * Static, so every LoginActivity instance shares this flag and it outlives a recreated
	 * activity. onClickLogin and onCancel read it.
	 */
	private static boolean isServerSideLogin = false;

	/**
	 * Set in initView to the most recently created LoginActivity, so static code can reach that
	 * screen.
	 */
	public static Activity cont;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// Created before the click listeners are attached, so a tap on the QQ icon always finds
		// mTencent set.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		 initView();
		 initonClick();
	}

	@Override
	public void initView() {
		cont =this;
		
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		}
		
		iv_log_weixin = (ImageView) findViewById(R.id.iv_log_weixin);
		iv_log_qq = (ImageView) findViewById(R.id.iv_log_qq);

		tel = (EditText) findViewById(R.id.et_email);
		password = (EditText) findViewById(R.id.et_password);
		user_register = (TextView) findViewById(R.id.tv_newuser_register);
		forget_psw = (TextView) findViewById(R.id.tv_forget_psw);
		login = (TextView) findViewById(R.id.tv_login);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 填入上一次保存的电话号码和密码
		spLogin = new SharedPreferenceHelper(this, "user_psw");
		tel.setText(spLogin.getValue("tel"));
		password.setText(spLogin.getValue("password"));
	}

	@Override
	public void initonClick() {
		login.setOnClickListener(this);
		forget_psw.setOnClickListener(this);
		user_register.setOnClickListener(this);
		iv_log_weixin.setOnClickListener(this);
		iv_log_qq.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_newuser_register:
			skipActivityforClass(this, RegisterActivity.class,null);
			break;
		case R.id.tv_forget_psw:
			skipActivityforClass(this, ForgetPswActivity.class,null);
			break;
		case R.id.tv_login:
			String strTel = tel.getText().toString();
			String strPassword = password.getText().toString();
			// The raw field text is passed on unchanged; all checks happen in getLoginMessage.
			getLoginMessage(strTel,strPassword);
			
			break;
		case R.id.iv_log_weixin:
			WXLogin();
			break;
		case R.id.iv_log_qq:
			Animation shake = AnimationUtils.loadAnimation(v.getContext(),
					R.anim.shake);
			onClickLogin();
			// The shake starts after onClickLogin has asked the SDK to begin login.
			v.startAnimation(shake);
			break;
		}
	}

	/**
	 * Acts as a toggle. With no valid session it starts QQ login. A valid server-side session is
	 * logged out and then logged in again through SSO. Any other valid session is logged out and
	 * then logged in again, so each tap signs in.
	 */
	private void onClickLogin() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
			Log.d("SDKQQAgentPref",
					"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
				Log.d("SDKQQAgentPref",
						"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
				return;
			}
			mTencent.logout(this);
			mTencent.login(this, "all", loginListener);
		}
	}

	/**
	 * BaseUiListener has already turned away null and empty responses, so values has at least one
	 * key here. If "openid" is missing, the JSONException is only printed, and no backend call is
	 * made.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref",
					"AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			try {
				String openId = values.getString("openid");
				getOtherlogin(openId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * onComplete guards the SDK response, then delegates to doComplete, which subclasses override.
	 * Any exception thrown by doComplete is printed rather than passed back to the SDK.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			try {
				doComplete(jsonResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(LoginActivity.this,
					"onError: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(LoginActivity.this, "onCancel: ");
			Util.dismissDialog();
			// A cancelled attempt clears the server-side flag, so the next tap takes the plain
			// login path.
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result of the SDK's login activity to mTencent, which then reports it to
		// loginListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	public void getLoginMessage(String logTel, String logPwd) {
		// Created before validation, so it exists for the success callback even when earlier
		// checks pass.
		sp = new SharedPreferenceHelper(this, "loginMsg");
		// Checks run in this order and stop at the first failure. An input that StringUtil.isPhone
		// accepts but that is not exactly 11 characters is still rejected. A password of only
		// spaces is refused, yet a valid password is sent untrimmed.
		if (logTel == null || logTel.trim().length() == 0) {
			toast("请输入电话号码！");
		} else if (!StringUtil.isPhone(logTel)) {
			toast("手机号码格式不对！");
		} else if (logTel.length() != 11) {
			toast("手机号码格式不对！");
		} else if (logPwd == null || logPwd.trim().length() == 0) {
			toast("请输入密码");
		} else {
			initProgressDialog();
			String urlString = "index.php?g=Inter&m=Interface&a=login&";
			RequestParams params = new RequestParams();

			// The backend expects one form field, "postData", holding this object serialized, for
			// example {"tel":"…","password":"…"}.
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("tel", logTel);
				jsonObject.put("password", logPwd);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			params.put("postData", jsonObject.toString());
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Log.i("TAG", "登陆：" + response);
					try {
						JSONObject jObj = new JSONObject(response.toString()
								.trim());
						// Only ReturnCode "0" counts as success; any other code shows the server's
						// ReturnInfo. A body that is not JSON, or that lacks these keys, is only
						// logged.
						if (jObj.getString("ReturnCode").equals("0")) {
							// Only the phone number is stored for the next prefill.
							spLogin.putValue("tel", logTel);
							JSONObject jsonObj = jObj.getJSONObject("Data");
							KeepLogMsg.getKeepLogMsg(LoginActivity.this,
									jsonObj, sp);
							LoginActivity.this.finish();
							
							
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
					// onFinish runs after success or failure, so the progress dialog opened above
					// is closed either way.
					close();
				}
			});
		}
	}

	/**
	 * 微信登录
	 */
	private void WXLogin() {
		if (!mWeixinAPI.isWXAppInstalled()) {
			// 提醒用户没有安装微信
			Toast.makeText(LoginActivity.this, "请安装微信后再试！",
					Toast.LENGTH_LONG).show();
			return;
		} else if (!mWeixinAPI.isWXAppSupportAPI()) {
			// 提醒用户微信版本低不支持登录
			Toast.makeText(LoginActivity.this, "您的手机不支持微信登录！",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			// The app is registered right before the request so that sendReq goes out under this
			// app id.
			mWeixinAPI.registerApp("YOUR_WEIXIN_APP_ID");
			final SendAuth.Req req = new SendAuth.Req();
			// The snsapi_userinfo scope asks for access to the user's profile.
			req.scope = "snsapi_userinfo";
			req.state = "123456";
			mWeixinAPI.sendReq(req);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 第三方登陆之后先访问后台，如果返回登陆成功，则获取到用户信息，如果返回未注册，则跳到注册界面
	public void getOtherlogin(String otherid) {
		String urlString = "index.php?g=Inter&m=Interface&a=otherlogin";
		RequestParams params = new RequestParams();

		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "0");
			jsonObject.put("otherid", otherid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Opened before the post; onFinish closes it whatever the outcome.
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString()
							.trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						// Rebuilt here because this path never passes through getLoginMessage,
						// which is the other place sp is set.
						sp = new SharedPreferenceHelper(
								LoginActivity.this, "loginMsg");
						JSONObject jsonObj = jObj
								.getJSONObject("Data");
						KeepLogMsg.getKeepLogMsg(LoginActivity.this,
								jsonObj, sp);
						
						LoginActivity.this.finish();
					} else if(jObj.getString("ReturnCode").equals("1")) {
						Bundle bundle = new Bundle();  
						bundle.putString("otherid", otherid);
						bundle.putString("weixin", "qq");
						Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
						intent.putExtras(bundle);
						LoginActivity.this.startActivity(intent);
						LoginActivity.this.finish();
					}else {
						Toast.makeText(LoginActivity.this, jObj.getString("ReturnInfo"), Toast.LENGTH_LONG).show();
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
				close();
			}
		});

	}
}
