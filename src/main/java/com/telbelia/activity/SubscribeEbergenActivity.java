/*
 * Collects the due date, service address, coupon and notes for a booking and passes them to
 * SubOrderActivity. On start the saved address and due date come from the "appointedOrder"
 * preferences, and onResume refreshes the address and coupon text. The due date is picked in a
 * TimeDialog docked at the bottom; a confirmed date is shown and written to the "loginMsg"
 * preferences under duedate. Next step needs a due date, then an address, before moving on.
 */
package com.telbelia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog;

/**
 * @Description: 预约月子中心页面
 */
public class SubscribeEbergenActivity extends BaseActivity {
	private EditText select_confinement;
	private TextView sub_service_address, tv_deduction;
	private SharedPreferenceHelper sp;
	private TextView next_step;
	private Dialog dialog;
	private EditText et_require;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subbergen);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
	}

	@Override
	public void initView() {
		sp = new SharedPreferenceHelper(this, "appointedOrder");
		et_require = (EditText) findViewById(R.id.et_sub_editmsg);
		next_step = (TextView) findViewById(R.id.tv_sub_step);
		select_confinement = (EditText) findViewById(R.id.et_select_confinement);
		sub_service_address = (TextView) findViewById(R.id.sub_service_address);
		tv_deduction = (TextView) findViewById(R.id.tv_deduction);
		select_confinement.setFocusable(false); // 设置EditText不可编辑
		String bAddress=sp.getValue("address");
		// A saved due date is filled in only when it is not earlier than now; a past or missing
		// date leaves the hint.
		if (StringUtil.isNotEmpty(sp.getValue("duedate"))) {
			Long currentTime = StringUtil.timeToMillisecond();
			String timeMsg = sp.getValue("duedate");
			Long alreadlyTime = StringUtil.timeToMsec(timeMsg);
			if(currentTime > alreadlyTime){
				select_confinement.setHint("请选择预产期");
			}else{
				select_confinement.setText(sp.getValue("duedate"));
			}
			
		} else {
			select_confinement.setHint("请选择预产期");
		}

		if(StringUtil.isNotEmpty(bAddress)){
			sub_service_address.setText(bAddress);
		}else{
			sub_service_address.setHint("请选择地址");
		}
		// Built once here; a tap on the due-date field only shows it.
		initDialog();
	}

	@Override
	public void initonClick() {
		select_confinement.setOnClickListener(this);
		sub_service_address.setOnClickListener(this);
		tv_deduction.setOnClickListener(this);
		next_step.setOnClickListener(this);
	}

	/**
	 * Runs again after returning from ServiceAddressActivity or MyCouponActivity, so a newly
	 * chosen address or coupon's description appears. An empty value leaves the text as it was.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (StringUtil.isNotEmpty(sp.getValue("address"))) {
			sub_service_address.setText(sp.getValue("address"));
		}
		SharedPreferenceHelper spCoupon = new SharedPreferenceHelper(this, "couponMsg");
		String orderCoupons = spCoupon.getValue("id");
		if(StringUtil.isNotEmpty(orderCoupons)){
			tv_deduction.setText(spCoupon.getValue("description"));
		}
		
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_select_confinement:
			dialog.show();
			break;
		case R.id.sub_service_address:
			Bundle address = new Bundle();
			address.putString("basicInfor", "basicInfor");
			skipActivityforClass(this, ServiceAddressActivity.class, address);
			break;
		case R.id.tv_deduction:
			skipActivityforClass(this,MyCouponActivity.class,null);
			break;
		case R.id.tv_sub_step:
			// Field texts are read as shown, so a hint counts as empty; a missing due date is
			// reported before a missing address.
			String confinement = select_confinement.getText().toString().trim();
			String serviceaddress = sub_service_address.getText().toString().trim();
			String deduction = tv_deduction.getText().toString().trim();
			String require = et_require.getText().toString().trim(); // 备注
			if (StringUtil.isNotEmpty(confinement)) {
				if (StringUtil.isNotEmpty(serviceaddress)) {
					Bundle bundle = new Bundle();
					bundle.putString("duedate", confinement);
					bundle.putString("address", serviceaddress);
					// coupons carries the description text shown in tv_deduction, not the coupon
					// id.
					bundle.putString("coupons", deduction);
					bundle.putString("requirements", require);
					bundle.putString("ebergen", "ebergen");
					skipActivityforClass(this, SubOrderActivity.class, bundle);
				} else {
					toast("请选择您服务地址！");
				}
			} else {
				toast("请选择您的预产期！");
			}
			break;
		}
	}

	private void initDialog() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The dialog is given the due-date field and the screen height; only bt_ok is handled in
		// the listener.
		dialog = new TimeDialog(this, R.style.gril_dialog, select_confinement, metric.heightPixels,
				new TimeDialog.MyDialogListener() {
					@Override
					public void onClick(View view, String msgTime) {
						switch (view.getId()) {
						case R.id.bt_ok:
							// The confirmed date goes to the "loginMsg" prefs, while initView
							// reads duedate from "appointedOrder".
							new SharedPreferenceHelper(SubscribeEbergenActivity.this, "loginMsg")
									.putValue("duedate", msgTime);
							select_confinement.setText(msgTime);
							break;
						}
					}
				});
		// 对话框贴底显示并占满屏幕宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth();
		window.setAttributes(lp);
		// The back key dismisses the dialog without changing the field.
		dialog.setCancelable(true);
	}

}
