/*
 * Main tab screen: five bottom tabs each swap a fragment into fl_fragment and highlight their own
 * icon and label while greying the rest. The gift, quick order and personal center tabs need a
 * non-empty userid in the loginMsg preferences and otherwise open LoginActivity; home and about
 * open directly. On creation it initialises push, registers a broadcast receiver, starts
 * GainMapMsgService and shows the home tab, and onDestroy unregisters the receiver and stops the
 * service. Each resume clears four order-related preference files, so order screens opened from
 * here start without earlier picks.
 */
package com.telbelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.jpush.ExampleUtil;
import com.telbelia.service.GainMapMsgService;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.fragment.AboutOurFragment;
import com.telbelia.view.fragment.HomeFragment;
import com.telbelia.view.fragment.PersonalCenterFragment;
import com.telbelia.view.fragment.QuickOrderFragment;
import com.telbelia.view.fragment.RecoGiftFragment;

public class HomeActivity extends BaseActivity{
	
	private RelativeLayout rl_home, rl_coupon, rl_quick_order, rl_about_our, rl_personal_center;
	private ImageView iv_home, iv_coupon, iv_quick_order, iv_about_our, iv_personal_center;
	private TextView tv_home, tv_coupon, tv_quick_order, tv_about_our, tv_personal_center;
	private SharedPreferenceHelper sp;
	/**
	 * Static flag, true between onResume and onPause, readable from other classes without a
	 * reference to this activity.
	 */
	public static boolean isForeground = false;
	private FragmentTransaction ft;
	/**
	 * Starts at 0, so the first back press always shows the exit toast, since the current time
	 * minus 0 exceeds 2000.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SesApplication.getInstance().addActivity(this);
		initView() ;
		initonClick();
		initData() ;
	}

	@Override
	public void initView() {
		JPushInterface.init(getApplicationContext());
		registerMessageReceiver();
		// Started once per creation and stopped in onDestroy.
		startService(new Intent(this, GainMapMsgService.class));
		// userid is read on each tab tap, so a login that happens after this screen was created is
		// seen by the next tap.
		sp = new SharedPreferenceHelper(this, "loginMsg");
		
		rl_home = (RelativeLayout) findViewById(R.id.rl_home);
		rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		rl_quick_order = (RelativeLayout) findViewById(R.id.rl_quick_order);
		rl_about_our = (RelativeLayout) findViewById(R.id.rl_about_our);
		rl_personal_center = (RelativeLayout) findViewById(R.id.rl_personal_center);
		
		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_coupon = (ImageView) findViewById(R.id.iv_coupon);
		iv_quick_order = (ImageView) findViewById(R.id.iv_quick_order);
		iv_about_our = (ImageView) findViewById(R.id.iv_about_our);
		iv_personal_center = (ImageView) findViewById(R.id.iv_personal_center);
		
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_quick_order = (TextView) findViewById(R.id.tv_quick_order);
		tv_about_our = (TextView) findViewById(R.id.tv_about_our);
		tv_personal_center = (TextView) findViewById(R.id.tv_personal_center);
		
		
		// Called last because it sets the views found above; without it fl_fragment would stay
		// empty on start.
		getHomeFragData();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		// cityMsg and couponMsg are read by HighMadeOrderActivity.onResume, so coming back here
		// discards a city or coupon picked for an earlier order.
		SharedPreferenceHelper spMsg = new SharedPreferenceHelper(HomeActivity.this, "appointedOrder");
		spMsg.clearshared();
		SharedPreferenceHelper sp = new SharedPreferenceHelper(HomeActivity.this, "ecombo_order");
		sp.clearshared();
		SharedPreferenceHelper spCity = new SharedPreferenceHelper(HomeActivity.this, "cityMsg");
		spCity.clearshared();
		SharedPreferenceHelper spCoupon = new SharedPreferenceHelper(HomeActivity.this, "couponMsg");
		spCoupon.clearshared();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	// 注册自定义消息的广播接收器
	public void registerMessageReceiver() {
		// Registered once per creation; the matching unregisterReceiver is in onDestroy, and the
		// field must be set before then.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	public void initonClick() {
		rl_home.setOnClickListener(this);
		rl_coupon.setOnClickListener(this);
		rl_quick_order.setOnClickListener(this);
		rl_about_our.setOnClickListener(this);
		rl_personal_center.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_home:
			getHomeFragData();
			break;
		case R.id.rl_coupon:
			getGiftFragData();
			break;
		case R.id.rl_quick_order:
			// Same login gate as getGiftFragData and getPersonalCenter, written inline here.
			if(StringUtil.isNotEmpty(sp.getValue("userid"))){
				iv_home.setImageResource(R.drawable.home_a);
				iv_coupon.setImageResource(R.drawable.gift_a);
				iv_quick_order.setImageResource(R.drawable.order_b);
				iv_about_our.setImageResource(R.drawable.aboutour_a);
				iv_personal_center.setImageResource(R.drawable.personal_a);
				
				tv_home.setTextColor(getResources().getColor(R.color.gray2));
				tv_coupon.setTextColor(getResources().getColor(R.color.gray2));
				tv_quick_order.setTextColor(getResources().getColor(R.color.bright_red));
				tv_about_our.setTextColor(getResources().getColor(R.color.gray2));
				tv_personal_center.setTextColor(getResources().getColor(R.color.gray2));
				
				QuickOrderFragment quickOrderFragment = new QuickOrderFragment();
				switchContent(quickOrderFragment);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}else{
				skipActivityforClass(this, LoginActivity.class, null);
			}
			break;
		case R.id.rl_about_our:
			iv_home.setImageResource(R.drawable.home_a);
			iv_coupon.setImageResource(R.drawable.gift_a);
			iv_quick_order.setImageResource(R.drawable.order_a);
			iv_about_our.setImageResource(R.drawable.aboutour_b);
			iv_personal_center.setImageResource(R.drawable.personal_a);
			
			tv_home.setTextColor(getResources().getColor(R.color.gray2));
			tv_coupon.setTextColor(getResources().getColor(R.color.gray2));
			tv_quick_order.setTextColor(getResources().getColor(R.color.gray2));
			tv_about_our.setTextColor(getResources().getColor(R.color.bright_red));
			tv_personal_center.setTextColor(getResources().getColor(R.color.gray2));
			
			AboutOurFragment aboutOurFragment = new AboutOurFragment();
			switchContent(aboutOurFragment);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.rl_personal_center:
			getPersonalCenter();
			break;
		}
	}

	public void getHomeFragData() {
		iv_home.setImageResource(R.drawable.home_b);
		iv_coupon.setImageResource(R.drawable.gift_a);
		iv_quick_order.setImageResource(R.drawable.order_a);
		iv_about_our.setImageResource(R.drawable.aboutour_a);
		iv_personal_center.setImageResource(R.drawable.personal_a);
		
		tv_home.setTextColor(getResources().getColor(R.color.bright_red));
		tv_coupon.setTextColor(getResources().getColor(R.color.gray2));
		tv_quick_order.setTextColor(getResources().getColor(R.color.gray2));
		tv_about_our.setTextColor(getResources().getColor(R.color.gray2));
		tv_personal_center.setTextColor(getResources().getColor(R.color.gray2));
		
		HomeFragment homeFragment = new HomeFragment();
		switchContent(homeFragment);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public void getGiftFragData() {
		if(StringUtil.isNotEmpty(sp.getValue("userid"))){
			iv_home.setImageResource(R.drawable.home_a);
			iv_coupon.setImageResource(R.drawable.gift_b);
			iv_quick_order.setImageResource(R.drawable.order_a);
			iv_about_our.setImageResource(R.drawable.aboutour_a);
			iv_personal_center.setImageResource(R.drawable.personal_a);
			
			tv_home.setTextColor(getResources().getColor(R.color.gray2));
			tv_coupon.setTextColor(getResources().getColor(R.color.bright_red));
			tv_quick_order.setTextColor(getResources().getColor(R.color.gray2));
			tv_about_our.setTextColor(getResources().getColor(R.color.gray2));
			tv_personal_center.setTextColor(getResources().getColor(R.color.gray2));
			
			RecoGiftFragment recoGiftFragment = new RecoGiftFragment();
			switchContent(recoGiftFragment);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}else{
			skipActivityforClass(this, LoginActivity.class, null);
		}
	}

	public void getPersonalCenter() {
		if(StringUtil.isNotEmpty(sp.getValue("userid"))){
			iv_home.setImageResource(R.drawable.home_a);
			iv_coupon.setImageResource(R.drawable.gift_a);
			iv_quick_order.setImageResource(R.drawable.order_a);
			iv_about_our.setImageResource(R.drawable.aboutour_a);
			iv_personal_center.setImageResource(R.drawable.personal_b);
			
			tv_home.setTextColor(getResources().getColor(R.color.gray2));
			tv_coupon.setTextColor(getResources().getColor(R.color.gray2));
			tv_quick_order.setTextColor(getResources().getColor(R.color.gray2));
			tv_about_our.setTextColor(getResources().getColor(R.color.gray2));
			tv_personal_center.setTextColor(getResources().getColor(R.color.bright_red));
			
			PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
			switchContent(personalCenterFragment);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}else{
			skipActivityforClass(this, LoginActivity.class, null);
		}
	}

	/**
	 * A new transaction every time; replace removes the current fragment. Callers always pass a
	 * new instance, so tapping the active tab again rebuilds it and loses its state.
	 */
	public void switchContent(Fragment fragment) {
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_fragment, fragment);
		ft.commit();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, and the service is stopped after it.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		Intent serviceIntent = new Intent(HomeActivity.this, GainMapMsgService.class);
		stopService(serviceIntent);
	}
	
	/**
	 * Two back presses within 2000 ms exit the app. A press at t shows the toast. Another at
	 * t+1500 exits, while one at t+2500 shows the toast again and restarts the window. Other keys
	 * get their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// Exit goes through SesApplication, the instance each activity registers with in
				// onCreate.
				SesApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private MessageReceiver mMessageReceiver;
	/**
	 * Action and extra keys shared between the push broadcast and MessageReceiver.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the matching action is read. The message line is appended even when the extra
			// is null, giving the text "null", while the extras line is added only when
			// ExampleUtil.isEmpty reports it non-empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}
}
