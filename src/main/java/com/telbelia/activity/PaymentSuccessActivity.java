/*
 * Shows the payment-success screen using the order number, title and description read from the
 * "payment" preference store. The header's back area and the hardware back key share one routing
 * rule: a paytype of "1" opens MyOrderActivity and any other value opens ServiceOrderActivity. The
 * "check order" button always opens MyOrderActivity. Views and listeners are wired in initView and
 * initonClick, which onCreate calls in order.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.view.HeaderView;

/**
 * 支付成功页面
 */
public class PaymentSuccessActivity extends BaseActivity  {
	private HeaderView header_view;// 导航栏
	private TextView tv_check_order,tv_order_num,tv_congratulation_msg,tv_congratulation;// 查看订单
	private String ordersn,payid,paytype,successful_title,successful_description;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_success);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	// 控件初始化事件
	public void initView() {
		header_view = (HeaderView) findViewById(R.id.header_view);
		LinearLayout ll_left_layout = (LinearLayout) header_view.findViewById(R.id.ll_left_layout);
		tv_check_order = (TextView) findViewById(R.id.tv_check_order);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_congratulation_msg = (TextView) findViewById(R.id.tv_congratulation_msg);
		tv_congratulation = (TextView) findViewById(R.id.tv_congratulation);
		
		// The order details come from this preference store, not from the launching intent, so
		// they must be written there before this screen starts.
		SharedPreferenceHelper sp = new SharedPreferenceHelper(PaymentSuccessActivity.this, "payment");
		ordersn = sp.getValue("ordersn");
		payid = sp.getValue("payid");
		paytype = sp.getValue("paytype");
		successful_title = sp.getValue("successful_title");
		successful_description = sp.getValue("successful_description");
		
		tv_order_num.setText("订单编号："+ordersn);
		tv_congratulation.setText(successful_title);
		tv_congratulation_msg.setText(successful_description);
		
		ll_left_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact string "1" picks MyOrderActivity; any other paytype, including a
				// missing one, falls through to ServiceOrderActivity, the same as the back key
				// below.
				if("1".equals(paytype)){
					skipActivityforClassClose(PaymentSuccessActivity.this, MyOrderActivity.class, null);
				}else{
					skipActivityforClassClose(PaymentSuccessActivity.this, ServiceOrderActivity.class, null);
				}
			}
		});
	}

	@Override
	//按钮初始化事件
	public void initonClick() {
		tv_check_order.setOnClickListener(this);
	}

	@Override
	//数据初始化事件
	public void initData() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	//控件点击响应事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_order:// 查看订单
			// Unlike the back routes, this button ignores paytype and always targets
			// MyOrderActivity.
			skipActivityforClassClose(this,MyOrderActivity.class, null);
			break;
		}
	}

	@Override  
	/** 返回键跳转到订单页面 */
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	if("1".equals(paytype)){
    			skipActivityforClassClose(PaymentSuccessActivity.this, MyOrderActivity.class, null);
    		}else{
    			skipActivityforClassClose(PaymentSuccessActivity.this, ServiceOrderActivity.class, null);
    		}
        	// Returning true consumes the back key, so the default back handling does not also
        	// run; every other key goes to the superclass.
        	return true ;  
        }  
        return super.onKeyDown(keyCode, event);
    }  
}
