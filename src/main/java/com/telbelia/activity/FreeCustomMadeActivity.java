/*
 * Lets the user pick a constitution type from a list the server supplies, enter a week or day
 * number, and submit a booking. initData loads the types into physicalList and into the popup
 * list's adapter. Choosing an item sets physicaltype and shows that item's HTML content in a
 * WebView. Two radio buttons work as a pair: they switch phase between "1" (weeks) and "2" (days)
 * and rebuild the number picker with a range of 0–40 or 0–365. The subscribe click needs both a
 * number and a chosen type before it posts diet_booking, using a name and phone taken from the
 * intent extras. The title view asks the server for a test URL and opens it in BannerWebActivity.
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Implements the checked-change listener so the two radio buttons can be kept mutually exclusive
 * in code.
 */
public class FreeCustomMadeActivity extends BaseActivity implements android.widget.CompoundButton.OnCheckedChangeListener{
	
	private RelativeLayout log_freemade;
	private TextView free_subscribe;
	private WebView tv_free_content;
	private TextView select_confinement;
	private RadioButton combo,free_pregnancy;
	private EditText tv_free_today;
	private Dialog dialog;
	private TextView tv_free_tel;
	private RelativeLayout rl_freemade;
	private PopupWindow popupWindow;
	private View popupView;
	private ListView lv_constitution;
	private View line2;
	private PhysiqueAdapter physiqueAdapter;
	/*
	 * 体质的个数
	 */
	private ArrayList<PhysicalBean> physicalList = new ArrayList<PhysicalBean>();
	/*
	 * 接受关于本月下单的数据
	 */
	private String strPerson,strTel,physicaltype;
	/*
	 * 孕期选择
	 */
	private String phase = "1";// 1：周，2：天
	private HeaderView header_view;
	private TextView titlelog;
	
	/**
	 * The picker range passed to initDialog. It starts at weeks (0–40) to match the default phase
	 * "1" and is reset each time the phase changes.
	 */
	private int start = 0;
	private int end = 40;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freemade);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	/*
	 * 找到各个组件
	 */
	@Override
	public void initView() {
		header_view = (HeaderView) findViewById(R.id.header_view);
		titlelog = (TextView) header_view.findViewById(R.id.titlelog);
		titlelog.setText("体质测试");
		log_freemade= (RelativeLayout) findViewById(R.id.log_freemade);
		free_subscribe=(TextView) findViewById(R.id.tv_free_subscribe);
		tv_free_content=(WebView) findViewById(R.id.tv_free_content);
		select_confinement=(TextView) findViewById(R.id.select_confinement);
		combo=(RadioButton) findViewById(R.id.rb_free_combo);
		free_pregnancy=(RadioButton) findViewById(R.id.rb_free_pregnancy);
		tv_free_today=(EditText) findViewById(R.id.et_free_today);
		// Because the field is not focusable, no keyboard opens. A tap goes to onClick, which
		// shows the picker dialog, so the value only ever comes from that dialog.
		tv_free_today.setFocusable(false);
		tv_free_tel=(TextView) findViewById(R.id.tv_free_tel);
		rl_freemade=(RelativeLayout) findViewById(R.id.rl_freemade);
		
		// Must come after tv_free_today is found, because the dialog is given that view.
		initDialog(start, end);
		// 获得PopupWindow 的view id
		popupView = getLayoutInflater().inflate(R.layout.popuplist, null);
		// The last constructor argument makes the popup focusable. Together with
		// setOutsideTouchable and a background drawable, touching outside dismisses it; on older
		// platform versions outside dismissal also needs that background.
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 点击空白的地方，则popupwindow能自动关闭
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xE6FFFFFF);
		popupWindow.setBackgroundDrawable(dw);
		lv_constitution = (ListView) popupView.findViewById(R.id.lv_constitution);
		line2 = findViewById(R.id.line2);
		lv_constitution.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The detail area is made visible only once a type has been chosen.
				rl_freemade.setVisibility(View.VISIBLE);
				PhysicalBean physicalBean = (PhysicalBean) parent.getItemAtPosition(position);
				select_confinement.setText(physicalBean.getPost_title());
				physicaltype = physicalBean.getPost_title();
				// The server's HTML string is loaded with no base URL. JavaScript and a chrome
				// client are set up again on every selection.
				tv_free_content.loadDataWithBaseURL(null, physicalBean.getPost_content(), "text/html", "utf-8", null);
				tv_free_content.getSettings().setJavaScriptEnabled(true);
				tv_free_content.setWebChromeClient(new WebChromeClient());
				popupWindow.dismiss();
			}
		});
		
		// When there are no extras, strPerson and strTel stay null. JSONObject.put with a null
		// value removes the key, so name and tel are then left out of the booking body.
		Bundle bundle = getIntent().getExtras();	
		if(bundle!=null){
			strPerson = bundle.getString("strPerson");
			strTel = bundle.getString("strTel");
		}
	}

	/*
	 * 点击事件
	 */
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

	/*
	 * 初始化数据
	 */
	@Override
	public void initData() {
		getPhysical_type();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_freemade:
			// Opens the type list as a dropdown anchored below line2.
			popupWindow.showAsDropDown(line2, 0, 0);
			break;
		case R.id.et_free_today:
			dialog.show();
			break;
		case R.id.tv_free_tel:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent tel = new Intent( Intent.ACTION_DIAL, Uri.parse("tel:400-1234-567"));
			tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(tel);
			break;
		case R.id.tv_free_subscribe://预约
			String date = tv_free_today.getText().toString().trim();
			// The empty-input prompt follows the current phase: it asks for weeks when phase is
			// "1" and for days otherwise.
			if(!StringUtil.isNotEmpty(date)){
				if("1".equals(phase)){
					toast("请填写周数！");
				}else{
					toast("请填写天数！");
				}
				
			}else if(!StringUtil.isNotEmpty(physicaltype)){
				toast("请获取体质类型！");
			}else{
				// Sends the user id from getCustId, the picked number and the chosen type, with an
				// empty coupon string.
				getDiet_booking(getCustId(this), date, "", physicaltype);
			}
			
			break;
		case R.id.titlelog:
			getPhysical_test();
			break;
		default:
			break;
		}		
	}
	/**
	 * 获取体质类型
	 */
	public void getPhysical_type() {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=physical_type";
		// Uses the overload with no parameters; the endpoint gets no request body.
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsonAr = jObj.getJSONArray("Data");
						// Each entry is appended to physicalList. The adapter is created only the
						// first time, so a later call adds to the same list without a new adapter.
						for (int i = 0; i < jsonAr.length(); i++) {
							// 通过下标获取json的Object对象
							JSONObject jsonObj = jsonAr.getJSONObject(i);
							PhysicalBean physicalBean = new PhysicalBean();
							
							String id = jsonObj.getString("id");
							String post_title = jsonObj.getString("post_title");
							String postContent=jsonObj.getString("post_content");
	
							physicalBean.setId(id);
							physicalBean.setPost_title(post_title);
							physicalBean.setPost_content(postContent);
							physicalList.add(physicalBean);
							
						}
						if (physiqueAdapter == null) {
							physiqueAdapter = new PhysiqueAdapter(FreeCustomMadeActivity.this, physicalList);
							lv_constitution.setAdapter(physiqueAdapter);
						} 
					} else {
						// The error text is read from the "message" key here, not ReturnInfo. If
						// that key is missing, the JSONException below is thrown and only a stack
						// trace is printed.
						toast(jObj.getString("message"));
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
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb_free_combo:
			// The isChecked test matters because setChecked(false) on the partner fires this
			// callback again with isChecked false. That call then falls through without changing
			// anything, so the two buttons do not loop.
			if (combo.isChecked()) {
				phase = "1";
				free_pregnancy.setChecked(false);
				tv_free_today.setHint("第几周");
				// The old value is cleared because it was picked in the other unit and range.
				tv_free_today.setText("");
				start = 0;
				end = 40;
				// A new dialog replaces the field, so later clicks on the field show the new
				// range.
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
		}
		
	}
	/**
	 * 自测
	 */
	public void getPhysical_test() {
		
		// No progress dialog is opened before this request, but the callbacks still call close().
		String urlString = "index.php?g=Inter&m=Interface&a=physical_test";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的订单：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						String url= jsonObj.getString("test_url");
						
						Bundle bundle = new Bundle();
						// The "freeUrl" key is passed with a fixed value next to dataUrl, which
						// holds the test page address from Data.test_url.
						bundle.putString("freeUrl", "freeUrl");
						bundle.putString("dataUrl", url);
						skipActivityforClass(FreeCustomMadeActivity.this, BannerWebActivity.class, bundle);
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
	
	/**
	 * 提交免费定制数据
	 * @param userid 用户id
	 * @param date 第几周或第几天
	 * @param coupons 优惠券
	 * @param physicaltype 体质类型
	 */
	public void getDiet_booking(final String userid, String date, String coupons,String physicaltype) {
		
		String urlString = "index.php?g=Inter&m=Interface&a=diet_booking";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			// type_id is the fixed "1", and price, city and address are sent as empty strings.
			jsonObject.put("type_id", "1");
			jsonObject.put("physicaltype", physicaltype);
			jsonObject.put("name", strPerson);
			jsonObject.put("tel", strTel);
			jsonObject.put("price", "");
			jsonObject.put("phase", phase);
			jsonObject.put("date",date );
			jsonObject.put("city", "");
			jsonObject.put("address", "");
			jsonObject.put("coupons", coupons);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The progress dialog opens only after the JSON body has been built, just before the
		// request.
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			
			
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的订单：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						// On success this opens HomeActivity with no extras and does not finish
						// this activity.
						skipActivityforClass(FreeCustomMadeActivity.this, HomeActivity.class, null);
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
	/**
	 * 初始化一个dialog列表
	 */
	private void initDialog(int sta, int en) {
		DisplayMetrics metric = new DisplayMetrics();
		// The screen height in pixels is passed to TimeDialog1.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		dialog = new TimeDialog1(this, R.style.gril_dialog,tv_free_today, metric.heightPixels,sta, en,
					new TimeDialog1.MyDialogListener1() {

						@Override
						public void onClick(View view, String msg) {
							switch (view.getId()) {
							case R.id.bt_ok:
								// Only the bt_ok button writes the selected value into the field;
								// any other view id leaves it unchanged.
								tv_free_today.setText(msg);
								break;
							default:
								break;
							}

						}
					});
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog sits at the bottom of the screen, is as wide as the display, and can be
		// dismissed with back.
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
		dialog.setCancelable(true);
	}

}
