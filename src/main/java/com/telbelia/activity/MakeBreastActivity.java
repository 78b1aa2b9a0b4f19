/*
 * Collects a booking for one of two services (service date, hour, region and street address) and
 * hands them, with the name and phone received in the launch extras, to a confirmation screen.
 * initData picks the service from the extras and stores it in msg, which later decides the title,
 * the argument passed to the region picker and the target screen. initView builds the two time
 * pickers. onResume restores a saved future date and a chosen coupon from shared preferences.
 * onActivityResult writes the region name chosen in SelectCityActivity.
 */
package com.telbelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog;
import com.telbelia.view.timedialog.TimeDialog1;
import com.telbelia.view.view.HeaderView;

/**
 * 预约乳房管理 / 产后美型
 */
public class MakeBreastActivity extends BaseActivity {

	private HeaderView header_view;// 头布局
	private TextView middleText;
	private TextView tv_make_submit_order;// 提交订单
	/**
	 * Date picker, a TimeDialog built in initDialog; its OK button writes to the date field and to
	 * spLog.
	 */
	private Dialog dialog;// 时间选择1
	/**
	 * Hour picker, a TimeDialog1 built in initDialog1; its OK button writes to the hour field and
	 * to spLog.
	 */
	private Dialog dialog1;// 时间选择2
	/**
	 * Created in onResume, not in onCreate, so the picker listeners that write through it depend
	 * on onResume having run first.
	 */
	private SharedPreferenceHelper spLog;// 时间存储
	private RelativeLayout rl_make1,rl_make2;
	private EditText et_make_position,et_make_street,et_make_deduction,et_make_hour;
	private TextView tv_make_coupon;

	/**
	 * Either "breasemanage" or "postpartumbeauty" from the launch extras, or null when neither
	 * matched; while null, the region click and the final step of submit do nothing.
	 */
	private String msg;
	private String strName;
	private String strPhone;
	
	private ImageView make_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makebreast);
		addActivity(this);
		// The activity is registered in two lists, the base class's and the application's.
		SesApplication.getInstance().addActivity(this);
		initView();// 初始化控件
		initonClick();// 初始化点击事件
		initData();// 初始化数据
	}

	@Override
	public void initView() {
		tv_make_submit_order = (TextView) findViewById(R.id.tv_make_submit_order);
		header_view = (HeaderView) findViewById(R.id.header_view);
		middleText = (TextView) header_view.findViewById(R.id.middleText);
		et_make_position = (EditText) findViewById(R.id.et_make_position);
		// Not focusable, so a tap reaches the click listener instead of opening the keyboard; the
		// text comes from the region picker.
		et_make_position.setFocusable(false);//禁止获取焦点
		make_position = (ImageView) findViewById(R.id.make_position);
		et_make_street = (EditText) findViewById(R.id.et_make_street);
		et_make_deduction = (EditText) findViewById(R.id.et_make_deduction);
		et_make_deduction.setFocusable(false);
		et_make_hour = (EditText) findViewById(R.id.et_make_hour);
		et_make_hour.setFocusable(false);
		tv_make_coupon = (TextView) findViewById(R.id.tv_make_coupon);
		rl_make2 = (RelativeLayout) findViewById(R.id.rl_make2);
		
		// The pickers receive the date and hour fields, so they must be built after findViewById
		// has assigned those fields.
		initDialog();
		initDialog1();
	}

	// 点击事件
	@Override
	public void initonClick() {
		tv_make_submit_order.setOnClickListener(this);
		et_make_deduction.setOnClickListener(this);
		rl_make2.setOnClickListener(this);
		et_make_position.setOnClickListener(this);
		make_position.setOnClickListener(this);
		et_make_hour.setOnClickListener(this);
	}
	@Override
	protected void onResume() {

		super.onResume();
		// Preference file "loginMsg" holds "duedate", written by the date picker's OK button.
		spLog = new SharedPreferenceHelper(this, "loginMsg");
		Long currentTime = StringUtil.timeToMillisecond();
		String timeMsg = spLog.getValue("duedate");
		Long alreadlyTime = StringUtil.timeToMsec(timeMsg);
		// The field is filled only when a date is saved and it is not earlier than now. An empty
		// or past date leaves only the hint.
		if (StringUtil.isNotEmpty(spLog.getValue("duedate"))) {
			if (currentTime > alreadlyTime) {
				et_make_deduction.setHint("请选择服务日期");
			} else {
				et_make_deduction
						.setText(spLog.getValue("duedate"));
			}
		} else {
			et_make_deduction.setHint("请选择服务日期");
		}
		SharedPreferenceHelper spCoupon = new SharedPreferenceHelper(this,
				"couponMsg");
		// A coupon counts as chosen when its "id" is non-empty; its "description" is then shown.
		// Because this runs in onResume, the text updates on return from the coupon screen.
		String orderCoupons = spCoupon.getValue("id");
		if (StringUtil.isNotEmpty(orderCoupons)) {
			tv_make_coupon.setText(spCoupon.getValue("description"));
		}

	}

	// 初始化数据
	@Override
	public void initData() {

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			// Each extra carries its own name as its value, so the key "breasemanage" must hold
			// "breasemanage" for this branch to run.
			if ("breasemanage".equals(bundle.getString("breasemanage"))) {
				middleText.setText("预约乳房管理");
				msg = bundle.getString("breasemanage");
				strName=bundle.getString("strPerson");
				strPhone=bundle.getString("strTel");
			}  else if ("postpartumbeauty".equals(bundle
					.getString("postpartumbeauty"))) {
				middleText.setText("预约产后美型");
				msg = bundle.getString("postpartumbeauty");
				strName=bundle.getString("strPerson");
				strPhone=bundle.getString("strTel");
			}
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.et_make_deduction:
			dialog.show();
			break;
		case R.id.et_make_hour:
			dialog1.show();
			break;
		// The icon and the field open the region list for a result with request code 4. The
		// postpartum case passes the key "breast" with the value "after".
		case R.id.make_position:
		case R.id.et_make_position:
			Bundle brebundle=new Bundle();
			// The region picker is told which service this is. If msg is null, neither branch runs
			// and nothing opens.
			if ("breasemanage".equals(msg)) {
				brebundle.putString("breast", "breast");
				Intent intent = new Intent(this, SelectCityActivity.class);
				intent.putExtras(brebundle);
				startActivityForResult(intent, 4);
			} else if ("postpartumbeauty".equals(msg)) {
				brebundle.putString("breast", "after");
				Intent intent = new Intent(this, SelectCityActivity.class);
				intent.putExtras(brebundle);
				startActivityForResult(intent, 4);
			}
			break;
		case R.id.rl_make2:
			// Opened without extras; no result is requested, and the coupon reaches this screen
			// through the "couponMsg" preferences read in onResume.
			skipActivityforClass(MakeBreastActivity.this,
					MyCouponActivity.class, null);

			break;
		case R.id.tv_make_submit_order:
			String strPosition = et_make_position.getText().toString().trim();
			String strStreet = et_make_street.getText().toString().trim();
			String strdeduction = et_make_deduction.getText().toString().trim();
			String strMakeHour = et_make_hour.getText().toString().trim();
			Bundle bundle = new Bundle();
			// msg is used as both key and value, matching the form of the extras this screen
			// received.
			bundle.putString(msg, msg);
			// The fields are checked in this order: date, region, street, hour. Only the first empty
			// one is reported.
			if(StringUtil.isNotEmpty(strdeduction)){
				if(StringUtil.isNotEmpty(strPosition)){
					if(StringUtil.isNotEmpty(strStreet)){
			// The hour check is the innermost one, and the break leaves the switch without
			// navigating.
			if (StringUtil.isEmpty(strMakeHour)) {
				toast("请选择服务时间！");
				break;
			}
			bundle.putString("strPosition", strPosition);
			bundle.putString("address", strStreet);
			// The hour field already ends in ":00", so a date with "9:00" gives "<date> 9:00:00".
			bundle.putString("duedate", strdeduction+" "+strMakeHour+":00");
			bundle.putString("strPerson",strName);
			bundle.putString("strTel", strPhone);
			// The service chosen in initData decides which confirmation screen receives the
			// bundle.
			if ("breasemanage".equals(msg)) {
				skipActivityforClass(MakeBreastActivity.this,
						SubscribeBreastActivity.class, bundle);
			} else if ("postpartumbeauty".equals(msg)) {
				skipActivityforClass(MakeBreastActivity.this,
						SubscribePostpartumActivity.class, bundle);
			}
				}else{
					toast("请输入街道地址！");
				}
				}else{
					toast("请输入所在地区！");
				}
			}else{
				toast("请输入服务时间！");
			}
			
			break;

		}
	}

	
	  private void initDialog() { 
		  DisplayMetrics metric = new DisplayMetrics(); 
		  getWindowManager().getDefaultDisplay().getMetrics(metric);
		  // The date picker gets the date field and the screen height in pixels; on OK the chosen
		  // date is saved under "duedate" so that onResume can restore it.
		  dialog = new TimeDialog(this, R.style.gril_dialog,et_make_deduction, metric.heightPixels, new TimeDialog.MyDialogListener() {
		  
		  @Override 
		  public void onClick(View v,String data) { 
			  switch (v.getId()) {
		  case
		  R.id.bt_ok: 
			  spLog.putValue("duedate",data);
			  et_make_deduction.setText(data);
			  break; 
		  default: 
		  break;
		  } } 
		  });
		  // The dialog is anchored to the bottom edge and stretched to the full display width;
		  // tapping outside or pressing back can cancel it.
		  WindowManager windowManager = getWindowManager(); Display display =  
		  windowManager.getDefaultDisplay(); Window window = dialog.getWindow();
		  WindowManager.LayoutParams lp = window.getAttributes();
		  window.setGravity(Gravity.BOTTOM); lp.width = display.getWidth();
		  window.setAttributes(lp); dialog.setCancelable(true);
		 }
	 //处理返回结果
			@Override
		    protected void onActivityResult(int requestCode,int resultCode,Intent data)
		    {
		      super.onActivityResult(requestCode, resultCode, data);
		      // Only the result code is tested, not the request code, so any RESULT_OK result that
		      // carries "name" sets the region text.
		      switch (resultCode)
		      {
		      case RESULT_OK:
		        Bundle b =data.getExtras();
		         String addessName=b.getString("name");
		        et_make_position.setText(addessName);
		        break;
		      default:
		        break;
		      }
		    }

	    private void initDialog1() { 
			  DisplayMetrics metric = new DisplayMetrics(); 
			  getWindowManager().getDefaultDisplay().getMetrics(metric);
			  // The arguments 8 and 20 are passed to the hour picker, and the listener adds 8 to
			  // the value returned on OK.
			  dialog1 = new TimeDialog1(this, R.style.gril_dialog,et_make_hour, metric.heightPixels, 8, 20, new TimeDialog1.MyDialogListener1() {
			  
			  @Override 
			  public void onClick(View v,String data) { 
				  switch (v.getId()) {
			  case
			  R.id.bt_ok: 
				  spLog.putValue("duedate_hour",data);
				  // The raw value is stored and 8 is added for display. For example, "1" gives 1 +
				  // 8 = 9 and shows "9:00". A non-numeric value would throw NumberFormatException.
				  int i = Integer.parseInt(data) + 8;
				  et_make_hour.setText(i+":00");
				  break; 
			  default: 
			  break;
			  } } 
			  });
			  WindowManager windowManager = getWindowManager(); Display display =  
			  windowManager.getDefaultDisplay(); Window window = dialog1.getWindow();
			  WindowManager.LayoutParams lp = window.getAttributes();
			  window.setGravity(Gravity.BOTTOM); lp.width = display.getWidth();
			  window.setAttributes(lp); dialog1.setCancelable(true);
			 }
}
