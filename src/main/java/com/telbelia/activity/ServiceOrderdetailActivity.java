/*
 * Shows one service order passed in by the launching intent, loads its full record from the
 * server, and lets the user pay for it or cancel it. initView reads the order's number, type and
 * status from the intent, sets the pay and cancel controls from status and type, then calls
 * getMyOrderinfo. That request's success handler stores orderMsgBean and fills the text views.
 * onClick later reads orderMsgBean to open PaymentStyleActivity, or reads the ordersn and type
 * fields to post a cancellation through getOut_order. Both requests open a progress dialog, and
 * their callbacks close it.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.ServiceOrderDetailBean;
import com.telbelia.bean.ServiceOrderDetailMsgBean;
import com.telbelia.bean.ServiceOrderMsgBean;
import com.telbelia.utils.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 服务订单详情
 */
public class ServiceOrderdetailActivity extends BaseActivity {

	private TextView tv_service_success, tv_servie_name,
			tv_item_serviceorder_money, tv_appreciation_combo,
			tv_serviceorder_all_price, tv_immediate_payment, detail_confinement,
			select_detail_address, tv_detail_deduction, tv_delinkman,
			tv_subphonemsg;

	private ImageView iv_detail_confinement;
	private RelativeLayout relative3;
	private Button service_orderdetail;
	/**
	 * Stays null until getMyOrderinfo gets ReturnCode "0", so tapping pay before the detail loads
	 * does nothing.
	 */
	private ServiceOrderDetailMsgBean orderMsgBean;

	/**
	 * These three are copied from the intent's ServiceOrderMsgBean; type also picks the cancel
	 * code sent in onClick.
	 */
	private String ordersn;
	private String type;
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_orderdetail);
		// The activity is registered both with the base class and with the application-wide list.
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initonClick, because the listeners are attached to the views it
		// finds.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		tv_service_success = (TextView) findViewById(R.id.tv_service_success);
		tv_servie_name = (TextView) findViewById(R.id.tv_servie_name);
		tv_item_serviceorder_money = (TextView) findViewById(R.id.tv_item_serviceorder_money);
		tv_appreciation_combo = (TextView) findViewById(R.id.tv_appreciation_combo);
		tv_serviceorder_all_price = (TextView) findViewById(R.id.tv_serviceorder_all_price);
		tv_immediate_payment = (TextView) findViewById(R.id.tv_immediate_payment);
		detail_confinement = (TextView) findViewById(R.id.detail_confinement);
		select_detail_address = (TextView) findViewById(R.id.select_detail_address);
		tv_detail_deduction = (TextView) findViewById(R.id.tv_detail_deduction);
		tv_delinkman = (TextView) findViewById(R.id.tv_delinkman);
		tv_subphonemsg = (TextView) findViewById(R.id.tv_subphonemsg);
		iv_detail_confinement = (ImageView) findViewById(R.id.iv_detail_confinement);
		relative3 = (RelativeLayout) findViewById(R.id.relative3);
		service_orderdetail = (Button) findViewById(R.id.btn_service_orderdetail);

		// The launching intent must carry extras; if the "orderMsg" string is empty, no order
		// fields are set, the layout keeps its defaults and nothing is requested.
		Bundle bundle = getIntent().getExtras();
		if (StringUtil.isNotEmpty(bundle.getString("orderMsg"))) {
			ServiceOrderMsgBean serviceOrder = (ServiceOrderMsgBean) bundle
					.getSerializable("serviceOrder");
			ordersn = serviceOrder.getOrdersn();
			type = serviceOrder.getType();
			status = serviceOrder.getStatus();

			// Status "0" shows the cancel button and a "pay now" label, and "1" hides the pay
			// label; any other status leaves both as the layout defines them.
			if ("0".equals(status)) {
				// 未支付。
				service_orderdetail.setVisibility(View.VISIBLE);
				tv_immediate_payment.setText("立即支付");
				tv_immediate_payment
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_click_selector));

			} else if ("1".equals(status)) {
				// 已支付
				tv_immediate_payment.setVisibility(View.GONE);
			}

			// Type "1" hides relative3 and uses the pre_date icon; every other type shows
			// relative3 with the date icon.
			if ("1".equals(type)) {
				relative3.setVisibility(View.GONE);
				iv_detail_confinement.setImageResource(R.drawable.pre_date);
			} else {
				relative3.setVisibility(View.VISIBLE);
				iv_detail_confinement.setImageResource(R.drawable.date);
			}
			// 获取订单信息
			getMyOrderinfo(ordersn, type);
		}

	}

	@Override
	public void initonClick() {
		tv_immediate_payment.setOnClickListener(this);
		service_orderdetail.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Payment uses the server-loaded orderMsgBean rather than the intent fields and adds a
		// "payorder" marker key; navigation happens only when the order number is non-empty.
		case R.id.tv_immediate_payment:
			// 立即支付
			if (orderMsgBean != null) {
				String orderSn = orderMsgBean.getOrdersn();
				String type = orderMsgBean.getType();
				String payid = orderMsgBean.getPayid();
				String pay_type = orderMsgBean.getPay_type();
				Bundle bundle = new Bundle();
				bundle.putString("ordersn", orderSn);
				bundle.putString("type", type);
				bundle.putString("payid", payid);
				bundle.putString("pay_type", pay_type);
				bundle.putString("payorder", "payorder");

				if (StringUtil.isNotEmpty(orderSn)) {
					skipActivityforClass(this, PaymentStyleActivity.class,
							bundle);
				}
			}

			break;
		case R.id.btn_service_orderdetail:
			// 撤单
			String outType;
			// Maps the intent's order type to a cancel code: type "1" sends "3", and any other
			// type, for example "2" or null, sends "2".
			if ("1".equals(this.type)) {
				outType = "3";
			} else {
				outType = "2";
			}
			// The user id comes from getCustId, and ordersn from the intent.
			getOut_order(getCustId(this), ordersn, outType);
			break;
		}
	}

	/**
	 * @Description 获取我的订单详情信息
	 */
	public void getMyOrderinfo(String ordersn, final String type) {
		// The dialog opened here is closed by close() in onFinish or onFailure.
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=my_service_order_info";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
			jsonObject.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The server takes the request as one JSON string in the form field "postData".
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的订单：" + response);
				try {
					// The reply is parsed twice: once as a plain JSONObject to check ReturnCode,
					// then in full by Gson into ServiceOrderDetailBean, whose data becomes
					// orderMsgBean.
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						Type type = new TypeToken<ServiceOrderDetailBean>() {
						}.getType();
						Gson gson = new Gson();
						ServiceOrderDetailBean json = gson.fromJson(response,
								type);
						orderMsgBean = json.getData();
					} else {
						// On any non-zero code only ReturnInfo is shown; the views stay unchanged
						// and orderMsgBean keeps its previous value.
						toast(jObj.getString("ReturnInfo"));
						return;
					}
					// 服务名称
					tv_servie_name.setText("\t" + orderMsgBean.getTitle());
					// 服务价格
					tv_item_serviceorder_money.setText(orderMsgBean.getPrice()
							+ "元");
					// 服务详情
					tv_appreciation_combo.setText("\t"
							+ orderMsgBean.getServiceinfo());

					// 总价
					StringBuffer hintMsg = new StringBuffer();
					// Only the label is wrapped in black font tags; for a total price of "88" the
					// view renders "总价：" followed by "￥88".
					hintMsg.append(
							"<font color='black'>" + "总价：" + "</font>")
							.append("￥" + orderMsgBean.getTotalprice());
					tv_serviceorder_all_price.setText(Html.fromHtml(hintMsg
							+ ""));

					// 送达时间
					detail_confinement.setText(orderMsgBean.getDuedate());
					// 送达地点
					select_detail_address.setText(orderMsgBean.getAddress());
					// 优惠券
					tv_detail_deduction.setText(orderMsgBean.getCoupons());
					// 联系人
					tv_delinkman.setText(orderMsgBean.getName());
					// 电话
					tv_subphonemsg.setText(orderMsgBean.getTel());
				} catch (JSONException e) {
					// A malformed reply is only logged, and any views not yet set keep their old
					// text.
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
	 * @Description 取消订单
	 */
	public void getOut_order(String userid, String ordersn, String type) {
		// Unlike getMyOrderinfo, this builds the JSON body before opening the progress dialog.
		String urlString = "index.php?g=Inter&m=Interface&a=out_order";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
			jsonObject.put("userid", userid);
			jsonObject.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// Both outcomes just show the server's ReturnInfo; the screen's buttons and
					// fields are not updated after a cancellation.
					if (jObj.getString("ReturnCode").equals("0")) {

						toast(jObj.getString("ReturnInfo"));
					} else {
						// 取消失败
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

}
