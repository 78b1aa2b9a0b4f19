/*
 * Collects a high-end custom meal order (a week or day number, a city and a street), applies an
 * optional coupon and posts the order, then opens the payment screen with the order data the
 * server returns. The two radio buttons pick phase "1" (weeks, range 0–40) or "2" (days, range
 * 0–365) and rebuild the picker dialog with that range. Coupon state is shared by onResume, the
 * coupon icon toggle and getSaveOrder through orderCoupons, price, full and strCoupon, where
 * orderCoupons "0" marks a coupon the user turned off.
 */
package com.telbelia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog1;

import org.json.JSONException;
import org.json.JSONObject;

public class HighMadeOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private String phase = "1"; //高端定制标识(1：按周，2：按天)
	private TextView tv_submit_order;
	private RadioButton highorder_combo, high_pregnancy;
	private EditText et_highorder_position, et_highorder_street, highorder_today;
	private TextView tv_highorder_deduction; //减去的折扣
	private Dialog dialog;
	private RelativeLayout rl_highorder_deduction;
	private TextView tv_highorder_price;
	private ImageView highorder_coupon;
	private String strPerson, strTel;
	private String strCoupon = "1"; // 判断优惠券是否选用(2：选用优惠券，1：不选)
	private String orderCoupons; //订单的优惠卷id
	private SharedPreferenceHelper spCoupon = null;
	private RelativeLayout rl_highorder_coupon;
	private String price; //抵用的的价格
	private String full; //满多少可以使用优惠券
	private TextView tv_highorder_coupon;
	/**
	 * Fixed order total, sent as the order price and used as the amount in the coupon threshold
	 * check; it matches the "￥2000" total shown in initView.
	 */
	private String orderPrice = "2000"; //订单的传送的价格
	private String couDescription; //优惠券的描述
	/**
	 * Range handed to the picker dialog; onCheckedChanged resets it to 0–40 for weeks or 0–365 for
	 * days.
	 */
	private int start = 0;
	private int end = 40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highmadeorder);
		addActivity(HighMadeOrderActivity.this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
	}

	@Override
	public void initView() {
		tv_submit_order = (TextView) findViewById(R.id.tv_submit_order);
		highorder_combo = (RadioButton) findViewById(R.id.rb_highorder_combo);
		high_pregnancy = (RadioButton) findViewById(R.id.rb_high_pregnancy);
		highorder_today = (EditText) findViewById(R.id.et_highorder_today);
		// Not focusable, so a tap opens the picker through onClick instead of the keyboard, and
		// the value only arrives through the dialog's OK button.
		highorder_today.setFocusable(false);
		tv_highorder_deduction = (TextView) findViewById(R.id.tv_highorder_deduction);
		et_highorder_street = (EditText) findViewById(R.id.et_highorder_street);
		et_highorder_position = (EditText) findViewById(R.id.et_highorder_position);
		// Not focusable either, so a tap opens SelectCityActivity; the text is refilled from the
		// cityMsg preference in onResume.
		et_highorder_position.setFocusable(false);
		rl_highorder_deduction = (RelativeLayout) findViewById(R.id.rl_highorder_deduction);
		tv_highorder_price = (TextView) findViewById(R.id.tv_highorder_price);
		StringBuffer hintMsg = new StringBuffer();
		hintMsg.append("<font color='#666666'>总价：</font>").append("￥2000");
		tv_highorder_price.setText(Html.fromHtml(hintMsg + ""));
		highorder_coupon = (ImageView) findViewById(R.id.iv_highorder_coupon);
		rl_highorder_coupon = (RelativeLayout) findViewById(R.id.rl_highorder_coupon);
		tv_highorder_coupon = (TextView) findViewById(R.id.tv_highorder_coupon);

		// Built with the week range because phase starts as "1". It must come after
		// highorder_today is found, since the dialog writes the chosen value into that view.
		initDialog(start, end);
		// Without extras, strPerson and strTel stay null; org.json's put then drops the name and
		// tel keys from the request.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			strPerson = bundle.getString("strPerson");
			strTel = bundle.getString("strTel");

		}
	}

	/**
	 * Reread on every resume, so values written to the cityMsg and couponMsg preferences while
	 * this screen was in the background appear on return. A coupon the user turned off stays off
	 * until the coupon icon is tapped again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferenceHelper sp = new SharedPreferenceHelper(HighMadeOrderActivity.this, "cityMsg");
		et_highorder_position.setText(sp.getValue("name"));

		spCoupon = new SharedPreferenceHelper(HighMadeOrderActivity.this, "couponMsg");
		if (!"0".equals(orderCoupons)) {
			orderCoupons = spCoupon.getValue("id");
			price = spCoupon.getValue("price");
		}
		// full and couDescription are reloaded even while the coupon is off, so the threshold
		// check always uses the latest stored coupon.
		full = spCoupon.getValue("full");
		couDescription = spCoupon.getValue("description");
		if (StringUtil.isNotEmpty(orderCoupons)) {
			tv_highorder_deduction.setText(spCoupon.getValue("description"));
		}
	}

	@Override
	public void initonClick() {
		tv_submit_order.setOnClickListener(this);
		rl_highorder_deduction.setOnClickListener(this);
		highorder_combo.setOnCheckedChangeListener(this);
		high_pregnancy.setOnCheckedChangeListener(this);
		et_highorder_position.setOnClickListener(this);
		highorder_coupon.setOnClickListener(this);
		highorder_today.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_highorder_today: //选择高端定制日期
			dialog.show();
			break;
		case R.id.et_highorder_position:
			Bundle bundle = new Bundle();
			bundle.putString("highmade", "highmade");
			skipActivityforClass(this, SelectCityActivity.class, bundle);
			break;
		case R.id.rl_highorder_deduction: //立减金额
			skipActivityforClass(HighMadeOrderActivity.this, MyCouponActivity.class, null);
			break;
		case R.id.iv_highorder_coupon: //是否选用优惠券
			// Toggle: from "1", reload the coupon id and price and mark it chosen; otherwise set
			// orderCoupons to "0", which stops onResume from reloading the id and lets
			// getSaveOrder skip the threshold.
			if ("1".equals(strCoupon)) {
				highorder_coupon.setImageResource(R.drawable.choice_b);
				toast("您的消费金额不满" + full + "元");
				orderCoupons = spCoupon.getValue("id");
				price = spCoupon.getValue("price");
				strCoupon = "2"; // 判断优惠券是否选用(2：选用优惠券，1：不选)
			} else {
				highorder_coupon.setImageResource(R.drawable.choice_a);
				toast("已取消使用优惠券");
				strCoupon = "1";
				orderCoupons = "0";
				price = "0";
			}
			break;
		case R.id.tv_submit_order: //提交订单
			// Checks run in this order: coupon threshold, then date, city and street. The first
			// failing check shows its toast and stops, so with full "2500" and orderPrice "2000"
			// no request is sent.
			String street = et_highorder_street.getText().toString().trim();
			String position = et_highorder_position.getText().toString().trim();
			String date = highorder_today.getText().toString().trim();
			// A coupon in use runs the threshold check; the "0" left by deselecting passes it.
			// If the check returns false, the order is not submitted.
			if (StringUtil.isNotEmpty(orderCoupons)) {
				if (!getSaveOrder(orderPrice)) {
					break;
				}
			}
			if (StringUtil.isNotEmpty(date)) {
				if (StringUtil.isNotEmpty(position)) {
					if (StringUtil.isNotEmpty(street)) {
						getDiet_booking(getCustId(HighMadeOrderActivity.this), date, position, street, orderCoupons, price);
					} else {
						toast("请输入街道地址！");
					}
				} else {
					toast("请输入所在地区！");
				}
			} else {
				// The empty-date message names weeks or days to match the current phase.
				if ("1".equals(phase)) {
					toast("请填写周数！");
				} else {
					toast("请填写天数！");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each button unchecks the other, clears the chosen value and rebuilds the dialog, so a
		// number picked in weeks never carries over into days. Only the isChecked branch acts, so
		// the callback fired by the uncheck does nothing.
		switch (buttonView.getId()) {
		case R.id.rb_highorder_combo:
			if (highorder_combo.isChecked()) {
				phase = "1"; //高端定制标签
				high_pregnancy.setChecked(false);
				highorder_today.setHint("第几周");
				highorder_today.setText("");
				start = 0;
				end = 40;
				initDialog(start, end);
			}
			break;
		case R.id.rb_high_pregnancy:
			if (high_pregnancy.isChecked()) {
				phase = "2"; //高端定制标签
				highorder_combo.setChecked(false);
				highorder_today.setHint("第几天");
				highorder_today.setText("");
				start = 0;
				end = 365;
				initDialog(start, end);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * @category 定制配餐(高端产品)
	 * @param userid			用户编号标识
	 * @param date				预约时间
	 * @param position			预约城市
	 * @param street			预约地址
	 * @param coupons			优惠券id
	 * @param price				优惠券金额
	 */
	public void getDiet_booking(String userid, String date, String position, String street, String coupons, String price) {

		String urlString = "index.php?g=Inter&m=Interface&a=diet_booking";
		RequestParams params = new RequestParams();
		// All fields go into one JSON string, sent as the single postData form field.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("type_id", "2");
			jsonObject.put("physicaltype", "");
			jsonObject.put("name", strPerson);
			jsonObject.put("tel", strTel);
			// price carries orderPrice; the coupon amount travels separately under "coupons".
			jsonObject.put("price", orderPrice);
			jsonObject.put("phase", phase);
			jsonObject.put("date", date);
			jsonObject.put("city", position);
			jsonObject.put("address", street);
			// An empty coupon id is sent as "0", the same value a deselected coupon has.
			if (StringUtil.isNotEmpty(coupons)) { //优惠券id
				jsonObject.put("couponsid", coupons);
			} else {
				jsonObject.put("couponsid", "0");
			}
			if (StringUtil.isNotEmpty(price)) { //优惠券金额
				jsonObject.put("coupons", price);
			} else {
				jsonObject.put("coupons", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The progress dialog opened here is closed by onFinish, and also by onFailure.
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {

				Log.i("TAG", "我的订单：" + response);
				try {

					JSONObject jObj = new JSONObject(response.toString().trim());
					String returnCode = jObj.getString("ReturnCode");
					// ReturnCode "0" forwards the four Data fields to PaymentStyleActivity; any
					// other code shows ReturnInfo. A missing key throws JSONException, which is
					// logged, and the screen stays.
					if (returnCode.equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						String ordersn = jsonObj.getString("ordersn");
						String payid = jsonObj.getString("payid");
						String content = jsonObj.getString("content");
						String pay_type = jsonObj.getString("pay_type");

						Bundle bundle = new Bundle();
						bundle.putString("ordersn", ordersn);
						bundle.putString("payid", payid);
						bundle.putString("pay_type", pay_type);
						bundle.putString("content", content);
						skipActivityforClass(HighMadeOrderActivity.this, PaymentStyleActivity.class, bundle);
						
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
	 * Amounts may have decimals, and an empty or unknown one counts as 0. With money 2000, full
	 * 1500 gives true and full 2500 gives false; on false the coupon row is shown and strCoupon
	 * becomes "2".
	 */
	public boolean getSaveOrder(String money) {
		if ("0".equals(orderCoupons)) { // 已取消使用优惠券：没有门槛
			return true;
		}
		boolean result = false;
		if (StringUtil.toAmount(money) >= (StringUtil.toAmount(full))) {
			double remaining = StringUtil.toAmount(money) - StringUtil.toAmount(price);
			tv_highorder_coupon.setText("可以使用优惠券，" + couDescription);
			result = true;
		} else {
			// On failure strCoupon becomes "2", so the next icon tap takes the deselect branch,
			// which sets orderCoupons to "0" and lets the next submit through.
			rl_highorder_coupon.setVisibility(View.VISIBLE);
			highorder_coupon.setImageResource(R.drawable.choice_b);
			strCoupon = "2";
			tv_highorder_coupon.setText("您当前不可以使用优惠券");
			toast("您的消费金额不满" + full + "元");
		}
		return result;
	}

	/**
	 * 定制配餐 初始化 订单日期(正式_高端定制)
	 */
	private void initDialog(int sta, int en) {

		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);

		// Each call replaces the dialog with a new instance for the given range. The listener
		// writes the picked value into highorder_today only for the OK button.
		dialog = new TimeDialog1(HighMadeOrderActivity.this, com.telbelia.R.style.gril_dialog, highorder_today, metric.heightPixels, sta, en,

				new TimeDialog1.MyDialogListener1() { // 添加监听

					@Override
					public void onClick(View view, String msg) {
						switch (view.getId()) {
						case R.id.bt_ok: // 确定按钮
							highorder_today.setText(msg);
							break;
						}
					}
				});
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog sits at the bottom of the screen and spans the full display width.
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth();

		window.setAttributes(lp);
		dialog.setCancelable(true);
	}

}
