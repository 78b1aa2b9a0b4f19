/*
 * Shows the detail screen for one order. It reads an order number from the launching intent,
 * fetches that order from the server, and fills the views and a list of payment periods from the
 * reply. The fetch callback overwrites status, type_id and ysid, and onClick later reads them to
 * decide what the main button does. For status "3" the chosen period goes to the payment screen,
 * either directly or after a getBorn call whose reply opens one of two dialogs; for "4" it opens
 * the comment screen. Each of the three requests posts a JSON string under "postData" and shows a
 * progress dialog that its callbacks close.
 */
package com.telbelia.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import com.telbelia.adapter.LableAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.bean.OrderDetailBean;
import com.telbelia.bean.OrderDetailMsgBean;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.CustomDialogUpd1;
import com.telbelia.view.GridHeightUtil;
import com.telbelia.view.LvHeightUtil;
import com.telbelia.view.view.RoundImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//订单详情
public class OrderdetailActivity extends BaseActivity {
	private TextView tv_immediate_payment;
	private TextView detail_confinement;
	private TextView select_detail_address;
	private TextView tv_detail_deduction;
	private TextView tv_delinkman;
	private TextView tv_subphonemsg;
	private TextView tv_requirements2;
	private RoundImageView iv_odertail_icon;
	private TextView tv_odertail_name;
	private TextView tv_odertail_address;
	private GridView gv_item_header;
	private TextView tv_odertail_money;
	private ImageView iv_odertail_msg;
	private TextView tv_orderdetail_combo;
	private RelativeLayout relative3;
	private TextView tv_privilege1;
	private TextView tv_combo;
	private TextView tv_header_combo2;
	private TextView requirements2;
	private TextView requirements;
	private RelativeLayout relative2;
	private RelativeLayout relative_deevaluate;
	private ImageView iv_degrade;
	private TextView tv_item_money2;
	private RelativeLayout rl_detail_preferential;
	private TextView tv_detail_preferential;
	private View line17;
	private TextView orderdetail_total_price;
	private ListView lv_ordermsg;
	/**
	 * Built once, by the first successful order fetch that carries an installment list; onClick
	 * reads the selected period id from it.
	 */
	private DetailLmentAdapter detailLmentAdapter;
	/**
	 * Null until a fetch succeeds, so before the reply arrives the status-"3" branch of onClick
	 * does nothing.
	 */
	private OrderDetailMsgBean orderDetailMsgBean;
	private String ordersn;// 订单号
	/**
	 * Starts as the intent extra and is replaced by the server's value once the order loads;
	 * onClick and the button labels depend on it.
	 */
	private String status;
	/**
	 * Taken from the order reply; when it is non-empty, paying goes straight to the payment screen
	 * without calling getBorn.
	 */
	private String borndate;
	private String pay_type;
	/**
	 * Set to "0" only when the first installment's status is "0"; otherwise it stays null, and
	 * paying with an empty borndate goes through getBorn.
	 */
	private String payStore;
	private Button btn_orderdetail;
	private ImageLoaderDown imageLoaderDown;
	private String type_id;
	private String ysid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.orderdetail);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initonClick, because the listeners are attached to views that
		// initView looks up; initView also starts the order fetch.
		initView();
		initonClick();
		initData();

	}

	@Override
	public void initView() {
		imageLoaderDown = new ImageLoaderDown();
		tv_immediate_payment = (TextView) findViewById(R.id.tv_immediate_payment);
		detail_confinement = (TextView) findViewById(R.id.detail_confinement);
		select_detail_address = (TextView) findViewById(R.id.select_detail_address);
		tv_detail_deduction = (TextView) findViewById(R.id.tv_detail_deduction);
		tv_delinkman = (TextView) findViewById(R.id.tv_delinkman);
		tv_subphonemsg = (TextView) findViewById(R.id.tv_subphonemsg);
		tv_requirements2 = (TextView) findViewById(R.id.tv_requirements2);
		iv_odertail_icon = (RoundImageView) findViewById(R.id.iv_odertail_icon);
		tv_odertail_name = (TextView) findViewById(R.id.tv_odertail_name);
		tv_odertail_address = (TextView) findViewById(R.id.tv_odertail_address);
		gv_item_header = (GridView) findViewById(R.id.gv_item_header);
		tv_odertail_money = (TextView) findViewById(R.id.tv_odertail_money);
		iv_odertail_msg = (ImageView) findViewById(R.id.iv_odertail_msg);
		tv_orderdetail_combo = (TextView) findViewById(R.id.tv_orderdetail_combo);
		relative3 = (RelativeLayout) findViewById(R.id.relative3);
		tv_privilege1 = (TextView) findViewById(R.id.tv_privilege1);
		tv_combo = (TextView) findViewById(R.id.tv_combo);
		tv_header_combo2 = (TextView) findViewById(R.id.tv_header_combo2);
		requirements2 = (TextView) findViewById(R.id.tv_to_e_requirements2);
		requirements = (TextView) findViewById(R.id.tv_to_e_requirements);
		relative2 = (RelativeLayout) findViewById(R.id.relative2);
		relative_deevaluate = (RelativeLayout) findViewById(R.id.relative_deevaluate);
		iv_degrade = (ImageView) findViewById(R.id.iv_degrade);
		tv_item_money2 = (TextView) findViewById(R.id.tv_item_money2);
		rl_detail_preferential = (RelativeLayout) findViewById(R.id.rl_detail_preferential);
		tv_detail_preferential = (TextView) findViewById(R.id.tv_detail_preferential);
		line17 = findViewById(R.id.line17);
		orderdetail_total_price = (TextView) findViewById(R.id.orderdetail_total_price);
		lv_ordermsg = (ListView) findViewById(R.id.lv_ordermsg);
		btn_orderdetail = (Button) findViewById(R.id.btn_orderdetail);

		// The fetch starts only when the extras carry a non-empty ordersn; otherwise the screen
		// keeps its layout defaults and every order field stays null.
		Bundle bundle = getIntent().getExtras();
		if (StringUtil.isNotEmpty(bundle.getString("ordersn"))) {
			ordersn = bundle.getString("ordersn");
			status = bundle.getString("status");
			type_id = bundle.getString("type_id");
			ysid = bundle.getString("ysid");
			getMyOrderinfo(ordersn);
		}

	}

	@Override
	public void initonClick() {
		tv_immediate_payment.setOnClickListener(this);
		btn_orderdetail.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 提 交
		case R.id.tv_immediate_payment:
			if ("3".equals(status)) {
				if (orderDetailMsgBean != null) {
					// The selected period id comes from the installment adapter. An empty value, or
					// no installment list at all, stops here with a toast, so no bundle is built.
					String payid = detailLmentAdapter == null ? "" : detailLmentAdapter.getMsg();
					if (StringUtil.isEmpty(payid)) {
						toast("请选择付款期数！");
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("ordersn", ordersn);
					bundle.putString("payid", payid);
					bundle.putString("pay_type", pay_type);
					bundle.putString("payorder", "payorder");
					if (StringUtil.isNotEmpty(payid + "")) {
						// A known birth date, or an unpaid first installment (payStore "0"), goes
						// straight to payment; otherwise getBorn asks the server first and passes
						// the bundle into the dialog it opens.
						if (StringUtil.isNotEmpty(borndate)) {
							skipActivityforClass(OrderdetailActivity.this, PaymentStyleActivity.class, bundle);
						} else {
							if ("0".equals(payStore)) {
								skipActivityforClass(OrderdetailActivity.this, PaymentStyleActivity.class, bundle);
							} else {
								getBorn(ordersn, bundle);
							}
						}
					} else {
						toast("请选择付款");
					}
				}

			} else if ("4".equals(status)) {
				// 立即评论
				Bundle bundle = new Bundle();
				// The flag is stored as both key and value: "myorder" when type_id is "1",
				// otherwise "package".
				String flag = "1".equals(type_id) ? "myorder" : "package";
				// The detail bean is turned into a MyOrderMsgBean by writing it to JSON and
				// reading it back, so only fields with matching JSON names carry over.
				bundle.putSerializable("MyOrderMsgBean", new Gson().fromJson(new Gson().toJson(orderDetailMsgBean), MyOrderMsgBean.class));
				bundle.putString(flag, flag);
				skipActivityforClass(OrderdetailActivity.this, CommentActivity.class, bundle);

			} else if ("5".equals(status)) {
				// 待回复

			} else if ("-1".equals(status)) {
				// "订单关闭"

			}

			break;
		case R.id.btn_orderdetail:
			// 结束用工
			if ("3".equals(status)) {
				// Ending employment is offered only for status "3"; the reply is only shown as a
				// toast, and the order is not fetched again.
				getOut_order(getCustId(OrderdetailActivity.this), ordersn);
			}
			break;
		default:
			break;
		}

	}

	// 我的订单
	public void getMyOrderinfo(String ordersn) {
		// The progress dialog is opened before the request and closed by onFinish or onFailure.
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=my_orderinfo";
		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The server expects one form field, "postData", holding the JSON object as a string, here
		// with just the order number.
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				Log.i("TAG", "我的订单：" + response);
				try {
					// The reply is parsed once as a plain JSONObject to check ReturnCode, and only
					// on "0" is it parsed again by Gson into the typed bean.
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						Type type = new TypeToken<OrderDetailBean>() {
						}.getType();
						Gson gson = new Gson();
						OrderDetailBean json = gson.fromJson(response, type);
						orderDetailMsgBean = json.getData();
						pay_type = orderDetailMsgBean.getPay_type();

					} else {
						toast(jObj.getString("ReturnInfo"));
						// On an error code the method stops only if no order was loaded before; if
						// an earlier reply set the bean, the screen is redrawn from that older
						// data.
						if (orderDetailMsgBean == null) {
							return;
						}
					}

					// These server values replace the ones passed in the intent, so onClick acts
					// on the status returned by the server.
					ysid = orderDetailMsgBean.getYsid();
					type_id = orderDetailMsgBean.getType_id();
					status = orderDetailMsgBean.getStatus();

					if ("1".equals(type_id)) {
						requirements2.setVisibility(View.GONE);
						requirements.setVisibility(View.GONE);
					}
					// Only status "3" shows the end-employment button; statuses "5", "-1" and "6"
					// hide the main button, and any other value leaves the layout as it was.
					if ("3".equals(status)) {
						btn_orderdetail.setVisibility(View.VISIBLE);
						tv_immediate_payment.setText("立即支付");
						tv_immediate_payment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_click_selector));
					} else if ("4".equals(status)) {
						tv_immediate_payment.setText("立即评论");// 去评论
						tv_immediate_payment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_click_selector15));
					} else if ("5".equals(status)) {
						tv_immediate_payment.setText("待回复");
						tv_immediate_payment.setVisibility(View.GONE);

					} else if ("-1".equals(status)) {
						tv_immediate_payment.setText("订单关闭");
						tv_immediate_payment.setVisibility(View.GONE);

					} else if ("6".equals(status)) {
						tv_immediate_payment.setText("订单完成");
						tv_immediate_payment.setVisibility(View.GONE);

					}

					// A ysid of "0" shows the relative_deevaluate block with salary and grade,
					// where type_id "3" picks a different image set; any other ysid fills the
					// profile block. In both, levels outside "1" to "3" leave the image unchanged.
					if ("0".equals(ysid))
					{
						relative2.setVisibility(View.GONE);
						relative_deevaluate.setVisibility(View.VISIBLE);
						tv_item_money2.setText(orderDetailMsgBean.getSalary() + "元/月");
						if ("3".equals(orderDetailMsgBean.getType_id())) {
							if ("1".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_net_1);
							} else if ("2".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_net_2);
							} else if ("3".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.graden_net_3);
							}
						} else {
							if ("1".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_1);
							} else if ("2".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_2);
							} else if ("3".equals(orderDetailMsgBean.getYs_level())) {
								iv_degrade.setImageResource(R.drawable.grade_3);
							}
						}

					} else {
						tv_odertail_name.setText(orderDetailMsgBean.getName());
						String province = orderDetailMsgBean.getProvince();// 籍贯
						String age = orderDetailMsgBean.getAge();// 年龄
						String schooling = orderDetailMsgBean.getSchooling();
						// Built by string concatenation, so a null part prints as "null"; for
						// example "A", "30" and "B" give "A/30岁/B".
						String pas = (orderDetailMsgBean.getProvince() + "/" + orderDetailMsgBean.getAge() + "岁/" + orderDetailMsgBean.getSchooling());
						{
							// 头像
							if (StringUtil.isNotEmpty(orderDetailMsgBean.getPhoto())) {
								imageLoaderDown.imgdown(OrderdetailActivity.this, orderDetailMsgBean.getPhoto(), iv_odertail_icon);
							} else {
								iv_odertail_icon.setImageResource(R.drawable.default_avatar);
							}
							// The line is shown if any one of the three parts is non-empty, even
							// when the others are empty.
							if (StringUtil.isNotEmpty(province) || StringUtil.isNotEmpty(age) || StringUtil.isNotEmpty(schooling)) {
								tv_odertail_address.setText(pas);
							} else {
								tv_odertail_address.setText("");
							}

						}
						String label = orderDetailMsgBean.getLabel();// 标签
						if (StringUtil.isNotEmpty(label)) {
							// 逗号分割
							String[] strLab = label.split(",");
							// String.split drops trailing empty strings, so a label of "," gives a
							// length-0 array and no adapter; "a,b" gives two labels.
							if (strLab.length != 0) {
								LableAdapter lableAdapter = new LableAdapter(OrderdetailActivity.this, strLab);
								gv_item_header.setAdapter(lableAdapter);
								// The grid height is set after the adapter is attached, so it is
								// based on the label cells just added.
								GridHeightUtil.setGridViewHeightBasedOnChildren(gv_item_header);
							}
						}
						{
							// 薪资与等级
							if (StringUtil.isNotEmpty(orderDetailMsgBean.getSalary())) {
								tv_odertail_money.setText(orderDetailMsgBean.getSalary() + "元/月");
							} else {
								tv_odertail_money.setText("");
							}

							if ("1".equals(orderDetailMsgBean.getYs_level())) {
								iv_odertail_msg.setImageResource(R.drawable.grade_leftbox_1);
							} else if ("2".equals(orderDetailMsgBean.getYs_level())) {
								iv_odertail_msg.setImageResource(R.drawable.grade_leftbox_2);
							} else if ("3".equals(orderDetailMsgBean.getYs_level())) {
								iv_odertail_msg.setImageResource(R.drawable.grade_leftbox_3);
							}
						}
					}
					{
						// 要生了， 立即支付
						borndate = orderDetailMsgBean.getBorndate();
						// A status-"3" order gets the pay-now label only when a birth date exists;
						// the installment loop below can still change this label when the first
						// installment's status is "0".
						if ("3".equals(status) && StringUtil.isNotEmpty(borndate)) {
							tv_immediate_payment.setText("立即支付");
						} else if ("3".equals(status)) {
							tv_immediate_payment.setText("要生了");
						}
						// 预产期
						detail_confinement.setText(orderDetailMsgBean.getDuedate());
						select_detail_address.setText(orderDetailMsgBean.getAddress());
						tv_detail_deduction.setText(orderDetailMsgBean.getCoupons());
						tv_delinkman.setText(orderDetailMsgBean.getUsername());
						tv_subphonemsg.setText(orderDetailMsgBean.getTel());

						requirements2.setText(orderDetailMsgBean.getYs_requirements());
						tv_requirements2.setText(orderDetailMsgBean.getRequirements());
					}
					// Any value other than the exact string "0", null included, shows the discount
					// row.
					if (!"0".equals(orderDetailMsgBean.getPreferential())) {
						line17.setVisibility(View.VISIBLE);
						rl_detail_preferential.setVisibility(View.VISIBLE);
						tv_detail_preferential.setText(orderDetailMsgBean.getPreferential());
					} else {
						line17.setVisibility(View.GONE);
						rl_detail_preferential.setVisibility(View.GONE);

					}
					{
						// The package block appears only when getPackages is non-empty, and then
						// shows the title together with the original and discounted prices.
						if (StringUtil.isEmpty(orderDetailMsgBean.getPackages())) {
							tv_orderdetail_combo.setVisibility(View.GONE);
							relative3.setVisibility(View.GONE);
						} else {
							// 套餐
							tv_orderdetail_combo.setVisibility(View.VISIBLE);
							relative3.setVisibility(View.VISIBLE);
							tv_orderdetail_combo.setText("\t" + orderDetailMsgBean.getPackagetitle());
							tv_combo.setText("￥" + orderDetailMsgBean.getOriginalprice());
							tv_header_combo2.setText("\t￥" + orderDetailMsgBean.getOriginalprice() + "\t");
							tv_privilege1.setText("优惠价：￥" + orderDetailMsgBean.getPackageprice());

						}

					}
					{
						// 总价
						StringBuffer hintMsg1 = new StringBuffer();
						// The total is built as HTML so that the "总价：" prefix is drawn in black.
						hintMsg1.append("<font color='black'>总价：</font>").append("￥" + orderDetailMsgBean.getTotaoprice());
						orderdetail_total_price.setText(Html.fromHtml(hintMsg1 + ""));
					}

					{

						// The adapter is built only once, so a later reply does not rebuild the
						// installment list.
						if (detailLmentAdapter == null && orderDetailMsgBean.getLment() != null) {
							ArrayList<String> lenList = new ArrayList<String>();
							for (int i = 0; i < orderDetailMsgBean.getLment().size(); i++) {
								String sta = orderDetailMsgBean.getLment().get(i).getStatus();
								String payid = orderDetailMsgBean.getLment().get(i).getPayid();

								// Only entries with status "0" are counted; their payids are
								// gathered, but only the count reaches the adapter.
								if ("0".equals(sta)) {
									lenList.add(payid);
								}
								// Only the first installment decides the buttons. For example,
								// statuses "1","0","0" hide the end-employment button, leave
								// payStore null and give the adapter a count of 2.
								if ("1".equals(sta) && i == 0) {
									btn_orderdetail.setVisibility(View.GONE);

								} else if ("0".equals(sta) && i == 0) {
									tv_immediate_payment.setText("立即支付");
									payStore = sta;
								}

							}
							int len1 = lenList.size();
							if (orderDetailMsgBean.getLment() != null) {
								// The adapter gets the full installment list together with the
								// count of entries whose status is "0".
								detailLmentAdapter = new DetailLmentAdapter(OrderdetailActivity.this, orderDetailMsgBean.getLment(), len1);
								lv_ordermsg.setAdapter(detailLmentAdapter);
								LvHeightUtil.setListViewHeightBasedOnChildren(lv_ordermsg);
							}
						}
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON, or that lacks ReturnCode, lands here, and
					// the screen is left unchanged.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				// close runs here and again in onFinish, so the dialog is closed on every path.
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}

	/**
	 * Posts the order number, the user id and a fixed type of "1"; success and error replies are
	 * handled the same way, by showing ReturnInfo in a toast.
	 */
	public void getOut_order(String userid, String ordersn) {
		String urlString = "index.php?g=Inter&m=Interface&a=out_order";
		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
			jsonObject.put("userid", userid);
			jsonObject.put("type", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The progress dialog opens only after the JSON body is built, just before the request is
		// sent.
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						toast(jObj.getString("ReturnInfo"));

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

			@Override
			public void onFinish() {
				close();
			}
		});
	}

	/**
	 * The bundle is final so that the callback can pass it on: ReturnCode "0" leads to the payment
	 * dialog, and any other code leads to the dialog that opens ScreenActivity.
	 */
	public void getBorn(String ordersn, final Bundle bundle) {
		String urlString = "index.php?g=Inter&m=Interface&a=born";
		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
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
					if (jObj.getString("ReturnCode").equals("0")) {
						toast(jObj.getString("ReturnInfo"));
						// Both the toast and the dialog show the same ReturnInfo text.
						showUpdataDialog(jObj.getString("ReturnInfo"), bundle);
					} else {
						toast(jObj.getString("ReturnInfo"));
						showUpdataDialog1(jObj.getString("ReturnInfo"), bundle);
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

			@Override
			public void onFinish() {
				close();
			}
		});
	}

	/**
	 * Shows the server message, and on confirm opens the payment screen with the bundle built in
	 * onClick, which holds ordersn, payid, pay_type and the "payorder" marker.
	 */
	protected void showUpdataDialog(String msg, final Bundle bundle)
	{
		CustomDialogUpd1.Builder builder = new CustomDialogUpd1.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				skipActivityforClass(OrderdetailActivity.this, PaymentStyleActivity.class, bundle);

				// The dialog is dismissed after the navigation call; if the user never presses the
				// button, nothing further happens.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void showUpdataDialog1(String msg, final Bundle bundle)
	{
		CustomDialogUpd1.Builder builder = new CustomDialogUpd1.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Adds an "orderdetail" marker to the same bundle object before opening
				// ScreenActivity, so any later use of that bundle also carries it.
				bundle.putString("orderdetail", "orderdetail");
				skipActivityforClass(OrderdetailActivity.this, ScreenActivity.class, bundle);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
