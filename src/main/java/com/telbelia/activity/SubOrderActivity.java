/*
 * Builds the order-confirmation screen for four order kinds (quick order, appointment of a chosen
 * worker, level appointment, child care), picked by which Intent extra equals its own key.
 * onCreate picks a layout, and initView(Bundle) binds views and reads saved order data from
 * SharedPreferenceHelper stores; then it starts async HttpUtil posts for payment style, level
 * prices, worker info and add-on packages. The selected level price (priceMsg) plus any expanded
 * package price becomes subMitmoney, and getSaveOrder checks it against the coupon threshold.
 * Submitting posts a JSON postData to one of several endpoints, and getSubscribe then shows a
 * popup whose confirm button opens PaymentStyleActivity.
 */
package com.telbelia.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.LableAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.HerlevelBean;
import com.telbelia.bean.HerlevelMsgBean;
import com.telbelia.bean.SubComboBean;
import com.telbelia.bean.SubComboMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.GridHeightUtil;
import com.telbelia.view.view.HeaderView;
import com.telbelia.view.view.RoundImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubOrderActivity extends BaseActivity {
	private TextView iv_rank;
	private ImageView iv_quicek_msg;
	private TextView tv_quick_name, tv_qurequire, tv_quick_address,
			tv_quick_money, tv_remark, tv_money, tv_deposit, tv_total_price,
			tv_payable;
	private Button tv_step;
	private ExpandableListView elistview;
	private View header, footer, popupView;
	private ImageView iv_love, iv_jewel, iv_crown, iv_love_line, iv_jewel_line,
			iv_crown_line, highorder_coupon;
	private RelativeLayout rl_appreciation, rl_quick_msg1, rl_quick_msg2,
			rl_payment_style, rl_highorder_coupon;
	private GridView item_quick;
	private HeaderView header_view;
	private TextView middleText, tv_highorder_coupon;
	private RoundImageView iv_quick_order;
	private ImageLoaderDown imageLoaderDown;
	private PopupWindow popupWindow;
	private TextView tv_ok, tv_cancel;
	private WebView tv_alipay_content;
	private SharedPreferenceHelper sp = null, spebergen = null;
	private SharedPreferenceHelper spMap;
	/**
	 * Created once, by the first successful add_value_package response, and attached to elistview
	 * then.
	 */
	private SubmitAdapter cAdapter = null;
	/**
	 * Group position of the previous group click, or -1 before any click; the group listener uses
	 * it to collapse the old group when another is opened.
	 */
	private int lastClick = -1;
	/**
	 * Group position of the most recent click; a second click on the same position clears the
	 * chosen package.
	 */
	private int isSel;
	/**
	 * Share taken from the first payment style, stored as a fraction (a "percentage" of 30 becomes
	 * 0.3).
	 */
	private double percentage;
	private String type_id, userid, tel, name, address, duedate, requirements,
			agetype, nativeplace, character, label, ys_requirements,
			couponPrice, full, couDescription;
	/**
	 * msg holds the value of whichever kind extra matched ("quickorder", "ebergen", "ecombo" or
	 * "echild"), and onClick uses it to choose the submit endpoint.
	 */
	private String msg, ysid, e_type, totalprice, orderdetailMsg, coupons,
			orderCoupons;
	private int index = 0;
	private String ys_level, packages, ys_price1, ys_price2, ys_price3;
	private String herMsg1, herMsg2, herMsg3;
	private String packageprice, description, strChild, ordersn, payid,
			content, pay_type;
	/**
	 * subMitmoney is the total last shown by getPrice or getPrice1, and every submit builder sends
	 * it as totalprice; orderDetail is the existing order number, which getEdit_order uses.
	 */
	private String subMitmoney, orderDetail;
	private ArrayList<SubComboMsgBean> subcombomsgbean;
	private ArrayList<String> msgList;
	/**
	 * Accumulates package beans from each add_value_package response; the adapter itself is built
	 * on subcombomsgbean instead.
	 */
	private ArrayList<SubComboMsgBean> subcombomsgbeanList = new ArrayList<SubComboMsgBean>();
	private SharedPreferenceHelper spCoupon = null;
	/**
	 * Coupon toggle state for the coupon icon: "1" makes the next tap re-apply the saved coupon,
	 * and any other value makes it cancel the coupon; getSaveOrder sets it to "2" when the
	 * threshold is not met.
	 */
	private String strCoupon = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The child-care kind uses a layout whose views sit directly in the activity; every other
		// kind with extras uses a layout whose fields come from a list header and footer.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if ("echild".equals(bundle.getString("echild"))) {
				setContentView(R.layout.quickorder_fragment);
			} else {
				setContentView(R.layout.quickorder_fragment1);
			}
		}
		// Both registrations come before initView, so the activity is tracked even though initView
		// starts network calls that outlive onCreate.
		addActivity(SubOrderActivity.this);
		SesApplication.getInstance().addActivity(this);
		initView(bundle);
		initonClick();
		initData();
	}

	@SuppressWarnings({ "deprecation" })
	public void initView(Bundle bundle) {
		imageLoaderDown = new ImageLoaderDown();
		// The coupon id, amount, spending threshold and description are read once here; the coupon
		// toggle re-reads id and price later, and getSaveOrder compares totals against full.
		spCoupon = new SharedPreferenceHelper(this, "couponMsg");
		orderCoupons = spCoupon.getValue("id");
		couponPrice = spCoupon.getValue("price");
		full = spCoupon.getValue("full");
		couDescription = spCoupon.getValue("description");
		elistview = (ExpandableListView) findViewById(R.id.elist_suborder);
		// Removing the group indicator and dividers leaves each package row to draw its own check
		// image in getGroupView.
		elistview.setGroupIndicator(null);
		elistview.setChildDivider(null);
		elistview.setDivider(null);
		// The view ids are the same in both branches; only the parent differs (the activity for
		// child care, otherwise the inflated header and footer).
		if (StringUtil.isNotEmpty(bundle.getString("echild"))) {
			highorder_coupon = (ImageView) findViewById(R.id.iv_subscribe_sub);
			rl_highorder_coupon = (RelativeLayout) findViewById(R.id.rl_subscribe_sub);
			tv_highorder_coupon = (TextView) findViewById(R.id.tv_subscribe_sub);
			tv_step = (Button) findViewById(R.id.tv_step);
			tv_total_price = (TextView) findViewById(R.id.tv_total_price);
			tv_payable = (TextView) findViewById(R.id.tv_payable);
			rl_payment_style = (RelativeLayout) findViewById(R.id.rl_payment_style);
			tv_qurequire = (TextView) findViewById(R.id.tv_qurequire);
			tv_money = (TextView) findViewById(R.id.tv_money);
			rl_appreciation = (RelativeLayout) findViewById(R.id.rl_appreciation);
			tv_remark = (TextView) findViewById(R.id.tv_remark);
			iv_love = (ImageView) findViewById(R.id.iv_love);
			iv_jewel = (ImageView) findViewById(R.id.iv_jewel);
			iv_crown = (ImageView) findViewById(R.id.iv_crown);
			iv_love_line = (ImageView) findViewById(R.id.iv_love_line);
			iv_jewel_line = (ImageView) findViewById(R.id.iv_jewel_line);
			iv_crown_line = (ImageView) findViewById(R.id.iv_crown_line);
			iv_rank = (TextView) findViewById(R.id.iv_rank);
			rl_quick_msg1 = (RelativeLayout) findViewById(R.id.rl_quick_msg1);
			rl_quick_msg2 = (RelativeLayout) findViewById(R.id.rl_quick_msg2);
			iv_quick_order = (RoundImageView) findViewById(R.id.iv_quick_order);
			tv_quick_name = (TextView) findViewById(R.id.tv_quick_name);
			tv_quick_address = (TextView) findViewById(R.id.tv_quick_address);
			item_quick = (GridView) findViewById(R.id.gv_item_quick);
			iv_quicek_msg = (ImageView) findViewById(R.id.iv_quicek_msg);
			tv_quick_money = (TextView) findViewById(R.id.tv_quick_money);
			tv_deposit = (TextView) findViewById(R.id.tv_deposit);
		} else {
			header = this.getLayoutInflater().inflate(
					R.layout.header_suborder, null);
			footer = this.getLayoutInflater().inflate(
					R.layout.footer_suborder, null);
			// The header and footer are added before any adapter is set, which older
			// ExpandableListView versions require for addHeaderView and addFooterView.
			elistview.addHeaderView(header);
			elistview.addFooterView(footer);
			highorder_coupon = (ImageView) footer
					.findViewById(R.id.iv_subscribe_sub);
			rl_highorder_coupon = (RelativeLayout) footer
					.findViewById(R.id.rl_subscribe_sub);
			tv_highorder_coupon = (TextView) footer
					.findViewById(R.id.tv_subscribe_sub);
			tv_step = (Button) footer.findViewById(R.id.tv_step);
			tv_total_price = (TextView) footer.findViewById(R.id.tv_total_price);
			tv_payable = (TextView) footer.findViewById(R.id.tv_payable);
			rl_payment_style = (RelativeLayout) footer
					.findViewById(R.id.rl_payment_style);
			tv_qurequire = (TextView) footer.findViewById(R.id.tv_qurequire);
			tv_deposit = (TextView) footer.findViewById(R.id.tv_deposit);

			tv_money = (TextView) header.findViewById(R.id.tv_money);
			rl_appreciation = (RelativeLayout) header
					.findViewById(R.id.rl_appreciation);
			tv_remark = (TextView) header.findViewById(R.id.tv_remark);
			iv_love = (ImageView) header.findViewById(R.id.iv_love);
			iv_jewel = (ImageView) header.findViewById(R.id.iv_jewel);
			iv_crown = (ImageView) header.findViewById(R.id.iv_crown);
			iv_love_line = (ImageView) header.findViewById(R.id.iv_love_line);
			iv_jewel_line = (ImageView) header.findViewById(R.id.iv_jewel_line);
			iv_crown_line = (ImageView) header.findViewById(R.id.iv_crown_line);
			iv_rank = (TextView) header.findViewById(R.id.iv_rank);
			rl_quick_msg1 = (RelativeLayout) header
					.findViewById(R.id.rl_quick_msg1);
			rl_quick_msg2 = (RelativeLayout) header
					.findViewById(R.id.rl_quick_msg2);
			iv_quick_order = (RoundImageView) header
					.findViewById(R.id.iv_quick_order);
			tv_quick_name = (TextView) header.findViewById(R.id.tv_quick_name);
			tv_quick_address = (TextView) header
					.findViewById(R.id.tv_quick_address);
			item_quick = (GridView) header.findViewById(R.id.gv_item_quick);
			iv_quicek_msg = (ImageView) header.findViewById(R.id.iv_quicek_msg);
			tv_quick_money = (TextView) header
					.findViewById(R.id.tv_quick_money);
		}
		userid = getCustId(this);
		spMap = new SharedPreferenceHelper(this, "nameCity");
		// 支付
		popupView = this.getLayoutInflater()
				.inflate(R.layout.aliay_popup, null);
		// The popup fills the screen and is focusable (last argument true); getSubscribe shows it
		// after an order is created.
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setTouchable(true);
		// ARGB colour with alpha 0xb0, so the dimmed screen behind the popup stays partly visible.
		ColorDrawable background = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(background);
		tv_alipay_content = (WebView) popupView
				.findViewById(R.id.tv_alipay_content);
		tv_ok = (TextView) popupView.findViewById(R.id.tv_ok);
		tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);

		header_view = (HeaderView) findViewById(R.id.header_view);
		middleText = (TextView) header_view.findViewById(R.id.middleText);
		// Started before the kind-specific branch; its response later fills tv_deposit and
		// percentage asynchronously.
		getPay_style();
		if (bundle != null) {
			// These shared fields are set first for every kind; the appointment branch below
			// overwrites some of them from its own preference store.
			ys_requirements = bundle.getString("ys_requirements");
			duedate = bundle.getString("duedate");
			address = bundle.getString("address");
			coupons = bundle.getString("coupons");
			requirements = bundle.getString("requirements");
			agetype = bundle.getString("agetype");
			nativeplace = bundle.getString("nativeplace");
			character = bundle.getString("character");

			// 快速下单
			if ("quickorder".equals(bundle.getString("quickorder"))) {
				type_id = "4";
				sp = new SharedPreferenceHelper(this, "ecombo_order");
				tel = sp.getValue("strTel");
				name = sp.getValue("strPerson");
				middleText.setText("快速下单");
				iv_rank.setText("e嫂等级");
				msg = bundle.getString("quickorder");
				rl_quick_msg1.setVisibility(View.GONE);
				rl_quick_msg2.setVisibility(View.VISIBLE);
				getHerlevel();
			} else if ("ebergen".equals(bundle.getString("ebergen"))) {
				type_id = "2"; // 预约
				spebergen = new SharedPreferenceHelper(this, "appointedOrder");
				ysid = spebergen.getValue("ysid");
				e_type = spebergen.getValue("type_id");
				ys_level = spebergen.getValue("level");
				totalprice = spebergen.getValue("salary");
				description = spebergen.getValue("description");
				tv_remark.setText(description);
				tel = spebergen.getValue("strTel");
				name = spebergen.getValue("strPerson");

				agetype = spebergen.getValue("agetype");
				nativeplace = spebergen.getValue("nativeplace");
				character = spebergen.getValue("character");
				orderDetail = spebergen.getValue("ordersn");
				ys_requirements = spebergen.getValue("ys_requirements");
				duedate = bundle.getString("duedate");
				address = bundle.getString("address");
				coupons = bundle.getString("coupons");
				requirements = bundle.getString("requirements");
				// The "orderdetail" value switches submission to getEdit_order and changes the
				// payable label in getPrice/getPrice1.
				orderdetailMsg = bundle.getString("orderdetail");
				rl_quick_msg1.setVisibility(View.VISIBLE);
				rl_quick_msg2.setVisibility(View.GONE);
				middleText.setText("预约e嫂");
				iv_rank.setText("钦点e嫂");
				msg = bundle.getString("ebergen");
				tv_qurequire.setVisibility(View.GONE);
				// The coupon check runs before the total is rendered, so the coupon row text
				// matches the starting price; getPrice1 then checks again with the same amount.
				priceMsg = totalprice;
				if (StringUtil.isNotEmpty(orderCoupons)) {
					getSaveOrder(priceMsg);
				}
				if (StringUtil.isNotEmpty(priceMsg)) {
					getPrice1(priceMsg);
				}
				getHer_info(ysid, userid);
			}
			// 预约
			else if ("ecombo".equals(bundle.getString("ecombo"))) {
				sp = new SharedPreferenceHelper(this, "ecombo_order");
				type_id = "1";
				ysid = sp.getValue("ysid");
				e_type = sp.getValue("type_id");
				ys_level = sp.getValue("ys_level");
				totalprice = sp.getValue("ys_price");
				description = sp.getValue("description");
				tv_remark.setText(description);
				tel = sp.getValue("strTel");
				name = sp.getValue("strPerson");
				tv_money.setText("价格：￥" + totalprice);
				// e_type "1", "2" or "3" shows exactly one of the three level marks; any other
				// value leaves all three as the layout set them.
				if ("1".equals(e_type)) {
					iv_love.setVisibility(View.VISIBLE);
					iv_jewel.setVisibility(View.INVISIBLE);
					iv_crown.setVisibility(View.INVISIBLE);
					getTextMsg("爱心e嫂");
				} else if ("2".equals(e_type)) {
					iv_love.setVisibility(View.INVISIBLE);
					iv_jewel.setVisibility(View.VISIBLE);
					iv_crown.setVisibility(View.INVISIBLE);
					getTextMsg("钻石e嫂");
				} else if ("3".equals(e_type)) {
					iv_love.setVisibility(View.INVISIBLE);
					iv_jewel.setVisibility(View.INVISIBLE);
					iv_crown.setVisibility(View.VISIBLE);
					getTextMsg("皇冠e嫂");
				}

				iv_rank.setText("e嫂等级");
				middleText.setText("预约e嫂");
				rl_quick_msg1.setVisibility(View.GONE);
				rl_quick_msg2.setVisibility(View.VISIBLE);
				msg = bundle.getString("ecombo");
				priceMsg = totalprice;
				if (StringUtil.isNotEmpty(orderCoupons)) {
					getSaveOrder(priceMsg);
				}
				if (StringUtil.isNotEmpty(priceMsg)) {
					getPrice1(priceMsg);
				}
				getHerlevel();
			}
			// 育儿套餐
			else if ("echild".equals(bundle.getString("echild"))) {
				middleText.setText("预约育儿嫂");
				rl_appreciation.setVisibility(View.GONE);
				sp = new SharedPreferenceHelper(this, "ecombo_order");
				type_id = "3"; // 育儿
				ysid = sp.getValue("ysid");
				e_type = sp.getValue("type_id");
				ys_level = sp.getValue("ys_level");
				totalprice = sp.getValue("ys_price");
				description = sp.getValue("description");
				tv_remark.setText(description);
				tel = sp.getValue("strTel");
				name = sp.getValue("strPerson");
				tv_money.setText("价格：￥" + totalprice);
				iv_rank.setText("育儿嫂等级");
				rl_quick_msg1.setVisibility(View.GONE);
				rl_quick_msg2.setVisibility(View.VISIBLE);
				msg = bundle.getString("echild");
				rl_payment_style.setVisibility(View.VISIBLE);
				// The long-box images are swapped in for all three marks so the child-care layout
				// uses its own artwork; visibility then marks the chosen level.
				if ("1".equals(e_type)) {
					iv_love.setImageResource(R.drawable.grade_longbox_1);
					iv_love.setVisibility(View.VISIBLE);
					iv_jewel.setImageResource(R.drawable.grade_longbox_2);
					iv_jewel.setVisibility(View.INVISIBLE);
					iv_crown.setImageResource(R.drawable.grade_longbox_3);
					iv_crown.setVisibility(View.INVISIBLE);
					getTextMsg("爱心育儿嫂");
				} else if ("2".equals(e_type)) {
					iv_love.setImageResource(R.drawable.grade_longbox_1);
					iv_love.setVisibility(View.INVISIBLE);
					iv_jewel.setImageResource(R.drawable.grade_longbox_2);
					iv_jewel.setVisibility(View.VISIBLE);
					iv_crown.setImageResource(R.drawable.grade_longbox_3);
					iv_crown.setVisibility(View.INVISIBLE);
					getTextMsg("钻石育儿嫂");
				} else if ("3".equals(e_type)) {
					iv_love.setImageResource(R.drawable.grade_longbox_1);
					iv_love.setVisibility(View.INVISIBLE);
					iv_jewel.setImageResource(R.drawable.grade_longbox_2);
					iv_jewel.setVisibility(View.INVISIBLE);
					iv_crown.setImageResource(R.drawable.grade_longbox_3);
					iv_crown.setVisibility(View.VISIBLE);
					getTextMsg("皇冠育儿嫂");
				}
				priceMsg = totalprice;
				if (StringUtil.isNotEmpty(orderCoupons)) {
					getSaveOrder(priceMsg);
				}
				if (StringUtil.isNotEmpty(priceMsg)) {
					getPrice1(priceMsg);
				}
				getParenting();
			}
		}

		// Add-on packages are only offered to non-child-care kinds, filtered by the city saved
		// under "mapCity".
		if (!"echild".equals(msg)) {
			getAdd_value_package(spMap.getValue("mapCity"));
		}
		// Group clicks are fully handled here: the listener returns true, so ExpandableListView
		// never toggles groups by itself, and at most one package stays expanded.
		elistview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// A repeated click on the same group cancels the package: packages and
						// packageprice are blanked and the total falls back to the level price
						// alone.
						if (isSel == groupPosition) {
							packages = packageprice = "";
							getPrice1(priceMsg);
							isSel = groupPosition;
						} else {
							isSel = groupPosition;
						}
						// Before any click, group 0 may be expanded; the first click collapses it,
						// and index keeps this from repeating.
						if (lastClick == -1
								&& elistview.isGroupExpanded(groupPosition)) {
							if (index == 0) {
								elistview.collapseGroup(0);
							}
							index++;
						} else if (lastClick == -1
								&& !elistview.isGroupExpanded(groupPosition)) {
							if (index == 0) {
								elistview.collapseGroup(0);
								elistview.expandGroup(groupPosition);
								elistview.setSelectionFromTop(groupPosition, 0);
							}
						}
						// Switching groups collapses the previous one and toggles the new one;
						// getGroupView then picks up the newly expanded package and reprices.
						if (lastClick != -1 && lastClick != groupPosition) {
							if (elistview.isGroupExpanded(lastClick)) {
								elistview.collapseGroup(lastClick);
							}
							if (!elistview.isGroupExpanded(groupPosition)) {
								elistview.expandGroup(groupPosition);
								elistview.setSelectionFromTop(groupPosition, 0);
							} else {
								elistview.collapseGroup(groupPosition);
							}

						} else if (lastClick == groupPosition) {
							if (elistview.isGroupExpanded(groupPosition)) {
								elistview.collapseGroup(groupPosition);
							} else {
								if (!elistview.isGroupExpanded(groupPosition)) {
									elistview.expandGroup(groupPosition);
									elistview.setSelectionFromTop(
											groupPosition, 0);
								}
							}
						}
						// Recorded after all branches so the next click compares against this
						// group.
						lastClick = groupPosition;
						return true;
					}
				});
	}

	@Override
	public void initView() {

	}

	@Override
	public void initonClick() {
		// Every id below is routed back to onClick; tv_ok and tv_cancel live in the payment popup,
		// not in the screen layout.
		tv_step.setOnClickListener(this);
		iv_love_line.setOnClickListener(this);
		iv_jewel_line.setOnClickListener(this);
		iv_crown_line
				.setOnClickListener(this);
		highorder_coupon
				.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm in the payment popup: it needs ordersn and payid from a successful getSubscribe,
		// and on a missing value it toasts and leaves the popup open.
		case R.id.tv_ok:
			Bundle bundle = new Bundle();
			bundle.putString("ordersn", ordersn);
			bundle.putString("payid", payid);
			bundle.putString("pay_type", pay_type);
			bundle.putString("content", content);
			if (StringUtil.isEmpty(ordersn)) {
				toast("请获取订单号！");
				break;
			}
			if (StringUtil.isEmpty(payid)) {
				toast("请获取支付id号！");
				break;
			}
			skipActivityforClass(this, PaymentStyleActivity.class, bundle);
			popupWindow.dismiss();
			break;
		// Cancelling payment still leaves the order created, so the user is sent to the order
		// list.
		case R.id.tv_cancel:
			popupWindow.dismiss();
			skipActivityforClassClose(this, MyOrderActivity.class, null);
			break;
		// Toggles the coupon. The "1" path restores the saved coupon id and price; the other path
		// sets both to "0", which getSaveOrder treats as no coupon and always accepts.
		case R.id.iv_subscribe_sub:
			if ("1".equals(strCoupon)) {
				highorder_coupon.setImageResource(R.drawable.choice_b);
				toast("您的消费金额不满" + full + "元");
				orderCoupons = spCoupon.getValue("id");
				couponPrice = spCoupon.getValue("price");
				strCoupon = "2";
			} else {
				highorder_coupon.setImageResource(R.drawable.choice_a);
				toast("已取消使用优惠券");
				strCoupon = "1";
				orderCoupons = "0";
				couponPrice = "0";
			}
			break;
		// Submit: with a coupon id set, the current total must pass the coupon threshold. Then
		// empty ids or prices become "0" so the server always gets both fields, and msg picks the
		// endpoint.
		case R.id.tv_step:
			if (StringUtil.isNotEmpty(orderCoupons)) {
				if (getSaveOrder(subMitmoney + "") == false) {
					break;
				}
			}
			if (StringUtil.isEmpty(orderCoupons)) {
				orderCoupons = "0";
			}
			if (StringUtil.isEmpty(couponPrice)) {
				couponPrice = "0";
			}

			if ("ecombo".equals(msg)) {
				getHer_level_package(orderCoupons, couponPrice);
			} else if ("ebergen".equals(msg)) {
				// When this screen was opened from an existing order's detail, the worker change
				// is sent via edit_order and no new order is created.
				if ("orderdetail".equals(orderdetailMsg)) {
					getEdit_order();
				} else {
					getHer_booking(orderCoupons, couponPrice);
				}
			} else if ("quickorder".equals(msg)) {
				getFast_order(orderCoupons, couponPrice);
			} else if ("echild".equals(msg)) {
				getParenting_package(orderCoupons, couponPrice);
			}
			break;
		// Level button: ys_level becomes the level id loaded by getHerlevel or getParenting, and
		// priceMsg becomes that level's price; an expanded package adds its price through
		// getPrice.
		case R.id.iv_love_line:
			iv_love.setVisibility(View.VISIBLE);
			iv_jewel.setVisibility(View.INVISIBLE);
			iv_crown.setVisibility(View.INVISIBLE);
			tv_money.setText("价格：￥" + ys_price1);
			if ("echild".equals(msg)) {
				getTextMsg("爱心育儿嫂");
			} else {
				getTextMsg("爱心e嫂");
			}
			priceMsg = ys_price1;
			ys_level = herMsg1;
			// If the level list has not loaded yet, the price is empty and the total is left
			// unchanged.
			if (StringUtil.isNotEmpty(priceMsg)) {
				if (StringUtil.isNotEmpty(packageprice)) {
					getPrice(priceMsg, packageprice);
				} else {
					getPrice1(priceMsg);
				}
			}
			break;
		case R.id.iv_jewel_line:
			iv_love.setVisibility(View.INVISIBLE);
			iv_jewel.setVisibility(View.VISIBLE);
			iv_crown.setVisibility(View.INVISIBLE);
			tv_money.setText("价格：￥" + ys_price2);
			if ("echild".equals(msg)) {
				getTextMsg("钻石育儿嫂");
			} else {
				getTextMsg("钻石e嫂");
			}
			ys_level = herMsg2;
			priceMsg = ys_price2;
			if (StringUtil.isNotEmpty(priceMsg)) {
				if (StringUtil.isNotEmpty(packageprice)) {
					getPrice(priceMsg, packageprice);
				} else {
					getPrice1(priceMsg);
				}
			}
			break;
		case R.id.iv_crown_line:
			iv_love.setVisibility(View.INVISIBLE);
			iv_jewel.setVisibility(View.INVISIBLE);
			iv_crown.setVisibility(View.VISIBLE);
			tv_money.setText("价格：￥" + ys_price3);
			if ("echild".equals(msg)) {
				getTextMsg("皇冠育儿嫂");
			} else {
				getTextMsg("皇冠e嫂");
			}
			ys_level = herMsg3;
			priceMsg = ys_price3;
			if (StringUtil.isNotEmpty(priceMsg)) {
				if (StringUtil.isNotEmpty(packageprice)) {
					getPrice(priceMsg, packageprice);
				} else {
					getPrice1(priceMsg);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 增值套餐
	 */
	public void getAdd_value_package(final String city) {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=add_value_package";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("city", city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// All endpoints in this class take their JSON as a single form field named postData.
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "增值套餐：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// ReturnCode "0" means success for every endpoint here; other codes show
					// ReturnInfo as a toast.
					if (jObj.getString("ReturnCode").equals("0")) {
						java.lang.reflect.Type type = new TypeToken<SubComboBean>() {
						}.getType();
						Gson gson = new Gson();
						SubComboBean json = gson
								.fromJson(response, type);
						subcombomsgbean = json.getData();
						for (int i = 0; i < subcombomsgbean.size(); i++) {
							msgList = new ArrayList<String>();
							SubComboMsgBean subComboMsg = subcombomsgbean
									.get(i);
							msgList.add(subComboMsg.getContent());
							subComboMsg.setDateList(msgList);
							subcombomsgbeanList.add(subComboMsg);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
						// On failure an empty list replaces the data, so the loop below and the
						// adapter get no groups instead of a stale list.
						subcombomsgbean = new ArrayList<SubComboMsgBean>();
					}
					if (subcombomsgbeanList != null) {
						for (SubComboMsgBean e : subcombomsgbean) {
							subcombomsgbeanList.add(e);
						}
					}
					// Only the first response creates an adapter; later calls leave the existing
					// adapter bound to its original list.
					if (cAdapter == null) {
						cAdapter = new SubmitAdapter(SubOrderActivity.this,
								subcombomsgbean);
						elistview.setAdapter(cAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				// Both failure and finish close the progress dialog; onFinish follows success or
				// failure in the async handler, so close can run twice.
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}

	/**
	 * 预约e嫂
	 */
	public void getHer_booking(String orderCoupons, String couponPrice) {
		String urlString = "index.php?g=Inter&m=Interface&a=her_booking";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type_id", type_id);
			jsonObject.put("userid", userid);
			jsonObject.put("ysid", ysid);
			// A return from inside the try skips the post below entirely, so nothing is sent on
			// validation failure.
			if (!StringUtil.isNotEmpty(ys_level)) {
				toast("等级不能为空！");
				return;
			}
			jsonObject.put("ys_level", ys_level);
			if (StringUtil.isNotEmpty(packages)) {
				jsonObject.put("package", packages);
			} else {
				jsonObject.put("package", "");
			}
			if (!StringUtil.isNotEmpty(subMitmoney)) {
				toast("价格不能为空！");
				return;
			}
			jsonObject.put("totalprice", subMitmoney); // 总价
			jsonObject.put("tel", tel);
			jsonObject.put("name", name);
			jsonObject.put("agetype", agetype);
			jsonObject.put("nativeplace", nativeplace);
			jsonObject.put("character", character);
			jsonObject.put("address", address);
			jsonObject.put("duedate", duedate);
			jsonObject.put("couponsid", orderCoupons);
			jsonObject.put("coupons", couponPrice);
			jsonObject.put("ys_requirements", ys_requirements);
			jsonObject.put("requirements", requirements);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		getSubscribe(urlString, params);
	}

	/**
	 * 预约e嫂套餐
	 */
	public void getHer_level_package(String orderCoupons, String couponPrice) {
		String urlString = "index.php?g=Inter&m=Interface&a=her_level_package";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type_id", type_id);
			jsonObject.put("userid", userid);
			if (!StringUtil.isNotEmpty(e_type)) {
				toast("等级不能为空！");
				return;
			}
			jsonObject.put("ys_level", ys_level);
			if (StringUtil.isNotEmpty(packages)) {
				jsonObject.put("package", packages);
			} else {
				jsonObject.put("package", "");
			}
			if (!StringUtil.isNotEmpty(subMitmoney)) {
				toast("价格不能为空！");
				return;
			}
			jsonObject.put("totalprice", subMitmoney);
			jsonObject.put("tel", tel);
			jsonObject.put("name", name);
			jsonObject.put("agetype", agetype);
			jsonObject.put("nativeplace", nativeplace);
			jsonObject.put("character", character);
			jsonObject.put("address", address);
			jsonObject.put("duedate", duedate);
			jsonObject.put("couponsid", orderCoupons);
			jsonObject.put("coupons", couponPrice);
			jsonObject.put("ys_requirements", ys_requirements);
			jsonObject.put("requirements", requirements);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		getSubscribe(urlString, params);
	}

	/**
	 * 育儿套餐
	 */
	public void getParenting_package(String orderCoupons, String couponPrice) {
		String urlString = "index.php?g=Inter&m=Interface&a=parenting_package";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type_id", type_id);
			jsonObject.put("userid", userid);
			if (!StringUtil.isNotEmpty(e_type)) {
				toast("等级不能为空！");
				return;
			}
			jsonObject.put("ys_level", ys_level);
			if (!StringUtil.isNotEmpty(subMitmoney)) {
				toast("价格不能为空！");
				return;
			}
			jsonObject.put("totalprice", subMitmoney);
			jsonObject.put("tel", tel);
			jsonObject.put("name", name);
			jsonObject.put("agetype", agetype);
			jsonObject.put("nativeplace", nativeplace);
			jsonObject.put("character", character);
			jsonObject.put("address", address);
			jsonObject.put("duedate", duedate);
			jsonObject.put("couponsid", orderCoupons);
			jsonObject.put("coupons", couponPrice);
			jsonObject.put("ys_requirements", ys_requirements);
			jsonObject.put("requirements", requirements);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		getSubscribe(urlString, params);
	}

	/**
	 * 快速下单
	 */
	public void getFast_order(String orderCoupons, String couponPrice) {
		String urlString = "index.php?g=Inter&m=Interface&a=fast_order";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type_id", type_id);
			jsonObject.put("userid", userid);
			if (!StringUtil.isNotEmpty(ys_level)) {
				toast("等级不能为空！");
				return;
			}
			jsonObject.put("ys_level", ys_level);

			jsonObject.put("package", packages);

			if (!StringUtil.isNotEmpty(subMitmoney)) {
				toast("价格不能为空！");
				return;
			}
			jsonObject.put("totalprice", subMitmoney);
			jsonObject.put("tel", tel);
			jsonObject.put("name", name);
			jsonObject.put("agetype", agetype);
			jsonObject.put("nativeplace", nativeplace);
			jsonObject.put("character", character);
			jsonObject.put("address", address);
			jsonObject.put("duedate", duedate);
			jsonObject.put("couponsid", orderCoupons);
			jsonObject.put("coupons", couponPrice);
			jsonObject.put("ys_requirements", ys_requirements);
			jsonObject.put("requirements", requirements);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		getSubscribe(urlString, params);
	}

	/**
	 * Shared submit step. On success it stores the order number, payment id, payment type and HTML
	 * content, loads the content into the popup WebView with JavaScript on, and shows the popup
	 * centred over the root layout; tv_ok then forwards these values.
	 */
	public void getSubscribe(String urlString, RequestParams params) {
		initProgressDialog();
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "提交订单.我的订单：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						ordersn = jsonObj.getString("ordersn");
						payid = jsonObj.getString("payid");
						content = jsonObj.getString("content");
						pay_type = jsonObj.getString("pay_type");

						// A null base URL loads the server HTML as data, not from a page address.
						tv_alipay_content.loadDataWithBaseURL(null, content,
								"text/html", "utf-8", null);
						tv_alipay_content.getSettings()
								.setJavaScriptEnabled(true);
						tv_alipay_content.setWebChromeClient(new WebChromeClient());
						// The popup anchors on rl_sub_order, so both content layouts must contain
						// that id.
						popupWindow.showAtLocation(
								(View) findViewById(R.id.rl_sub_order),
								Gravity.CENTER, 0, 0);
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
	 * 育儿
	 */
	public void getParenting() {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=parenting";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "增值套餐：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						java.lang.reflect.Type type = new TypeToken<HerlevelBean>() {
						}.getType();
						Gson gson = new Gson();
						HerlevelBean json = gson.fromJson(response,
								type);
						ArrayList<HerlevelMsgBean> herlevelList = json.getData();
						for (int i = 0; i < herlevelList.size(); i++) {
							herMsg1 = herlevelList.get(0).getId();
							herMsg2 = herlevelList.get(1).getId();
							herMsg3 = herlevelList.get(2).getId();

							ys_price1 = herlevelList.get(0).getYs_price();
							ys_price2 = herlevelList.get(1).getYs_price();
							ys_price3 = herlevelList.get(2).getYs_price();
						}
						JSONArray jsonArr = jObj.getJSONArray("Data");
						JSONObject jsonObj = (JSONObject) jsonArr.get(0);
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
	 * 更换月嫂
	 */
	public void getEdit_order() {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=edit_order";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", orderDetail);
			jsonObject.put("ysid", ysid);
			// The progress dialog has already opened, and an early return here skips the post
			// whose onFinish would close it.
			if (!StringUtil.isNotEmpty(ys_level)) {
				toast("等级不能为空！");
				return;
			}
			jsonObject.put("ys_level", ys_level);
			if (StringUtil.isNotEmpty(packages)) {
				jsonObject.put("package", packages);
			} else {
				jsonObject.put("package", "");
			}
			if (!StringUtil.isNotEmpty(subMitmoney)) {
				toast("价格不能为空！");
				return;
			}
			jsonObject.put("totalprice", subMitmoney); // 总价
			jsonObject.put("agetype", agetype);
			jsonObject.put("nativeplace", nativeplace);
			jsonObject.put("character", character);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "更换月嫂：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						Bundle bundle = new Bundle();
						bundle.putString("ordersn", orderDetail);
						skipActivityforClassClose(SubOrderActivity.this,
								OrderdetailActivity.class, bundle);
						toast(jObj.getString("ReturnInfo"));
					} else if (jObj.getString("ReturnCode").equals("100")) {
						skipActivityforClassClose(SubOrderActivity.this,
								ScreenActivity.class, null);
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
	 * Loads the e-sister level list into herMsg1–3 and ys_price1–3, as getParenting does for child
	 * care. For a quick order it then selects the second level and reprices, because a quick order
	 * starts with no level chosen.
	 */
	public void getHerlevel() {
		final ArrayList<String> arrlist = new ArrayList<String>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=herlevel";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						java.lang.reflect.Type type = new TypeToken<HerlevelBean>() {
						}.getType();
						Gson gson = new Gson();
						HerlevelBean json = gson.fromJson(response,
								type);
						ArrayList<HerlevelMsgBean> herlevelList = json.getData();
						for (int i = 0; i < herlevelList.size(); i++) {
							herMsg1 = herlevelList.get(0).getId();
							herMsg2 = herlevelList.get(1).getId();
							herMsg3 = herlevelList.get(2).getId();

							ys_price1 = herlevelList.get(0).getYs_price();
							ys_price2 = herlevelList.get(1).getYs_price();
							ys_price3 = herlevelList.get(2).getYs_price();
						}
						// Only the quick-order kind needs this default; the other kinds already
						// got a level and price from preferences in initView.
						if ("quickorder".equals(msg)) {
							iv_love.setVisibility(View.INVISIBLE);
							iv_jewel.setVisibility(View.VISIBLE);
							iv_crown.setVisibility(View.INVISIBLE);
							tv_money.setText("价格：￥" + ys_price2);
							getTextMsg("钻石e嫂");
							ys_level = herMsg2;

							totalprice = ys_price2;
							priceMsg = totalprice;
							if (StringUtil.isNotEmpty(orderCoupons)) {
								getSaveOrder(priceMsg);
							}
							if (StringUtil.isNotEmpty(priceMsg)) {
								getPrice1(priceMsg);
							}
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 支付方式
	 */
	public void getPay_style() {
		String urlString = "index.php?g=Inter&m=Interface&a=pay_style";
		final StringBuffer strBuffer = new StringBuffer();
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						JSONArray jsonArr = jsonObj.getJSONArray("pay_style");
						if (jsonArr.length() != 0) {
							String percent = jsonArr.getJSONObject(0).getString(
									"percentage");
							// The server sends a whole-number percentage, for example "30" becomes
							// 0.3; a non-numeric value throws NumberFormatException, which the
							// JSONException catch does not handle.
							percentage = Double.parseDouble(percent) * 0.01;
						}
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsObj = jsonArr.getJSONObject(i);
							String strDescrip = jsObj.getString("description")
									+ "\n";
							strBuffer.append(strDescrip);
							String strPercentage = jsObj
									.getString("percentage");
						}
						String note = jsonObj.getString("note");
						tv_deposit.setText(strBuffer.append(note));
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
	 * 她的信息
	 */
	public void getHer_info(String ysid, final String userid) {
		String urlString = "index.php?g=Inter&m=Interface&a=her_info";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ysid", ysid);
			jsonObject.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						String name = jsonObj.getString("name");
						String age = jsonObj.getString("age");
						String level = jsonObj.getString("level");
						label = jsonObj.getString("label");
						String photo = jsonObj.getString("photo");
						String province = jsonObj.getString("province");
						String schooling = jsonObj.getString("schooling");
						String salary = jsonObj.getString("salary");

						if (StringUtil.isNotEmpty(photo)) {
							imageLoaderDown.imgdown(SubOrderActivity.this,
									photo, iv_quick_order);
						} else {
							iv_quick_order
									.setImageResource(R.drawable.default_avatar);
						}
						tv_quick_name.setText(name);
						tv_quick_address.setText(province + "/" + age + "岁/"
								+ schooling);
						tv_quick_money.setText(salary + "元/月");

						// Levels "1" to "3" pick both the badge image and the requirement text;
						// any other level leaves both unchanged.
						if ("1".equals(level)) {
							iv_quicek_msg.setImageResource(R.drawable.grade_1);
							getTextMsg("爱心e嫂");
						} else if ("2".equals(level)) {
							getTextMsg("钻石e嫂");
							iv_quicek_msg.setImageResource(R.drawable.grade_2);
						} else if ("3".equals(level)) {
							getTextMsg("皇冠e嫂");
							iv_quicek_msg.setImageResource(R.drawable.grade_3);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// Runs after the success check, so on an error reply the label field still
					// holds whatever an earlier call stored.
					if (StringUtil.isNotEmpty(label)) {
						// Labels arrive as one comma-separated string; each part becomes a grid
						// cell, and the grid height is then set to fit all rows, since it sits
						// inside a scrolling parent.
						String[] strLab = label.split(",");
						if (strLab.length != 0) {
							LableAdapter lableAdapter = new LableAdapter(
									SubOrderActivity.this, strLab);
							item_quick.setAdapter(lableAdapter);
							GridHeightUtil
									.setGridViewHeightBasedOnChildren(item_quick);
						}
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
	 * Base price of the selected level without any package; getPrice and getPrice1 start from it.
	 */
	private String priceMsg;

	/**
	 * Total with a package: both strings are parsed as whole numbers and added, for example "6800"
	 * and "500" give 7300, which becomes subMitmoney. A decimal string such as "6800.00" throws
	 * NumberFormatException.
	 */
	private void getPrice(String total, String packageprice) {
		StringBuffer hintMsg1 = new StringBuffer();
		long to_price = Long.parseLong(total) + Long.parseLong(packageprice);
		hintMsg1.append("<font color='black'>总价：</font>").append(
				"￥" + to_price);
		tv_total_price.setText(Html.fromHtml(hintMsg1 + ""));
		subMitmoney = to_price + "";
		// Each repricing re-checks the coupon threshold so the coupon row follows the new total.
		if (StringUtil.isNotEmpty(orderCoupons)) {
			getSaveOrder(subMitmoney);
		}

		StringBuffer hintMsg2 = new StringBuffer();
		// The payable line always shows 500; only its label changes, to an already-paid wording
		// when an existing order is edited.
		if ("orderdetail".equals(orderdetailMsg)) {
			hintMsg2.append("<font color='black'>本单已付：</font>").append("￥500");
		} else {
			hintMsg2.append("<font color='black'>本次应付：</font>").append("￥500");
		}
		tv_payable.setText(Html.fromHtml(hintMsg2 + ""));
	}

	/**
	 * Total without a package: the level price string is shown and stored in subMitmoney as it is,
	 * without parsing.
	 */
	private void getPrice1(String total) {
		StringBuffer hintMsg1 = new StringBuffer();
		hintMsg1.append("<font color='black'>总价：</font>").append("￥" + total);
		tv_total_price.setText(Html.fromHtml(hintMsg1 + ""));
		subMitmoney = total + "";
		if (StringUtil.isNotEmpty(orderCoupons)) {
			getSaveOrder(subMitmoney);
		}

		StringBuffer hintMsg2 = new StringBuffer();
		if ("orderdetail".equals(orderdetailMsg)) {
			hintMsg2.append("<font color='black'>本单已付：</font>").append("￥500");
		} else {
			hintMsg2.append("<font color='black'>本次应付：</font>").append("￥500");
		}
		tv_payable.setText(Html.fromHtml(hintMsg2 + ""));
	}
	
	/**
	 * Checks whether the coupon can be used at this total. Coupon id "0" always passes. Otherwise
	 * the amount must reach full, for example 80 against a full of 100 fails, which shows the
	 * coupon row as unusable and sets strCoupon so the next tap cancels the coupon.
	 */
	public boolean getSaveOrder(String money) {
		if ("0".equals(orderCoupons)) { // 已取消使用优惠券：没有门槛
			return true;
		}
		boolean result = false;
		// Both sides go through StringUtil.toAmount, so the comparison is numeric, not by string.
		if (StringUtil.toAmount(money) >= StringUtil.toAmount(full)) {
			double i = StringUtil.toAmount(money) - StringUtil.toAmount(couponPrice);
			tv_highorder_coupon.setText("可以使用优惠券，" + couDescription);
			result = true;
		} else {
			rl_highorder_coupon.setVisibility(View.VISIBLE);
			highorder_coupon.setImageResource(R.drawable.choice_b);
			strCoupon = "2";
			tv_highorder_coupon.setText("您当前不可以使用优惠券");
		}
		return result;
	}

	/**
	 * 预约文字
	 */
	public void getTextMsg(String e_message) {
		tv_qurequire.setText("*您预约了" + e_message
				+ "，预约完成后，我们会为您匹配符合要求的e嫂！");
	}

	/**
	 * Adapter for add-on packages: each group is a package, and its children are the strings in
	 * its date list (one HTML description each). Drawing an expanded group also selects that
	 * package and reprices the order.
	 */
	class SubmitAdapter extends BaseExpandableListAdapter {
		private Activity activity;
		private ArrayList<SubComboMsgBean> listDate;
		private LayoutInflater mInflater = null;
		private SubComboMsgBean group;
		private ImageView iv;

		public SubmitAdapter(Activity context,
				ArrayList<SubComboMsgBean> list) {
			super();
			// Fails fast on a null context, so the later null check always passes and mInflater is
			// always set.
			if (context == null) {
				throw new NullPointerException();
			}
			activity = context;
			listDate = list;
			if (context != null) {
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		}

		public Object getChild(int groupPosition, int childPosition) {
			// Children come from the date list that getAdd_value_package attached to each bean.
			return listDate.get(groupPosition).getDateList().get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return listDate.get(groupPosition).getDateList().size();
		}

		public Object getGroup(int groupPosition) {
			return listDate.get(groupPosition);
		}

		public int getGroupCount() {
			return listDate.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Ids are plain positions; this holds because the list is never reordered after the
		 * adapter is built.
		 */
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Recycled row views are reused; only a missing one is inflated.
			if (convertView == null) {
				convertView = (RelativeLayout) mInflater.inflate(
						R.layout.item_suborder, parent, false);
			}
			group = (SubComboMsgBean) getGroup(groupPosition);
			iv = (ImageView) convertView.findViewById(R.id.iv_sub_combo);
			TextView tv_sub_combo = (TextView) convertView
					.findViewById(R.id.tv_sub_combo);
			TextView tv_original_price = (TextView) convertView
					.findViewById(R.id.tv_original_price);
			TextView tv_lineoriginal_price = (TextView) convertView
					.findViewById(R.id.tv_lineoriginal_price);
			TextView tv_privilege1 = (TextView) convertView
					.findViewById(R.id.tv_privilege1);
			TextView tv_item_subcom = (TextView) convertView
					.findViewById(R.id.tv_item_subcom);
			RelativeLayout rl_item_quick = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_quick);
			// Binding an expanded row writes packages and packageprice in the activity, so the
			// chosen package follows the expanded group each time the list redraws it.
			if (isExpanded) {
				iv.setImageResource(R.drawable.choice_b);
				
				packages = group.getId();
				packageprice = group.getPackageprice();
				// The total is recalculated only once a level price exists; before the level list
				// loads, an expanded package changes nothing.
				if (StringUtil.isNotEmpty(packageprice) && StringUtil.isNotEmpty(priceMsg)) {
					getPrice(priceMsg, packageprice);
				}
				
			} else {
				iv.setImageResource(R.drawable.choice_a);
			}
			tv_sub_combo.setText(group.getPackagetitle());
			tv_original_price.setText("￥" + group.getOriginalprice());
			// The original price appears twice: in tv_original_price with a currency sign and in
			// tv_lineoriginal_price padded with tabs.
			tv_lineoriginal_price.setText("\t" + group.getOriginalprice()
					+ "\t\t");
			tv_privilege1.setText("优惠价：￥" + group.getPackageprice());

			return convertView;
		}

		/**
		 * Each child row loads its HTML description into a WebView with JavaScript on; it reloads
		 * every time the row is bound.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			String child = listDate.get(groupPosition).getDateList()
					.get(childPosition);
			if (convertView == null) {
				convertView = (RelativeLayout) mInflater.inflate(
						R.layout.item_suborder_msg, parent, false);
			}
			WebView tv_sub_child = (WebView) convertView
					.findViewById(R.id.tv_sub_child);
			tv_sub_child.loadDataWithBaseURL(null, child,
					"text/html", "utf-8", null);
			tv_sub_child.getSettings().setJavaScriptEnabled(true);
			tv_sub_child.setWebChromeClient(new WebChromeClient());
			return convertView;
		}
	}
}
