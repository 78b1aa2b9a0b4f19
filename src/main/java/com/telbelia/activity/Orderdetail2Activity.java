/*
 * Shows one order's details, chosen by the "ordersn" extra. initView reads the extras, sets the
 * action button from the status code and posts the order-info request at once. The request's
 * success handler parses the JSON with Gson into orderDetailMsgBean, then fills the labels, the
 * level icon, the package block and the payment-period list. onClick reads the same status field
 * and whatever orderDetailMsgBean holds at click time, so what a click does depends on that
 * request's result.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.DetailLmentAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.LmentMsgBean;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.bean.OrderDetailBean;
import com.telbelia.bean.OrderDetailMsgBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.LvHeightUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Orderdetail2Activity extends BaseActivity {
	private TextView tv_immediate_payment;//立即支付--立即评论--待回复
	private TextView tv_item_money2;//月薪
	private TextView tv_combo;//套餐
	private TextView iv_total_price;//总价
	private ImageView iv_degrade;//级别
	private ListView lv_ordermsg2;//缴费周期和费用
	private TextView detail_confinement;//保姆入住日期
	private TextView select_detail_address;//服务保姆家庭住址
	private TextView tv_detail_deduction;//抵扣
	private TextView tv_delinkman;//联系人
	private TextView tv_subphonemsg;//手机号
	private TextView tv_oneself_requirements2;//对自己的要求
	private TextView tv_to_e_requirements2;//对阿姨的要求
	private TextView tv_appreciation_combo;//有套餐时显示
	private TextView tv_privilege1;//优惠价
	private String ordersn;//订单号
	private String status;//订单状态(-1订单关闭、3待支付、4待评论、5待回复、6订单完成)
	private RelativeLayout relative3;
	
	/**
	 * Set only in the success handler of getMyOrderinfo; onClick copies it into the bean for the
	 * comment page.
	 */
	private OrderDetailMsgBean orderDetailMsgBean;
	/**
	 * Built once; while it is non-null the payment-period list is not rebuilt.
	 */
	private DetailLmentAdapter detailLmentAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail2);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initonClick because the listener goes on a view that initView
		// looks up; initView also starts the network request.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		tv_immediate_payment = (TextView) findViewById(R.id.tv_immediate_payment);//立即支付
		tv_item_money2 = (TextView) findViewById(R.id.tv_item_money2);//月薪
		
		tv_combo=(TextView) findViewById(R.id.tv_combo);//套餐
		iv_total_price = (TextView) findViewById(R.id.iv_total_price);//总价
		iv_degrade = (ImageView) findViewById(R.id.iv_degrade);//级别
		lv_ordermsg2 = (ListView) findViewById(R.id.lv_ordermsg2);//缴费周期和费用
		
		detail_confinement = (TextView) findViewById(R.id.detail_confinement);//保姆入住日期
		select_detail_address = (TextView) findViewById(R.id.select_detail_address);//服务保姆家庭住址
		tv_detail_deduction = (TextView) findViewById(R.id.tv_detail_deduction);//抵扣
		tv_delinkman=(TextView) findViewById(R.id.tv_delinkman);//联系人
		tv_subphonemsg=(TextView) findViewById(R.id.tv_subphonemsg_order);//手机号
		
		tv_oneself_requirements2 = (TextView) findViewById(R.id.tv_oneself_requirements2);//对自己的要求
		tv_to_e_requirements2 = (TextView) findViewById(R.id.tv_to_e_requirements2);//对阿姨的要求
		tv_appreciation_combo=(TextView) findViewById(R.id.tv_appreciation_combo);//有套餐时显示
		tv_privilege1=(TextView) findViewById(R.id.tv_privilege1);//优惠价
		
		relative3=(RelativeLayout)findViewById(R.id.relative3);
		Bundle bundle = getIntent().getExtras();
		// Only a non-empty order number sets ordersn and status and starts the request; otherwise
		// status stays null and a click on the button does nothing.
		if (StringUtil.isNotEmpty(bundle.getString("ordersn"))) {
			ordersn = bundle.getString("ordersn");
			status= bundle.getString("status");
			if ("3".equals(status)) {
				tv_immediate_payment.setText("立即支付");
				tv_immediate_payment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_click_selector));
			}else if ("4".equals(status)) {
				tv_immediate_payment.setText("立即评论");
				tv_immediate_payment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_click_selector15));
			}else if ("5".equals(status)) {
				tv_immediate_payment.setText("待回复");
				// For statuses 5, -1 and 6 the label is set but the button is hidden, so only
				// statuses 3 and 4 leave a clickable action.
				tv_immediate_payment.setVisibility(View.GONE);
			}else if ("-1".equals(status)) {
				tv_immediate_payment.setText("订单关闭");
				tv_immediate_payment.setVisibility(View.GONE);
			}else if ("6".equals(status)) {
				tv_immediate_payment.setText("订单完成");
				tv_immediate_payment.setVisibility(View.GONE);
			}
			getMyOrderinfo(ordersn);//获取订单信息的接口
		}
	}


	@Override
	public void initonClick() {
		tv_immediate_payment.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_immediate_payment://立即支付按钮
			if ("3".equals(status)) {
				// Hands the incoming extras on unchanged, so the payment page gets the same
				// ordersn and status.
				skipActivityforClass(Orderdetail2Activity.this, PaymentStyleActivity.class, getIntent().getExtras());
			}else if ("4".equals(status)) {
				Bundle bundle = new Bundle();
				// Turns the detail bean into a MyOrderMsgBean by writing it to JSON and parsing it
				// back, so only fields whose JSON names match carry over.
				bundle.putSerializable("MyOrderMsgBean", new Gson().fromJson(new Gson().toJson(orderDetailMsgBean), MyOrderMsgBean.class));
				bundle.putString("package", "package");
				skipActivityforClass(Orderdetail2Activity.this, CommentActivity.class, bundle);
			}else if ("5".equals(status)) {
				
			}else if ("-1".equals(status)) {
				
			}
			break;
		default:
			break;
		}
	}
	
	/********************************************* 接 口 *****************************************/
	public void getMyOrderinfo(String ordersn) {
		// 我的订单详情
		final ArrayList<String> lenList = new ArrayList<String>();
		// The dialog opened here is closed in onFailure and onFinish.
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=my_orderinfo";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// The body is a JSON object holding only the order number, sent as the single form
			// field "postData".
			jsonObject.put("ordersn", ordersn);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的订单：" + response);
				JSONObject jObj;

				try {
					jObj = new JSONObject(response.toString().trim());
					// A ReturnCode of "0" means success; any other code shows ReturnInfo as a
					// toast and returns before any view is filled.
					if (jObj.getString("ReturnCode").equals("0")) {
						java.lang.reflect.Type type = new TypeToken<OrderDetailBean>(){}.getType(); 
						Gson gson = new Gson();
						OrderDetailBean json = gson.fromJson(response, type);
						orderDetailMsgBean = json.getData();
					} else {
						toast(jObj.getString("ReturnInfo"));
						return;
					}
						tv_item_money2.setText(orderDetailMsgBean.getSalary()+"元/月");
						// A type_id of "3" picks the second icon set; a level other than "1", "2"
						// or "3" leaves the image as it was.
						if ("3".equals(orderDetailMsgBean.getType_id())) {
							if ("1".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_net_1);
							} else if ("2".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_net_2);
							} else if ("3".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.graden_net_3);
							}
						}else {
							if ("1".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_1);
							} else if ("2".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_2);
							} else if ("3".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_3);
							}
						}
						
						StringBuffer hintMsg = new StringBuffer();
						// For a total of "1200", the label shows "总价：" in black and then "￥1200"
						// in the default color.
						hintMsg.append("<font color='black'>" + "总价：</font>").append("￥" + orderDetailMsgBean.getTotaoprice());
						iv_total_price.setText(Html.fromHtml("" + hintMsg));
						detail_confinement.setText(orderDetailMsgBean.getDuedate());
						select_detail_address.setText(orderDetailMsgBean.getAddress());
						tv_detail_deduction.setText(orderDetailMsgBean.getCoupons());//抵扣
						tv_delinkman.setText(orderDetailMsgBean.getUsername());//联系人
						tv_subphonemsg.setText(orderDetailMsgBean.getTel());//手机号
						tv_to_e_requirements2.setText(orderDetailMsgBean.getYs_requirements());//对阿姨的要求
						tv_oneself_requirements2.setText(orderDetailMsgBean.getRequirements());//对自己的要求
						// With no packages, the package title and the relative3 block are both
						// hidden; otherwise both are shown with the title, original price and
						// discounted price.
						if (StringUtil.isEmpty(orderDetailMsgBean.getPackages())) {
							tv_appreciation_combo.setVisibility(View.GONE);
							relative3.setVisibility(View.GONE);
						}else {//有套餐
							tv_appreciation_combo.setVisibility(View.VISIBLE);
							relative3.setVisibility(View.VISIBLE);
							// The string in front of the title is a tab, which indents it.
							tv_appreciation_combo.setText("	"+orderDetailMsgBean.getPackagetitle());
							tv_combo.setText("享受套餐：￥"+orderDetailMsgBean.getOriginalprice());
							tv_privilege1.setText("优惠价：￥"+orderDetailMsgBean.getPackageprice());
						}
						
						// Counts the unpaid periods for the adapter. For example, periods with
						// statuses "1", "0", "0" give leng 2. The payids are collected, but only
						// the count is used.
						if (detailLmentAdapter == null) {
							int leng;
							// 统计未缴费(status为"0")的期数
							for (int i = 0; orderDetailMsgBean.getLment() != null && i < orderDetailMsgBean.getLment().size(); i++) {
								// This local status hides the field of the same name, which holds
								// the order status; here it is one period's payment status.
								String status=orderDetailMsgBean.getLment().get(i).getStatus();
								String payid=orderDetailMsgBean.getLment().get(i).getPayid();
								if ("0".equals(status)) {
									lenList.add(payid);
								}
							}
							leng=lenList.size();
							// No adapter is created when the list is missing, so
							// detailLmentAdapter stays null.
							if (orderDetailMsgBean.getLment() != null) {
								detailLmentAdapter = new DetailLmentAdapter(Orderdetail2Activity.this, orderDetailMsgBean.getLment(),leng);
								lv_ordermsg2.setAdapter(detailLmentAdapter);
								// Sets the ListView's height to fit all its rows.
								LvHeightUtil.setListViewHeightBasedOnChildren(lv_ordermsg2);
							}
						} 
						
				} catch (JSONException e) {
					// A malformed response is only logged, and any views not yet filled keep their
					// layout defaults.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				// The dialog is closed here and again in onFinish, which the library runs after
				// success or failure.
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}
}
