/*
 * Registers a new account by phone number, or binds a third-party login to a phone number when the
 * launching intent carries extras. The get-code button posts the number to sendsms or othersend. A
 * successful reply fills securityPhone and securityCode (and decode, in binding mode) and starts a
 * 60-second resend lockout. The register button then checks the typed number and code against
 * those stored values on the device before posting to registered or otherregistered, so a code
 * must be requested first. Request callbacks close the progress dialog in onFailure and onFinish.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.KeepLogMsg;
import com.telbelia.view.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

// 注册
public class RegisterActivity extends BaseActivity {
	private HeaderView headerView;
	private TextView middleText;
	private EditText phone, reg_pwd, reg_security, sub_pwd;
	private TextView register, reg_getsecurity;
	private View line1, line2;
	private LinearLayout log_lay2, log_lay3;
	/**
	 * Preference store named "user_psw"; getRegisterMessage writes the submitted number into it
	 * under "tel".
	 */
	private SharedPreferenceHelper spMsg;
	/**
	 * otherid, weixin and type come from the intent extras in binding mode. decode is set only by
	 * a successful othersend reply; when it is "1", password entry is skipped and an empty
	 * password is sent.
	 */
	private String weixin, otherid, type, decode;
	/**
	 * Written only after a successful code request; these are the expected values that the
	 * register methods compare the user's input against.
	 */
	private String securityCode, securityPhone;
	/**
	 * Created only when otherregistered succeeds, for the "loginMsg" store handed to KeepLogMsg.
	 */
	private SharedPreferenceHelper sp;
	/**
	 * A new timer is created and started on every successful code request.
	 */
	private CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initonClick, because the listeners are attached to the views
		// that initView looks up.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		headerView = (HeaderView) findViewById(R.id.header_view);
		middleText = (TextView) headerView.findViewById(R.id.middleText);
		phone = (EditText) findViewById(R.id.et_phone);
		reg_pwd = (EditText) findViewById(R.id.et_reg_pwd);
		sub_pwd = (EditText) findViewById(R.id.et_sub_pwd);
		reg_security = (EditText) findViewById(R.id.et_reg_security);
		log_lay2 = (LinearLayout) findViewById(R.id.log_lay2);
		log_lay3 = (LinearLayout) findViewById(R.id.log_lay3);
		register = (TextView) findViewById(R.id.tv_register);
		reg_getsecurity = (TextView) findViewById(R.id.tv_reg_getsecurity);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		spMsg = new SharedPreferenceHelper(this, "user_psw");
		// Any extras at all switch the screen to binding mode. A weixin value of "weixin" gives
		// type "1"; anything else, including a missing value, gives "0". The rows line1, line2,
		// log_lay2 and log_lay3 start hidden and are shown again only if the othersend reply's
		// decode is not "1".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			log_lay2.setVisibility(View.GONE);
			log_lay3.setVisibility(View.GONE);
			otherid = bundle.getString("otherid");
			weixin = bundle.getString("weixin");
			middleText.setText("绑定手机号");
			if ("weixin".equals(weixin)) {
				type = "1";
			} else {
				type = "0";
			}
		} else {
			middleText.setText("注册");
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			log_lay2.setVisibility(View.VISIBLE);
			log_lay3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initonClick() {
		register.setOnClickListener(this);
		reg_getsecurity.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			String strPhone = phone.getText().toString().trim();
			String strPwd = reg_pwd.getText().toString().trim();
			String strSub_pwd = sub_pwd.getText().toString().trim();
			String strSecurity = reg_security.getText().toString().trim();
			// The number must pass StringUtil.isPhone and also be exactly 11 characters long, so a
			// 10-digit number is rejected even if isPhone accepts it.
			if (strPhone == null || strPhone.trim().length() == 0) {
				toast("请输入电话号码！");
				return;
			} else if (!StringUtil.isPhone(strPhone)) {
				toast("手机号码格式不对！");
				return;
			} else if (strPhone.length() != 11) {
				toast("手机号码格式不对！");
				return;
			}
			if (StringUtil.isEmpty(strSecurity)) {
				toast("请输入验证码!");
				return;
			}
			// A non-empty otherid selects the binding path. Until othersend succeeds, decode is
			// null, "1".equals(decode) is false, and both password fields are required.
			if (StringUtil.isNotEmpty(otherid)) {
				if ("1".equals(decode)) {
					getOtherregistered(type, strPhone, "", strSecurity);
				} else {
					// Both password fields must be non-empty and must match before the binding
					// request is built.
					if (StringUtil.isNotEmpty(strPwd)) {
						if (StringUtil.isNotEmpty(strSub_pwd)) {
							if (!strPwd.equals(strSub_pwd)) {
								toast("您两次输入的密码不一致，请重新输入！");
								return;
							} else if (strPwd == null
									|| strPwd.trim().length() == 0) {
								toast("请输入密码");
								return;
							} else {
								getOtherregistered(type, strPhone, strPwd,
										strSecurity);
							}
						} else {
							toast("请输入密码！");
							return;
						}
					} else {
						toast("请输入密码！");
						return;
					}
				}
			} else {
				// The plain registration path applies the same two-field password rule and then
				// hands off to getRegisterMessage.
				if (StringUtil.isNotEmpty(strPwd)) {
					if (StringUtil.isNotEmpty(strSub_pwd)) {
						if (!strPwd.equals(strSub_pwd)) {
							toast("您两次输入的密码不一致，请重新输入！");
							return;
						} else if (strPwd == null || strPwd.trim().length() == 0) {
							toast("请输入密码");
							return;
						} else {
							getRegisterMessage(strPhone, strSecurity, strPwd);
						}
					} else {
						toast("请输入密码！");
						return;
					}
				} else {
					toast("请输入密码！");
					return;
				}
			}
			break;
		case R.id.tv_reg_getsecurity:
			String tel1 = phone.getText().toString().trim();
			// Only emptiness and an 11-character length are checked here; the send methods repeat
			// these checks and add StringUtil.isPhone.
			if (tel1 == null || tel1.trim().length() == 0) {
				toast("请输入您的电话号码！");
				return;
			}else if (tel1.length() != 11) {
				toast("手机号码格式不对！");
				return;
			}
			if (StringUtil.isEmpty(tel1)) {
				toast("请输入您的手机号码！");
				return;
			}
			// The endpoint follows the same binding-versus-register split as the register button.
			if (StringUtil.isNotEmpty(otherid)) {
				getOthersend(tel1);
			}else {
				getSendsms(tel1);
			}
			break;
		default:
			break;
		}
	}

	private void getSecurity() {
		// Counts down 60000 ms in 1000 ms ticks. The label shows whole seconds by integer
		// division, so 42300 ms left shows 42. The button stays unclickable until onFinish
		// restores its text and background.
		mCountDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				reg_getsecurity.setClickable(false);
				reg_getsecurity.setBackgroundResource(R.drawable.register_shape2);
				reg_getsecurity.setText(millisUntilFinished / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				reg_getsecurity.setClickable(true);
				reg_getsecurity.setBackgroundResource(R.drawable.btn_click_selector14);
				reg_getsecurity.setText("获取验证码");
			}
		};
		mCountDownTimer.start();
	}

	public void getSendsms(final String tel) {
		if (tel == null || tel.trim().length() == 0) {
			toast("请输入您的电话号码！");
			return;
		}else if (tel.length() != 11) {
			toast("手机号码格式不对！");
			return;
		} else if (!StringUtil.isPhone(tel)) {
			toast("您输入的电话号码格式不对！");
			return;
		}
		// The request JSON is serialized into a single postData form field, the same pattern every
		// request in this class uses.
		String urlString = "index.php?g=Inter&m=Interface&a=sendsms";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tel", tel);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// the response carries the verification code, so it is not logged
				Log.i("TAG", "登陆：");
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// A ReturnCode other than "0" only shows ReturnInfo and leaves any previously
					// stored phone and code in place. A missing key throws JSONException, which is
					// printed and produces no toast.
					if (jObj.getString("ReturnCode").equals("0")) {
						getSecurity();
						securityPhone = tel;
						// In this reply Data is a plain string, and it becomes the code that
						// getRegisterMessage expects.
						securityCode = jObj.getString("Data");
						toast(jObj.getString("ReturnInfo"));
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
				close();
			}
		});
	}

	/**
	 * Local checks run before any request is sent. A code must have been requested, tel must equal
	 * securityPhone exactly, and the typed code must equal securityCode. For example, requesting a
	 * code for one number and then editing the field gives the mismatch toast without contacting
	 * the server.
	 */
	public void getRegisterMessage(final String tel, String strSecurity, String logPwd) {
		if (StringUtil.isEmpty(securityPhone)) {
			toast("请获取验证码！");
			return;
		} else if (!tel.equals(securityPhone)) {
			toast("两次输入电话号码不一致！");
			return;
		} else if (StringUtil.isNotEmpty(strSecurity)) {
			if (!strSecurity.equals(securityCode)) {
				toast("你填写的验证码有误，请重新获取验证码！");
				return;
			}
		} else {
			toast("请输入验证码！");
			return;
		}
		if (logPwd == null || logPwd.trim().length() == 0) {
			toast("请输入密码！");
		}
		String urlString = "index.php?g=Inter&m=Interface&a=registered&";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tel", tel);
			jsonObject.put("code", strSecurity);
			jsonObject.put("password", logPwd);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					// The number is saved to "user_psw" before the reply is parsed, so it is
					// stored whatever the ReturnCode. On "0" the activity finishes.
					spMsg.putValue("tel", tel);
					JSONObject jObj = new JSONObject(response.toString().trim());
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
				close();
			}
		});

	}

	/**
	 * Requests a code for binding. Here Data is an object holding code and decode. decode "1"
	 * hides the four rows and later causes an empty password to be sent; any other value shows the
	 * rows.
	 */
	public void getOthersend(final String tel) {
		if (tel == null || tel.trim().length() == 0) {
			toast("请输入您的电话号码！");
			return;
		}else if (tel.length() != 11) {
			toast("手机号码格式不对！");
			return;
		} else if (!StringUtil.isPhone(tel)) {
			toast("您输入的电话号码格式不对！");
			return;
		}
		String urlString = "index.php?g=Inter&m=Interface&a=othersend";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tel", tel);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// the response carries the verification code, so it is not logged
				Log.i("TAG", "登陆：");
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						getSecurity();
						securityPhone = tel;
						JSONObject jsonObj = jObj.getJSONObject("Data");
						securityCode = jsonObj.getString("code");
						decode = jsonObj.getString("decode");
						if ("1".equals(decode)) {
							line1.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
							log_lay2.setVisibility(View.GONE);
							log_lay3.setVisibility(View.GONE);
						} else {
							line1.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							log_lay2.setVisibility(View.VISIBLE);
							log_lay3.setVisibility(View.VISIBLE);
						}
						toast(jObj.getString("ReturnInfo"));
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
				close();
			}
		});
	}

	/**
	 * Repeats the phone and code checks but has no separate guard for an unrequested code. In that
	 * case securityPhone is null, tel.equals(null) is false, and the number-mismatch toast
	 * appears.
	 */
	public void getOtherregistered(String type, String tel, String logPwd,
			String strSecurity) {
		if (tel == null || tel.trim().length() == 0) {
			toast("请输入电话号码！");
			return;
		} else if (!StringUtil.isPhone(tel)) {
			toast("手机号码格式不对！");
			return;
		} else if (tel.length() != 11) {
			toast("手机号码格式不对！");
			return;
		} else if (!tel.equals(securityPhone)) {
			toast("两次输入电话号码不一致！");
			return;
		} else if (StringUtil.isNotEmpty(strSecurity)) {
			if (!strSecurity.equals(securityCode)) {
				toast("你填写的验证码有误，请重新获取验证码！");
				return;
			}
		} else {
			toast("请输入验证码！");
			return;
		}
		String urlString = "index.php?g=Inter&m=Interface&a=otherregistered";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			// The "code" key carries decode, not the typed code; strSecurity is only checked on
			// the device. The password is forced to an empty string when decode is "1".
			jsonObject.put("code", decode);
			jsonObject.put("otherid", otherid);
			jsonObject.put("tel", tel);
			if ("1".equals(decode)) {
				jsonObject.put("password", "");
			} else {
				jsonObject.put("password", logPwd);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// On success the Data object and a "loginMsg" preference helper are passed to
					// KeepLogMsg.getKeepLogMsg, and the screen closes. Otherwise ReturnInfo is
					// shown and the screen stays open.
					if (jObj.getString("ReturnCode").equals("0")) {
						sp = new SharedPreferenceHelper(RegisterActivity.this,
								"loginMsg");
						JSONObject jsonObj = jObj.getJSONObject("Data");
						KeepLogMsg.getKeepLogMsg(RegisterActivity.this,
								jsonObj, sp);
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
				close();
			}
		});
	}

}
