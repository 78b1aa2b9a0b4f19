/*
 * Hosts two coupon tabs in rl_coupon_frame: unused coupons, shown first through initData, and
 * coupon history. Each tab tap builds a new fragment, swaps it into the frame and recolours the
 * labels, red for the selected tab and light gray for the other. Both fragments receive a
 * "submitOrder" argument, copied from the launching intent's "personalCenter" extra, or "other"
 * when the intent has no extras.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.view.fragment.HistoryCouponFragment;
import com.telbelia.view.fragment.UnUserCouponFragment;

/**
 * 我的優惠券
 * 
 */
public class MyCouponActivity extends BaseActivity {


	private FragmentTransaction ft;


	private Fragment mContent;

	private TextView tv_coupon_unuser;
	private TextView tv_coupon_user;
	/**
	 * Can be null when extras exist but lack "personalCenter", since Bundle.getString returns null
	 * for a missing key.
	 */
	private String submitOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycoupon);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}
	
	@Override
	public void initView() {
		tv_coupon_unuser = (TextView)findViewById(R.id.tv_coupon_unuser);
		tv_coupon_user = (TextView)findViewById(R.id.tv_coupon_user);
		Bundle bundle = getIntent().getExtras();
    	if(bundle != null){
    		submitOrder = bundle.getString("personalCenter");
    	}else{
    		submitOrder = "other";
    	}
	}

	@Override
	public void initonClick() {
		tv_coupon_unuser.setOnClickListener(this);
		tv_coupon_user.setOnClickListener(this);
	}

	@Override
	public void initData() {
		getUnUserData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the selected tab again still replaces the fragment with a fresh instance.
		case R.id.tv_coupon_unuser:
			getUnUserData();
			break;

		case R.id.tv_coupon_user:
			Fragment historyCouponfragment = new HistoryCouponFragment();
			Bundle bundle = new Bundle();
			bundle.putString("submitOrder",submitOrder);
			switchContent(historyCouponfragment,bundle);
			tv_coupon_unuser.setTextColor(getResources().getColor(R.color.lightgray));
			tv_coupon_user.setTextColor(getResources().getColor(R.color.red));
			break;
		}

	}
	public void getUnUserData(){
		Fragment fragment = new UnUserCouponFragment();
		Bundle bundle = new Bundle();
		bundle.putString("submitOrder",submitOrder);
		switchContent(fragment,bundle);
		tv_coupon_unuser.setTextColor(getResources().getColor(R.color.red));
		tv_coupon_user.setTextColor(getResources().getColor(R.color.lightgray));
	}

	/**
	 * Arguments are attached before the transaction is committed; replace removes whatever
	 * fragment the frame held, and commit applies the change asynchronously.
	 */
	public void switchContent(Fragment fragment, Bundle bundle) {

		mContent = fragment;

		ft = getSupportFragmentManager().beginTransaction();
		mContent.setArguments(bundle);
		ft.replace(R.id.rl_coupon_frame, fragment);
		ft.commit();
	}
}
