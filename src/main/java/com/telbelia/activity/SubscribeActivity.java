/*
 * Shows a booking form for one of several service types, picked by the extras of the launching
 * intent, and prefills the contact name and phone from the "loginMsg" preferences each time it
 * resumes. initView stores the chosen service key in msg and sets the title. On submit, onClick
 * requires a customer id, stores the contact details, validates them and branches on msg. For
 * "customization" it posts the order straight to the server; for every other key it forwards name,
 * phone and the key to a follow-up activity. Users without a customer id are sent to LoginActivity
 * instead.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约活动页面
 */
public class SubscribeActivity extends BaseActivity {

    private HeaderView header_view;
    private TextView middleText;
    /**
     * Service key from the intent extras, used both as a bundle key and as its value. It picks the
     * branch in onClick and stays null if no known extra matched.
     */
    private String msg;
    private EditText et_linkman, ev_subphonemsg;
    private TextView tv_submit_order;
    /**
     * Re-created in every onResume on the "loginMsg" file.
     */
    private SharedPreferenceHelper sp = null;
    /**
     * Receives userid, name and phone on every submit attempt with a customer id, before
     * validation runs.
     */
    private SharedPreferenceHelper sp_ecombo = null;
    private SharedPreferenceHelper sp_ebergen = null;

    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.subscribe);
		this.addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so stored details overwrite whatever was typed before the
		// activity left the foreground.
		sp = new SharedPreferenceHelper(SubscribeActivity.this,
                "loginMsg");
        String name = sp.getValue("name");
        String tel = sp.getValue("tel");
        if (StringUtil.isNotEmpty(name)) {
            et_linkman.setText(name);
        } else {
            et_linkman.setHint("请填写用户名");
        }
        if (StringUtil.isNotEmpty(tel)) {
            ev_subphonemsg.setText(tel);
        } else {
            ev_subphonemsg.setHint("请填写电话号码");
        }
	}

	@Override
	public void initView() {
		tv_submit_order = (TextView) this.findViewById(R.id.tv_submit_order);
		header_view = (HeaderView) this.findViewById(R.id.header_view);
		middleText = (TextView) header_view.findViewById(R.id.middleText);
		et_linkman = (EditText) this.findViewById(R.id.et_linkman);
		ev_subphonemsg = (EditText) this.findViewById(R.id.ev_subphonemsg);

		sp_ecombo = new SharedPreferenceHelper(SubscribeActivity.this,
                "ecombo_order");
		sp_ebergen = new SharedPreferenceHelper(SubscribeActivity.this,
                "appointedOrder");

		// Each branch checks an extra whose key equals its expected value, e.g. extra "highmade"
		// holding "highmade", and the first match in this order wins. "ebergen" and "ecombo" get
		// the same title.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if ("ebergen".equals(bundle.getString("ebergen"))) {
				middleText.setText("预约e嫂");
				msg = bundle.getString("ebergen");
			} else if ("ecombo".equals(bundle.getString("ecombo"))) {
				middleText.setText("预约e嫂");
				msg = bundle.getString("ecombo");
			} else if ("echild".equals(bundle.getString("echild"))) {
				middleText.setText("预约育儿嫂");
				msg = bundle.getString("echild");
			} else if ("customization".equals(bundle.getString("customization"))) {
				middleText.setText("预约月子会所");
				msg = bundle.getString("customization");
				// Only this service relabels the button, because it submits directly instead of
				// opening another screen.
				tv_submit_order.setText("提交");
			} else if ("highmade".equals(bundle.getString("highmade"))) {
				middleText.setText("高级定制");
				msg = bundle.getString("highmade");
			} else if ("freemade".equals(bundle.getString("freemade"))) {
				middleText.setText("免费定制");
				msg = bundle.getString("freemade");
			} else if ("breasemanage".equals(bundle.getString("breasemanage"))) {
				middleText.setText("预约乳房管理");
				msg = bundle.getString("breasemanage");
			} else if ("postpartumbeauty".equals(bundle
					.getString("postpartumbeauty"))) {
				middleText.setText("预约产后美型");
				msg = bundle.getString("postpartumbeauty");
			}
		}
	}

	@Override
	public void initonClick() {
		tv_submit_order.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit_order:
			// A non-empty customer id counts as logged in; otherwise the login screen opens.
			if (StringUtil.isNotEmpty(getCustId(this))) {
				// 个人信息保存
				String strPerson = et_linkman.getText().toString().trim();
				String strTel = ev_subphonemsg.getText().toString().trim();
				// Saved before the checks below, so even rejected input is kept; only this file
				// gets the userid.
				sp_ecombo.putValue("userid", getCustId(this));
				sp_ecombo.putValue("strPerson", strPerson);
				sp_ecombo.putValue("strTel", strTel);

				sp_ebergen.putValue("strPerson", strPerson);
				sp_ebergen.putValue("strTel", strTel);

				if (StringUtil.isEmpty(strPerson)) {
					toast("请填写用户名");
					break;
				}
				if (StringUtil.isEmpty(strTel)) {
					toast("请填写电话号码");
					break;
				}
				// The pattern check comes first and the exact length of 11 second; both show the
				// same message.
				if (!StringUtil.isPhone(strTel)) {
					toast("手机号码格式不对！");
					break;
				}
				if (strTel.length() != 11) {
					toast("手机号码格式不对！");
					break;
				}
				Bundle bundle = new Bundle();
				// Key and value are both msg, e.g. {"freemade":"freemade"}, mirroring how the key
				// arrived here.
				bundle.putString(msg, msg);
				bundle.putString("strPerson", strPerson);
				bundle.putString("strTel", strTel);
				// "ecombo", "echild" and any other key fall through to QuickOrderActivity;
				// "breasemanage" and "postpartumbeauty" share MakeBreastActivity.
				if (msg.equals("customization")) {// 预约月子
					getCustom_order(strPerson, strTel);
				} else if (msg.equals("highmade")) {// 高级定制
					skipActivityforClass(SubscribeActivity.this,
							HighMadeOrderActivity.class, bundle);
				} else if (msg.equals("freemade")) {// 免费定制
					skipActivityforClass(SubscribeActivity.this,
							FreeCustomMadeActivity.class, bundle);
				} else if (msg.equals("breasemanage")) {// 预约乳房管理
					skipActivityforClass(SubscribeActivity.this,
							MakeBreastActivity.class, bundle);
				} else if (msg.equals("postpartumbeauty")) {// 预约产后美型
					skipActivityforClass(SubscribeActivity.this,
							MakeBreastActivity.class, bundle);
				} else if (msg.equals("ebergen")) {// 预约e嫂
					skipActivityforClass(SubscribeActivity.this,
							SubscribeEbergenActivity.class, bundle);
				} else {// 预约套餐类
					skipActivityforClass(SubscribeActivity.this,
							QuickOrderActivity.class, bundle);
				}
			} else {
				skipActivityforClass(SubscribeActivity.this,
						LoginActivity.class, null);
			}
			break;
		}
	}

	/**
	 * 提交私人订制
	 */
	public void getCustom_order(String name, String tel) {
		// Validates again on its own because it is public, checking length before pattern, the
		// reverse of onClick.
		if (name == null || name.trim().length() == 0) {
			toast("请输入联系人！");
		} else if (tel == null || tel.trim().length() == 0) {
			toast("请输入电话号码！");
		} else {
			if (tel.length() != 11) {
				toast("手机号码格式不对！");
			} else if (!StringUtil.isPhone(tel)) {
				toast("手机号码格式不对！");
			} else {
				// The dialog is dismissed by close() in onFinish or onFailure.
				initProgressDialog();
				String urlString = "index.php?g=Inter&"
						+ "m=Interface&a=custom_order&";

				RequestParams params = new RequestParams();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("tel", tel);
					jsonObject.put("name", name);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Sent as one form field, postData, holding the JSON text, e.g.
				// {"tel":…,"name":…}.
				params.put("postData", jsonObject.toString());
				HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.i("TAG", "登陆：" + response);
						JSONObject jObj;
						try {
							jObj = new JSONObject(response.toString().trim());
							// ReturnCode "0" closes this screen, opens HomeActivity and shows
							// ReturnInfo; any other code only shows ReturnInfo. A parse error is
							// just printed, and onFinish still closes the dialog.
							if (jObj.getString("ReturnCode").equals("0")) {
								skipActivityforClassClose(
										SubscribeActivity.this,
										HomeActivity.class, null);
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
						// onFinish also calls close(), so on failure it runs twice.
						close();
					}

					@Override
					public void onFinish() {
						close();
					}

				});
			}
		}
	}
}
