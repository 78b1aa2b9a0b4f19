/*
 * Collects an expected due date and a service address before moving on to ScreenActivity. onResume
 * fills both fields from the loginMsg store and copies usable values into the appointedOrder
 * store. A due date that has already passed is neither shown nor copied. The due date comes only
 * from a bottom TimeDialog, which saves its pick back to loginMsg. The submit button checks both
 * fields, then hands the values to ScreenActivity in a bundle.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog;
import com.telbelia.view.view.HeaderView;

public class BasicInforActivity extends BaseActivity {
	private HeaderView header_view;
	private ImageView iv_back,iv_back2;
	private TextView tv_submit_basic,tv_select_address;
	private EditText et_basicdate;// 预产期
	/**
	 * This is opened in onResume, but the date dialog built in onCreate reads it only when OK is
	 * clicked, so it is set by the time it is used.
	 */
	private SharedPreferenceHelper sp;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicinfor);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		tv_submit_basic=(TextView) findViewById(R.id.tv_submit_basic);
		header_view=(HeaderView) findViewById(R.id.header_view);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back2=(ImageView) findViewById(R.id.iv_back2);
		
		et_basicdate=(EditText) findViewById(R.id.et_basicdate);
		tv_select_address=(TextView) findViewById(R.id.tv_select_address);
		// With focus off, no keyboard appears, and a click opens the date picker instead.
		et_basicdate.setFocusable(false);
		initDialog();
	}

	@Override
	public void initonClick() {
		tv_submit_basic.setOnClickListener(this);
		et_basicdate.setOnClickListener(this);
		tv_select_address.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_back2.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// loginMsg holds the user's saved due date and address; appointedOrder receives the values
		// this screen passes on.
		sp = new SharedPreferenceHelper(BasicInforActivity.this,"loginMsg");//本地配置
		SharedPreferenceHelper spapp = new SharedPreferenceHelper(BasicInforActivity.this,"appointedOrder");
		if (StringUtil.isNotEmpty(sp.getValue("duedate"))) {
		
				// 已保存的预产期早于当前时间则不再显示
				Long  currentTime=StringUtil.timeToMillisecond();
				String timeMsg = sp.getValue("duedate");
				Long alreadlyTime = StringUtil.timeToMsec(timeMsg);
				// A stored date earlier than now leaves the field empty with a hint, and
				// appointedOrder is not updated.
				if (currentTime > alreadlyTime) {
					et_basicdate.setHint("请选择预产期");
				} else {
					et_basicdate.setText(sp.getValue("duedate"));
					spapp.putValue("duedate", sp.getValue("duedate"));
				}
		} else {
			et_basicdate.setHint("请选择预产期");
		}
		
		
		// An address already in appointedOrder wins over the saved useraddress. If only
		// useraddress exists, it is copied over. If neither exists, only a hint is shown.
		if(StringUtil.isNotEmpty(spapp.getValue("address"))){
			tv_select_address.setText(spapp.getValue("address"));
		}else{
			if(StringUtil.isNotEmpty(sp.getValue("useraddress"))){
				tv_select_address.setText(sp.getValue("useraddress"));
				spapp.putValue("address", sp.getValue("useraddress"));
			}else{
				tv_select_address.setHint("请选择地址！");
			}
			// An expired due date is not copied.
			if(StringUtil.isNotEmpty(sp.getValue("duedate"))
					&& StringUtil.timeToMsec(sp.getValue("duedate")) >= StringUtil.timeToMillisecond()){
				spapp.putValue("duedate", sp.getValue("duedate"));
			}
		
		}
	}
	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_back:
			// The back icon opens the same date picker as the date field.
			dialog.show();
			break;
		
		case R.id.et_basicdate:
			dialog.show();
			break;
		case R.id.iv_back2:
			Bundle abundle = new Bundle();
			abundle.putString("basicInfor", "basicInfor");
			skipActivityforClass(this, ServiceAddressActivity.class,abundle);
			
			break;
		case R.id.tv_select_address://选择地址
			// An empty customer id sends the user to LoginActivity instead of the address picker.
			if(StringUtil.isNotEmpty(getCustId(this))){
				Bundle bundle = new Bundle();
				bundle.putString("basicInfor", "basicInfor");
				skipActivityforClass(this, ServiceAddressActivity.class,bundle);
			}else{
				skipActivityforClass(this, LoginActivity.class,null);
			}
			break;
		case R.id.tv_submit_basic:
			String basicdate=et_basicdate.getText().toString().trim();
			// getText returns only real text, so a field that shows just a hint reads as empty and
			// fails the checks below.
			String select_address=tv_select_address.getText().toString().trim();
			// The due date is checked before the address, so with both empty only the date toast
			// appears.
			if(StringUtil.isNotEmpty(basicdate)){
				if(StringUtil.isNotEmpty(select_address)){
					SharedPreferenceHelper spapp = new SharedPreferenceHelper(BasicInforActivity.this,"appointedOrder");
					// Only the date is written to appointedOrder here; both values also go to
					// ScreenActivity in the bundle.
					spapp.putValue("duedate", basicdate);
					Bundle bundle = new Bundle();
					bundle.putString("duedate", basicdate);
					bundle.putString("address",select_address);
					skipActivityforClass(this, ScreenActivity.class,bundle);
				}else{
					toast("请选服务地址！");
				}
			}else{
				toast("请选择预产期！");
			}
			break;
		default:
			break;
		}

	}
	private void initDialog() {
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);  
		// TimeDialog gets the date field and the screen height in pixels. On bt_ok the chosen time
		// is saved as duedate in loginMsg and shown in the field.
		dialog = new TimeDialog(BasicInforActivity.this, R.style.gril_dialog,  
				et_basicdate, metric.heightPixels, new TimeDialog.MyDialogListener() {  
					@Override  
					public void onClick(View view, String msgTime) {  
						switch (view.getId()) {  
						case R.id.bt_ok:
							sp.putValue("duedate", msgTime);
							et_basicdate.setText(msgTime);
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
		// Pinned to the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);  
		lp.width = display.getWidth(); // set dialog width to screen width  
		window.setAttributes(lp);  
		dialog.setCancelable(true); // dialog can be cancelled
	}
	
	

}
