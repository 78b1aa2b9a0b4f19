/*
 * Lets the user pick one service item, with an optional coupon, and book it. getService_type posts
 * type_id "1" and turns the reply into groups of items. The item at group numSelect1, index
 * numSelect2 is marked "0", and its group name, label and price fill servicetype, serviceinfo and
 * price, which getPrice shows as the total. ScribeBreastAdapter lists the groups and gives each a
 * nested list run by ScribeBreast2Adapter; tapping an item stores its indices and reloads
 * everything so the mark moves. Submit checks the coupon threshold through getSaveOrder, then
 * getBooking_service posts the order and opens PaymentStyleActivity.
 */
package com.telbelia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.ItemServicetypeBean;
import com.telbelia.bean.ServicetypeMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.LvHeightUtil;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:预约服务页面
 */
public class SubscribeBreastActivity extends BaseActivity {
	/**
	 * Values of the type passed to onRefresh: 1 reloads from page 0 with isRefresh set so the list
	 * is cleared, 2 moves to the next page and appends.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_DEFAULT_LOAD = 2;

	private TextView tv_breastman_price, tv_submit_breast, tv_highorder_coupon;
	private ScribeBreastAdapter scribeBreastAdapter;
	private ScribeBreast2Adapter scribeBreast2Adapter;
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private int pageIndex = 0;
	/**
	 * When true, the next successful getService_type reply clears dateList before appending. It is
	 * false on the first load, so an item tap clears dateList itself before reloading.
	 */
	private boolean isRefresh;
	/**
	 * Backing list handed to ScribeBreastAdapter, which keeps the same reference, so changes made
	 * here show after notifyDataSetChanged.
	 */
	private ArrayList<ServicetypeMsgBean> dateList = new ArrayList<ServicetypeMsgBean>();
	private String city, address, thedate, name, tel, price, couponPrice,
			orderCoupons, coupons, serviceinfo, servicetype, full, couDescription;
	/**
	 * Group and item index of the selected service; 0 and 0 select the first item of the first
	 * group on the first load.
	 */
	private int numSelect1 = 0, numSelect2 = 0;
	/**
	 * strCoupon drives the coupon icon toggle in onClick: with "1" the next tap applies the coupon
	 * and sets "2", with "2" it cancels and sets "1". getSaveOrder also sets "2" when the
	 * threshold is not met.
	 */
	private String strSelect = "1",strCoupon = "1";
	private ImageView highorder_coupon;
	private SharedPreferenceHelper spCoupon = null;
	private RelativeLayout rl_highorder_coupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribebreast);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run first, since initonClick and the request started by initData use the
		// views it finds.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		// The coupon was stored in "couponMsg" by another screen. getSaveOrder reads full and the
		// item price as amounts, an empty or unknown one as 0.
		spCoupon = new SharedPreferenceHelper(this, "couponMsg");
		orderCoupons = spCoupon.getValue("id");
		couponPrice = spCoupon.getValue("price");
		full = spCoupon.getValue("full");
		couDescription = spCoupon.getValue("description");

		highorder_coupon = (ImageView) findViewById(R.id.iv_subscribe_coupon);
		rl_highorder_coupon = (RelativeLayout) findViewById(R.id.rl_subscribe_coupon);
		tv_highorder_coupon = (TextView) findViewById(R.id.tv_subscribe_coupon);

		tv_submit_breast = (TextView) findViewById(R.id.tv_submit_breast);
		tv_breastman_price = (TextView) findViewById(R.id.tv_breastman_price);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_breast);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		// Without extras the order fields stay null; org.json's put removes a key whose value is
		// null, so getBooking_service would send the order without those keys.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			city = bundle.getString("strPosition");
			address = bundle.getString("address");
			thedate = bundle.getString("duedate");
			name = bundle.getString("strPerson");
			tel = bundle.getString("strTel");
			coupons = bundle.getString("coupons"); // 优惠卷
		}
	}

	@Override
	public void initonClick() {
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(int type) {
						switch (type) {
						case MODE_PULL_DOWN_TO_REFRESH:
							isRefresh = true;
							pageIndex = 0;
							getService_type();
							break;
						case MODE_DEFAULT_LOAD:
							isRefresh = false;
							pageIndex++;
							getService_type();
							break;
						}
					}
				});
		tv_submit_breast.setOnClickListener(this);
		highorder_coupon.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 进来加载
		getService_type();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_subscribe_coupon:
			// Applying: the id and price are read again from the prefs because an earlier cancel
			// overwrote both with "0".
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
				// "0" is treated by getSaveOrder as having no threshold and is sent as couponsid
				// and coupons by getBooking_service.
				orderCoupons = "0";
				couponPrice = "0";
			}
			break;
		case R.id.tv_submit_breast:
			// After a cancel orderCoupons is "0", which passes the check. With a coupon in use,
			// price "300" and full "200" submit the order; with price "150" it stops here.
			if (StringUtil.isNotEmpty(orderCoupons)) {
				boolean isSave = getSaveOrder(price);
				if (!isSave) {
					// Threshold not met: no order is sent, and getSaveOrder has already shown the
					// coupon row with the reason.
					break;
				}
			}
			getBooking_service();
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 获取服务类型列表
	 */
	public void getService_type() {
		// Groups from this reply are gathered here and copied into dateList only after the whole
		// Data array has parsed.
		final ArrayList<ServicetypeMsgBean> servicetypeList = new ArrayList<ServicetypeMsgBean>();
		initProgressDialog();
		// The body is a single form field, postData, holding the JSON text; getBooking_service
		// sends the same type_id "1".
		String urlString = "index.php?g=Inter&m=Interface&a=service_type";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type_id", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.i("TAG", "登陆：" + content);
				try {
					JSONObject jObj = new JSONObject(content.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsArray = jObj.getJSONArray("Data");
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jobjs = jsArray.getJSONObject(i);
							ServicetypeMsgBean servicetypeMsgBean = new ServicetypeMsgBean();
							String name = jobjs.getString("name");
							servicetypeMsgBean.setName(name);
							JSONArray jsArrayItem = jobjs.getJSONArray("item");
							ArrayList<ItemServicetypeBean> itemServicetypeList = new ArrayList<ItemServicetypeBean>();
							for (int j = 0; j < jsArrayItem.length(); j++) {
								JSONObject jsoItem = jsArrayItem.getJSONObject(j);
								ItemServicetypeBean itemServicetypeBean = new ItemServicetypeBean();
								itemServicetypeBean.setLible(jsoItem.getString("lible"));
								itemServicetypeBean.setPrice(jsoItem.getString("price"));
								// Example: after a tap on the third item of the second group,
								// numSelect1 is 1 and numSelect2 is 2, so only that item gets "0"
								// and its group name, label and price become the current
								// selection.
								if (i == numSelect1 && j == numSelect2) {
									itemServicetypeBean.setIsSelectMsg("0");
									servicetype = name;
									serviceinfo = jsoItem.getString("lible");
									price = jsoItem.getString("price");
									// Redraws the total, and reruns the coupon check when a coupon
									// id is set, for the newly selected price.
									getPrice(price);
								} else {
									itemServicetypeBean.setIsSelectMsg("1");
								}
								itemServicetypeList.add(itemServicetypeBean);
								
							}
							servicetypeMsgBean.setItem(itemServicetypeList);
							servicetypeList.add(servicetypeMsgBean);
						}
					} else {
						// An error code still falls through to the list update below, adding no
						// groups.
						toast(jObj.getString("ReturnInfo"));
					}
					if (isRefresh == true) {
						dateList.clear();
					}

					if (servicetypeList != null) {
						for (ServicetypeMsgBean service : servicetypeList) {
							dateList.add(service);
						}
					}

					// The adapter is null on the first load and after an item tap, so a new one is
					// created and set; otherwise the existing one is notified.
					if (scribeBreastAdapter == null) {
						scribeBreastAdapter = new ScribeBreastAdapter(SubscribeBreastActivity.this, dateList);
						mListView.setAdapter(scribeBreastAdapter);
					} else {
						scribeBreastAdapter.notifyDataSetChanged();
					}

					if (isRefresh) {
						scribeBreastAdapter.notifyDataSetChanged();
					}
					// Not reached when parsing throws, since the catch below only logs.
					mPullListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("hck", " onFailure" + arg0.toString());
				close();
			}

			@Override
			public void onFinish() {
				// Runs after success and failure alike, pairing with the initProgressDialog call
				// made before the request.
				close();
			}

		});

	}

	/**
	 * @Description: 预约服务
	 */
	public void getBooking_service() {
		String urlString = "index.php?g=Inter&m=Interface&a=booking_service";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", getCustId(this));
			jsonObject.put("type_id", "1");
			jsonObject.put("tel", tel);
			jsonObject.put("name", name);
			jsonObject.put("city", city);
			jsonObject.put("address", address);
			// An empty coupon id or price is sent as "0", the same value a cancel in onClick
			// stores.
			if (StringUtil.isNotEmpty(orderCoupons)) {
				jsonObject.put("couponsid", orderCoupons);
			} else {
				jsonObject.put("couponsid", "0");
			}
			if (StringUtil.isNotEmpty(couponPrice)) {
				jsonObject.put("coupons", couponPrice);
			} else {
				jsonObject.put("coupons", "0");
			}
			// servicetype is set only when a reply marks an item selected, so before the first
			// successful load this toasts and returns from inside the try, sending nothing.
			if (!StringUtil.isNotEmpty(servicetype)) {
				toast("请选择服务类型！");
				return;
			}
			jsonObject.put("servicetype", servicetype);
			jsonObject.put("serviceinfo", serviceinfo);
			jsonObject.put("service_description", "");
			jsonObject.put("price", price);
			jsonObject.put("thedate", thedate);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Called only after validation, so the early return above skips it.
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.i("TAG", "登陆：" + content);
				try {
					JSONObject jObj = new JSONObject(content.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						String ordersn = jsonObj.getString("ordersn");
						String payid = jsonObj.getString("payid");
						// Named content2 because content is the raw reply parameter of onSuccess.
						String content2 = jsonObj.getString("content");
						String pay_type = jsonObj.getString("pay_type");
						Bundle bundle = new Bundle();
						bundle.putString("ordersn", ordersn);
						bundle.putString("payid", payid);
						bundle.putString("pay_type", pay_type);
						bundle.putString("content", content2);
						// The order number, payment id, payment type and content from Data are
						// passed on to PaymentStyleActivity.
						skipActivityforClass(SubscribeBreastActivity.this, PaymentStyleActivity.class, bundle);
						toast(jObj.getString("ReturnInfo"));
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("hck", " onFailure" + arg0.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}

		});

	}

	/**
	 * @Description: 服务类型的适配器
	 */
	class ScribeBreastAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<ServicetypeMsgBean> mList;
		private LayoutInflater mInflater = null;

		public ScribeBreastAdapter(Activity activityContext, ArrayList<ServicetypeMsgBean> mList) {
			super();
			this.activity = activityContext;
			this.mList = mList;
			if (activityContext != null) {
				mInflater = (LayoutInflater) activityContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				// Inflated without a parent, so the layout parameters on the XML root are not
				// applied.
				convertView = (RelativeLayout) mInflater.inflate(R.layout.item_scribe_adapter, null);
				holder = new ViewHolder();
				holder.tv_breastman_rank = (TextView) convertView.findViewById(R.id.tv_breastman_rank);
				holder.lv_scribe = (ListView) convertView.findViewById(R.id.lv_scribe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_breastman_rank.setText(mList.get(position).getName());
			ArrayList<ItemServicetypeBean> itemServicetypeList = mList.get(position).getItem();
			if (itemServicetypeList.size() != 0) {
				// A new item adapter is built on every bind, carrying this row's position as its
				// group index; the field keeps only the latest one.
				scribeBreast2Adapter = new ScribeBreast2Adapter(activity,itemServicetypeList, position);
				holder.lv_scribe.setAdapter(scribeBreast2Adapter);
				// Runs after setAdapter so the helper sees the new items.
				LvHeightUtil.setListViewHeightBasedOnChildren(holder.lv_scribe);	
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView tv_breastman_rank;
			public ListView lv_scribe;
		}
	}
	
	/**
	 * @Description: 服务项的适配器
	 */
	class ScribeBreast2Adapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<ItemServicetypeBean> mList;
		private LayoutInflater mInflater = null;
		/**
		 * Index of the group these items belong to; a tap copies it into numSelect1.
		 */
		private int numMsg;

		public ScribeBreast2Adapter(Activity activityContext, ArrayList<ItemServicetypeBean> mList, int num) {
			super();
			this.activity = activityContext;
			this.mList = mList;
			this.numMsg = num;
			if (activityContext != null) {
				mInflater = (LayoutInflater) activityContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				// Inflated against parent with attachToRoot false, so the XML layout parameters
				// apply while the list adds the row itself.
				convertView = (RelativeLayout) mInflater.inflate(R.layout.item_scribe2_adapter, parent, false);
				holder = new ViewHolder();
				holder.tv_breastman_next = (TextView) convertView.findViewById(R.id.tv_breastman_next);
				holder.iv_breastman_next = (ImageView) convertView.findViewById(R.id.iv_breastman_next);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_breastman_next.setText(Html.fromHtml(mList.get(position).getLible()));
			// "0" is the selected mark set by getService_type; any other value draws the
			// unselected icon.
			if ("0".equals(mList.get(position).getIsSelectMsg())) {
				holder.iv_breastman_next.setImageResource(R.drawable.choice_b);
			} else {
				holder.iv_breastman_next.setImageResource(R.drawable.choice_a);
			}
			// Set anew on every bind so that a recycled row reports its current position.
			holder.iv_breastman_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					numSelect1 = numMsg;
					numSelect2 = position;
					// servicetype is not set here; the reload sets it when it marks the new item.
					serviceinfo = mList.get(position).getLible();
					price = mList.get(position).getPrice();
					// Both lists are emptied and both adapters notified before the fields are
					// nulled, so the old rows go away and getService_type then builds and sets a
					// fresh outer adapter.
					mList.clear();
					dateList.clear();
					ScribeBreast2Adapter.this.notifyDataSetChanged();
					scribeBreastAdapter.notifyDataSetChanged();
					scribeBreastAdapter = null;
					scribeBreast2Adapter = null;
					getService_type();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			public TextView tv_breastman_next;
			public ImageView iv_breastman_next;
		}
	}

	/**
	 * Shows a grey "总价：" label followed by the item price, e.g. "￥300"; when a coupon id is set,
	 * getSaveOrder runs first to update the coupon row.
	 */
	private void getPrice(String strPrice){
		StringBuffer hintMsg = new StringBuffer();
		hintMsg.append("<font color='#666666'>总价：</font>").append("￥" + strPrice);
		if(StringUtil.isNotEmpty(orderCoupons)){
			getSaveOrder(strPrice);
		}
		tv_breastman_price.setText(Html.fromHtml("" + hintMsg));
	}
	
	/**
	 * Returns true only when money is at least full. For example, money "300" with full "200"
	 * allows the coupon. Otherwise the coupon row is shown and strCoupon
	 * becomes "2", so the next icon tap clears the coupon.
	 */
	public boolean getSaveOrder(String money){
		if ("0".equals(orderCoupons)) { // 已取消使用优惠券：没有门槛
			return true;
		}
		boolean isSave = false;
		// Equal amounts pass: money "200" with full "200" returns true.
		if(StringUtil.toAmount(money) >= StringUtil.toAmount(full)){
			double allPrice = StringUtil.toAmount(money) - StringUtil.toAmount(couponPrice);
			// On success only the text of the coupon row changes; its visibility is left as it is.
			tv_highorder_coupon.setText("可以使用优惠券，" + couDescription);
			isSave = true;
		}else{
			rl_highorder_coupon.setVisibility(View.VISIBLE);
			highorder_coupon.setImageResource(R.drawable.choice_b);
			strCoupon = "2";
			tv_highorder_coupon.setText("您当前不可以使用优惠券");
		}
		return isSave;
	}
}
