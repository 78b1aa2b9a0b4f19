/*
 * Lets the user pick a body-constitution type from a server list and a week or day number from a
 * picker dialog, then posts a meal booking. onCreate builds the views, wires the listeners and
 * then requests the type list. That response fills physicalList, which backs the popup ListView,
 * and preselects the first entry. The two radio buttons set phase and rebuild the picker with a
 * 0–40 or 0–365 range. Subscribing needs both a date and physicaltype, and it sends them with the
 * name and phone taken from the starting Intent. Tapping the title fetches a test URL and opens it
 * in BannerWebActivity.
 */
package com.telbelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.PhysiqueAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.PhysicalBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog1;
import com.telbelia.view.view.HeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体质定制
 */
public class FreeMadeSelectActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private ListView lv_constitution;
	private PhysiqueAdapter physiqueAdapter;
	/**
	 * Backing list for the popup adapter, which is created once and given this same list instance.
	 */
	private ArrayList<PhysicalBean> physicalList = new ArrayList<PhysicalBean>();
	private TextView select_confinement;
	private RelativeLayout log_freemade;
	private PopupWindow popupWindow;
	private View popupView, line2;
	private HeaderView header_view;
	/**
	 * Read from Intent extras and left null when none are passed; sent as name and tel in the
	 * booking, where org.json drops a key whose value is null.
	 */
	private String strPerson, strTel;
	private TextView titlelog;
	private RadioButton combo, free_pregnancy;
	/**
	 * "1" means a week count (combo checked) and "2" a day count; it is sent as phase and also
	 * picks which empty-date toast is shown.
	 */
	private String phase = "1";
	/**
	 * Inclusive range handed to the picker dialog: 0..40 for weeks, 0..365 for days; the initial
	 * values match the default phase "1".
	 */
	private int start = 0, end = 40;
	private EditText tv_free_today;
	private TextView free_subscribe;
	private Dialog dialog;
	private WebView tv_free_content;
	/**
	 * Title of the chosen type; null until the list loads or an item is tapped, and booking is
	 * refused while it is empty.
	 */
	private String physicaltype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.freemade);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run first because initonClick and the network callbacks started by
		// initData use the views it finds.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		header_view = (HeaderView) findViewById(R.id.header_view);
		titlelog = (TextView) header_view.findViewById(R.id.titlelog);
		titlelog.setText("体质测试");
		log_freemade = (RelativeLayout) findViewById(R.id.log_freemade);
		free_subscribe = (TextView) findViewById(R.id.tv_free_subscribe);
		tv_free_content = (WebView) findViewById(R.id.tv_free_content);
		select_confinement = (TextView) findViewById(R.id.select_confinement);
		combo = (RadioButton) findViewById(R.id.rb_free_combo);
		free_pregnancy = (RadioButton) findViewById(R.id.rb_free_pregnancy);
		tv_free_today = (EditText) findViewById(R.id.et_free_today);
		// Not focusable, so no keyboard opens; the value comes from the picker's OK button, and a
		// radio change clears it.
		tv_free_today.setFocusable(false);
		tv_free_tel = (TextView) findViewById(R.id.tv_free_tel);
		// Builds the picker for the default week range; each radio change replaces this dialog.
		initDialog(start, end);
		// 创建pop弹出显示体质类型界面（listview）
		popupView = getLayoutInflater().inflate(R.layout.popuplist, null);
		// The fourth argument makes the popup focusable; with outside touch enabled and a
		// background drawable set, a touch outside dismisses it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xE6FFFFFF);
		popupWindow.setBackgroundDrawable(dw);
		lv_constitution = (ListView) popupView
				.findViewById(R.id.lv_constitution);
		line2 = findViewById(R.id.line2);

		// listview添加点击事件
		lv_constitution.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhysicalBean physicalBean = (PhysicalBean) parent
						.getItemAtPosition(position);
				// The tapped bean's title is both shown and stored as physicaltype for the booking
				// request.
				select_confinement.setText(physicalBean.getPost_title());
				physicaltype = physicalBean.getPost_title();
				// Renders the copy stored in the bean.
				tv_free_content.loadDataWithBaseURL(null,
						physicalBean.getPost_content(), "text/html", "utf-8",
						null);
				// JavaScript is enabled and a WebChromeClient attached each time content is loaded
				// here or in getPhysical_type.
				tv_free_content.getSettings().setJavaScriptEnabled(true);
				tv_free_content.setWebChromeClient(new WebChromeClient());
				popupWindow.dismiss();
			}
		});
		Bundle bundle = getIntent().getExtras();
		// Without extras, strPerson and strTel stay null.
		if (bundle != null) {
			strPerson = bundle.getString("strPerson");
			strTel = bundle.getString("strTel");
		}
	}

	@Override
	public void initonClick() {
		log_freemade.setOnClickListener(this);
		free_subscribe.setOnClickListener(this);
		tv_free_tel.setOnClickListener(this);
		combo.setOnCheckedChangeListener(this);
		free_pregnancy.setOnCheckedChangeListener(this);
		tv_free_today.setOnClickListener(this);
		titlelog.setOnClickListener(this);
	}

	@Override
	public void initData() {
		getPhysical_type();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择体质
		case R.id.log_freemade:
			// Opens the type list directly under line2 with no offset.
			popupWindow.showAsDropDown(line2, 0, 0);
			break;
		case R.id.et_free_today:
			dialog.show();
			break;
		case R.id.tv_free_tel:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "000-0000-000"));
			tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(tel);
			break;
		case R.id.tv_free_subscribe:
			// Trimmed, so a field holding only spaces counts as empty.
			String date = tv_free_today.getText().toString().trim();
			if (StringUtil.isNotEmpty(date)) {
				if (StringUtil.isNotEmpty(physicaltype)) {
					// Coupons are always sent as an empty string from this screen.
					getDiet_booking(getCustId(this), date, "", physicaltype);
				} else {
					toast("请获取体质类型！");
				}
			} else {
				if ("1".equals(phase)) {
					toast("请填写周数！");
				} else {
					toast("请填写天数！");
				}
			}
			break;
		case R.id.titlelog:
			getPhysical_test();
			break;
		default:
			break;
		}
	}

	/** 获得体质类型接口 */
	public void getPhysical_type() {
		// The progress dialog opened here is dismissed by close() in onFinish or onFailure.
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=physical_type";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// ReturnCode "0" means success; any other code shows the "message" field as a
					// toast.
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsonAr = jObj.getJSONArray("Data");
						for (int i = 0; i < jsonAr.length(); i++) {
							JSONObject jsonObj = jsonAr.getJSONObject(i);
							PhysicalBean physicalBean = new PhysicalBean();
							String id = jsonObj.getString("id");
							String post_title = jsonObj.getString("post_title");
							String postContent = jsonObj.getString(
									"post_content");
							physicalBean.setId(id);
							physicalBean.setPost_title(post_title);
							physicalBean.setPost_content(postContent);
							// Each entry is appended to physicalList, the same list the adapter
							// holds.
							physicalList.add(physicalBean);
						}
						// The first entry becomes the default selection.
						physicaltype = jsonAr.getJSONObject(0).getString(
								"post_title");
						tv_free_content
								.loadDataWithBaseURL(null, jsonAr
										.getJSONObject(0).getString(
												"post_content"), "text/html",
										"utf-8", null);
						tv_free_content.getSettings().setJavaScriptEnabled(true);
						tv_free_content.setWebChromeClient(new WebChromeClient());
						select_confinement.setText(jsonAr.getJSONObject(0)
								.getString("post_title"));
						// The adapter is only created on the first successful load.
						if (physiqueAdapter == null) {
							physiqueAdapter = new PhysiqueAdapter(
									FreeMadeSelectActivity.this, physicalList);
							lv_constitution.setAdapter(physiqueAdapter);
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
				close();
			}
		});
	}

	/** 监听RadioButton */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both buttons share this listener. Checking pregnancy sets phase "2" and unchecks combo,
		// which fires this callback again for combo with isChecked false; the isChecked guards
		// make that second call do nothing.
		switch (buttonView.getId()) {
		case R.id.rb_free_combo:
			if (combo.isChecked()) {
				phase = "1";
				free_pregnancy.setChecked(false);
				tv_free_today.setHint("第几周");
				// Clearing the field means a number picked for one range is not submitted under
				// the other phase.
				tv_free_today.setText("");
				start = 0;
				end = 40;
				// Replaces the dialog field, so the next tap on the date field shows a picker with
				// the new range.
				initDialog(start, end);
			}
			break;
		case R.id.rb_free_pregnancy:
			if (free_pregnancy.isChecked()) {
				phase = "2";
				combo.setChecked(false);
				tv_free_today.setHint("第几天");
				tv_free_today.setText("");
				start = 0;
				end = 365;
				initDialog(start, end);
			}
			break;
		default:
			break;
		}
	}

	/* 月子体制测试接口 */
	public void getPhysical_test() {
		String urlString = "index.php?g=Inter&m=Interface&a=physical_test";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的订单：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						// Data is an object here, not an array; its test_url is passed as dataUrl
						// together with a "freeUrl" marker key.
						JSONObject dataobj = jObj.getJSONObject("Data");
						String url = dataobj.getString("test_url");
						Bundle bundle = new Bundle();
						bundle.putString("freeUrl", "freeUrl");
						bundle.putString("dataUrl", url);
						skipActivityforClass(FreeMadeSelectActivity.this,
								BannerWebActivity.class, bundle);
					} else {
						// On failure this endpoint's text is read from "ReturnInfo", not
						// "message".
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

	/* 在线订餐接口 */
	public void getDiet_booking(String userid, String date, String coupons,
			String physicaltypes) {
		String urlString = "index.php?g=Inter&m=Interface&a=diet_booking";
		RequestParams params = new RequestParams();
		// The whole booking goes as one JSON string in the postData parameter; type_id is fixed at
		// "1", and price, city and address are empty.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("type_id", "1");
			jsonObject.put("physicaltype", physicaltypes);
			jsonObject.put("name", strPerson);
			jsonObject.put("tel", strTel);
			jsonObject.put("price", "");
			jsonObject.put("phase", phase);
			jsonObject.put("date", date);
			jsonObject.put("city", "");
			jsonObject.put("address", "");
			jsonObject.put("coupons", coupons);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的订单：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						// A successful booking moves to HomeActivity with no extras.
						skipActivityforClass(FreeMadeSelectActivity.this,
								HomeActivity.class, null);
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
	 * Assigned in initView alongside the other views.
	 */
	private TextView tv_free_tel;

	/**
	 * 时间选择
	 */
	private void initDialog(int sta, int en) {
		DisplayMetrics metric = new DisplayMetrics();
		// The screen height in pixels from these metrics is passed to TimeDialog1 together with
		// the range.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		dialog = new TimeDialog1(this, R.style.gril_dialog, tv_free_today,
				metric.heightPixels, sta, en,
				new TimeDialog1.MyDialogListener1() {

					@Override
					public void onClick(View view, String msg) {
						switch (view.getId()) {
						// Only the OK button writes the picked text into the date field; other ids
						// are ignored.
						case R.id.bt_ok:
							tv_free_today.setText(msg);
							break;

						}
					}
				});

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Anchors the dialog to the bottom edge and widens it to the full display width.
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		lp.width = display.getWidth();
		window.setAttributes(lp);
		// Cancelable, so Back or a cancel closes it without changing the field.
		dialog.setCancelable(true);
	}
}
