/*
 * Runs the settings screen: it opens the feedback, version and rating pages, dials the service
 * number, clears local data, logs out, and binds or unbinds WeChat and QQ accounts. Binding state
 * lives in valueWx and valueQQ ("1" bound, "2" not). onResume reloads that state from the
 * "loginMsg" preferences, and onClick reads it to choose between getRemove and a login flow. QQ
 * login goes through mTencent with loginListener; onActivityResult hands results back to the SDK,
 * and doComplete posts the openid to getOtherregistered, which stores the returned login data.
 * WeChat only sends an auth request here, and getSetBackground is public so other code can mark
 * WeChat as bound.
 */
package com.telbelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.AppointedService;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.tencent.Util;
import com.telbelia.utils.CacheRemover;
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

/**
 * @ClassName SettingActivity.java
 * @Description 设置页面
 */
public class SettingActivity extends BaseActivity {

	private RelativeLayout log_feedback, log_versions, log_service_tel,
			log_praise, log_cache;
	private TextView service_tel;
	private TextView btn_back_login;

	private SharedPreferenceHelper sp;
	private String[] cleanCache;

	private String tel;
	private ImageView iv_bind_weixin;
	private ImageView iv_bind_qq;

	/**
	 * Both start as "1" but are overwritten in onResume before the user can tap; onClick's toggle
	 * depends on them.
	 */
	private String valueWx = "1";
	private String valueQQ = "1";
	/**
	 * Static, so it is shared by all instances; every login start and every cancel resets it to
	 * false.
	 */
	private static boolean isServerSideLogin = false;
	/**
	 * Set to the current instance in initView so code outside this class can reach the screen.
	 */
	public static Activity cont;

	// 微信登录
	private IWXAPI mWeixinAPI;

	// 腾讯登录
	private Tencent mTencent;
	/**
	 * On a successful QQ login, the openid is sent as a QQ bind (type "0") together with the saved
	 * phone number.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
					+ SystemClock.elapsedRealtime());
			try {
				String openId = values.getString("openid");
				Bundle bundle = new Bundle();
				bundle.putString("otherid", openId);
				bundle.putString("weixin", "qq");
				getOtherregistered("0", tel, openId);
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// The Tencent instance must exist before any click, since onClickLogin and
		// onActivityResult use it without a null check.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		cont = this;
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(SettingActivity.this,
					"YOUR_WECHAT_APP_ID");
		}

		tel = new SharedPreferenceHelper(this, "loginMsg").getValue("tel");

		// 清空缓存
		cleanCache = new String[] {
				R.string.mymsg + getPackageName() + "/databases",
				R.string.mymsg + getPackageName() + "/shared_prefs",
				getCacheDir() + "" };

		log_feedback = (RelativeLayout) findViewById(R.id.log_feedback);
		log_versions = (RelativeLayout) findViewById(R.id.log_versions);
		log_service_tel = (RelativeLayout) findViewById(R.id.log_service_tel);
		log_praise = (RelativeLayout) findViewById(R.id.log_praise);
		log_cache = (RelativeLayout) findViewById(R.id.log_cache);

		service_tel = (TextView) findViewById(R.id.service_tel);

		iv_bind_weixin = (ImageView) findViewById(R.id.iv_bind_weixin);
		iv_bind_qq = (ImageView) findViewById(R.id.iv_bind_qq);

		// 设置客服电话
		service_tel.setText("客服电话：400-000-0000");

		// 退出登录
		btn_back_login = (TextView) findViewById(R.id.btn_back_login);
	}

	@Override
	protected void onResume() {
		// Preferences are re-read on every resume, so bindings changed on other screens show up
		// here; sp is assigned here and later used by logout and getRemove.
		super.onResume();
		// 获取本地数据。
		sp = new SharedPreferenceHelper(this, "loginMsg");
		tel = sp.getValue("tel");
		// A non-empty wechatid counts as bound; empty or missing counts as not bound and shows the
		// seting_a icon.
		if (StringUtil.isNotEmpty(sp.getValue("wechatid"))) {
			iv_bind_weixin.setImageResource(R.drawable.seting_b);
			valueWx = "1";
		} else {
			iv_bind_weixin.setImageResource(R.drawable.seting_a);
			valueWx = "2";
		}

		// The QQ id is trimmed first, so an id made only of spaces counts as not bound.
		if (StringUtil.isNotEmpty(sp.getValue("qqid").toString().trim())) {
			iv_bind_qq.setImageResource(R.drawable.seting_b);
			valueQQ = "1";
		} else {
			iv_bind_qq.setImageResource(R.drawable.seting_a);
			valueQQ = "2";
		}

	}

	@Override
	public void initonClick() {
		log_feedback.setOnClickListener(this);
		log_versions.setOnClickListener(this);
		log_service_tel.setOnClickListener(this);
		log_praise.setOnClickListener(this);
		log_cache.setOnClickListener(this);

		iv_bind_weixin.setOnClickListener(this);
		iv_bind_qq.setOnClickListener(this);

		btn_back_login.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_feedback:
			skipActivityforClass(this, FeedbackActivity.class, null);
			break;
		case R.id.log_versions:
			skipActivityforClass(this, VersionInforActivity.class, null);
			break;
		case R.id.log_service_tel:
			// 直接拨打电话
			Intent dial = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:400-000-0000"));
			dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dial);

			break;
		case R.id.log_praise:
			skipActivityforClass(this, ScoreActivity.class, null);
			break;
		case R.id.log_cache:
			// 清楚缓存
			CacheRemover.cleanInternalCache(this);
			CacheRemover.cleanDatabases(this);
			CacheRemover.cleanSharedPreference(this);
			CacheRemover.cleanFiles(this);
			CacheRemover.cleanExternalCache(this);
			AppointedService.deleteTable(this);
			SharedPreferenceHelper spMsg = new SharedPreferenceHelper(this,
					"appointedOrder");
			spMsg.clearshared();
			// 赠送套餐
			SharedPreferenceHelper spe = new SharedPreferenceHelper(this,
					"ecombo_order");
			spe.clearshared();
			// 城市选择
			SharedPreferenceHelper spCity = new SharedPreferenceHelper(this,
					"cityMsg");
			spCity.clearshared();

			// 优惠券存储。
			SharedPreferenceHelper spCoupon = new SharedPreferenceHelper(this,
					"couponMsg");
			spCoupon.clearshared();
			toast("缓存已清空完成");
			break;
		case R.id.btn_back_login:
			// 解除本地存储数据
			sp.clearshared();

			// JPUSH 中清除别名
			JPushInterface.setAlias(getApplicationContext(), "", null);
			skipActivityforClass(this, HomeActivity.class, null);
			break;
		case R.id.iv_bind_weixin:
			// For WeChat, a tap unbinds when the account is bound and starts WeChat auth when it
			// is not.
			if ("1".equals(valueWx)) {
				// 第一种情况：绑定了，去取消绑定
				getRemove("1", iv_bind_weixin);

			} else if ("2".equals(valueWx)) {
				// 第二种情况：没有绑定，去绑定
				WXLogin();
			}

			break;
		case R.id.iv_bind_qq:
			if ("1".equals(valueQQ)) {
				// 第一种情况：绑定了，去取消绑定
				getRemove("0", iv_bind_qq);
			} else if ("2".equals(valueQQ)) {
				// 第二种情况：没有绑定，去绑定
				// 动画处理--抖动
				Animation shake = AnimationUtils.loadAnimation(v.getContext(),
						R.anim.shake);

				onClickLogin();

				// The shake animation starts after the login request has been issued.
				v.startAnimation(shake);
			}
			break;
		}

	}

	/**
	 * @Description 解绑操作
	 */
	public void getRemove(final String type, final ImageView iv_three) {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=remove";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tel", tel);
			jsonObject.put("type", type);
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
					// Only on code "0" are the flag, the icon and the stored id reset, so a later
					// onResume also shows the account as unbound; other codes only show a toast.
					if (jObj.getString("ReturnCode").equals("0")) {
						// 设置为无颜色
						if ("1".equals(type)) {
							valueWx = "2";
							iv_three.setImageResource(R.drawable.seting_a);
							sp.putValue("wechatid", "");
						} else if ("0".equals(type)) {
							valueQQ = "2";
							iv_three.setImageResource(R.drawable.seting_a);
							sp.putValue("qqid", "");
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
	 * @Description 微信登录
	 */
	private void WXLogin() {
		// The auth request is sent only when WeChat is installed and supports the API; the reply
		// is not handled in this class.
		if (!mWeixinAPI.isWXAppInstalled()) {
			Toast.makeText(this, "请安装微信后再试！", Toast.LENGTH_LONG).show();
		} else if (!mWeixinAPI.isWXAppSupportAPI()) {
			Toast.makeText(this, "您的手机不支持微信登录！", Toast.LENGTH_LONG).show();
		} else {
			// 将应用的appId注册到微信
			mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			// The request asks for the snsapi_userinfo scope and passes the state value "500".
			req.scope = "snsapi_userinfo";
			req.state = "500";
			mWeixinAPI.sendReq(req);
		}
	}

	/**
	 * @Description 腾讯QQ登录 
	 */
	private void onClickLogin() {
		// With no valid session this starts a login. A valid session is logged out and then
		// logged in again, so each tap sends a bind request.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
					+ SystemClock.elapsedRealtime());
		} else {
			if (isServerSideLogin) { // Server-Side 模式的登陆,
										// 先退出，再重新登陆
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
				Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
						+ SystemClock.elapsedRealtime());
				return;
			}
			mTencent.logout(this);
			mTencent.login(this, "all", loginListener);
		}
	}

	/**
	 * Common QQ callback: a null or empty JSON response shows a failure dialog, otherwise
	 * doComplete runs, and any exception it throws is only logged.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.showResultDialog(SettingActivity.this, "返回为空", "登录失败");
				return;
			}
			// The cast assumes the SDK always delivers a JSONObject on completion.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(SettingActivity.this, "返回为空", "登录失败");
				return;
			}
			try {
				doComplete((JSONObject) response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(SettingActivity.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(SettingActivity.this, "onCancel: ");
			Util.dismissDialog();
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	/**
	 * 将调用结果返回给SDK
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result lets the SDK deliver the login outcome to loginListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @Description 微信，qq登录接口
	 */
	public void getOtherregistered(final String type, final String phone,
			String otherid) {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=otherregistered";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// The bind is sent with code "1" and an empty password alongside the third-party id
			// and the phone number.
			jsonObject.put("type", type);
			jsonObject.put("code", "1");
			jsonObject.put("otherid", otherid);
			jsonObject.put("tel", phone);
			jsonObject.put("password", "");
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
					// Success always marks QQ as bound, which matches its only caller here; the
					// reply's Data object and the loginMsg helper are then passed to KeepLogMsg.
					if (jObj.getString("ReturnCode").equals("0")) {
						valueQQ = "1";
						iv_bind_qq.setImageResource(R.drawable.seting_b);

						sp = new SharedPreferenceHelper(SettingActivity.this,
								"loginMsg");

						// 返回的数据体
						JSONObject jsonObj = jObj.getJSONObject("Data");
						KeepLogMsg.getKeepLogMsg(SettingActivity.this,
								jsonObj, sp);
					} else {
						// 登录失败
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
	 * @Description 标记微信已绑定
	 */
	public void getSetBackground() {
		// Only the flag and the icon change; no preference is written, so the next onResume
		// derives the state from wechatid again.
		valueWx = "1";
		iv_bind_weixin.setImageResource(R.drawable.seting_b);
	}
}
