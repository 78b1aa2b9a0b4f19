/*
 * Lets a user pick one postpartum service option, optionally apply a stored coupon, and submit a
 * booking that leads on to payment. On create it reads coupon data from shared preferences and the
 * contact, address and due date from the intent, then posts a service-type request; the response
 * is parsed into named groups of items, shown by an outer adapter whose rows each hold an inner
 * list of that group's items. The selection lives in the numSelect fields and strPost: tapping an
 * item stores its group and item index, clears the lists and adapters, and fetches again, and the
 * new parse marks the matching row and sets servicetype, price and the other order fields.
 * Submitting checks the coupon threshold through getSaveOrder, then posts the booking and opens
 * PaymentStyleActivity with the order fields the server returns.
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
import com.telbelia.bean.ItemPostpartumBean;
import com.telbelia.bean.PostpartumMsgBean;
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
 * Extends BaseActivity, whose inherited helpers toast, close, initProgressDialog, getCustId and
 * skipActivityforClass are called here, and which lets this class act as the click listener for
 * its own views.
 */
public class SubscribePostpartumActivity extends BaseActivity {

	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	/**
	 * Values of the type argument given to onRefresh: 1 restarts at page 0 and sets isRefresh, 2
	 * advances pageIndex and clears isRefresh.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_DEFAULT_LOAD = 2;
	private boolean isRefresh;// 是否从头开始加载。默认为false
	private int pageIndex = 0;

	private String city;
	private String address;
	private String name; // 姓名
	private String tel;
	private String thedate;
	private String type_id;
	private String servicetype;
	private String coupons;
	private String service_description;
	private String serviceinfo;
	/**
	 * Holds the chosen row's amount as a string, taken from either "price" or "treatment_price";
	 * it stays null until a row is matched.
	 */
	private String price;// 总价
	private String full;
	
	/**
	 * Holds the id from preferences, or "0" after the coupon is cancelled; getSaveOrder treats "0"
	 * as having no spending threshold.
	 */
	private String orderCoupons; // 优惠券id
	private String couponPrice; // 优惠券金额
	private String couDescription;

	/*
	 * 优惠券信息
	 */
	private SharedPreferenceHelper spCoupon;
	/*
	 * 服务类型列表
	 */
	private ArrayList<PostpartumMsgBean> dateList = new ArrayList<PostpartumMsgBean>();
	/*
	 * 适配器
	 */
	private ScribePostpartumAdapter scribePostpartumAdapter;
	/**
	 * Always refers to the inner adapter the outer adapter built most recently; the item click
	 * handlers set it back to null.
	 */
	private ScribePostpartum2Adapter scribePostpartum2Adapter;
	private TextView tv_submit_postpartum, tv_postpartum_price,tv_highorder_coupon;
	private ImageView highorder_coupon;
	private RelativeLayout rl_highorder_coupon;

	/**
	 * numSelect1 and numSelect2 are the group index and item index of the chosen "single" option,
	 * so their 0 and 0 select the first item of the first group on the first load. numSelect3 and
	 * numSelect4 do the same for the "treatment" option; 100 acts as no choice, and each click
	 * handler sets the other pair to 100.
	 */
	private int numSelect1 = 0;
	private int numSelect2 = 0;
	private int numSelect3 = 100;
	private int numSelect4 = 100;
	/**
	 * "1" makes inner rows draw the single-option icon from isSelectMsg1; "2" makes them draw the
	 * treatment icon from isSelectMsg2.
	 */
	private String strPost = "1"; // 默认成员变量
	/**
	 * "1" means the next tap on the coupon icon applies the stored coupon, and "2" means it
	 * cancels it; getSaveOrder also sets "2" when the price is below the threshold.
	 */
	private String strCoupon = "1"  ;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.subscribepostpartum);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// Order matters: initonClick attaches listeners to views that initView finds, and the
		// request started by initData writes to mListView and the price text.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		// Reads the coupon's id, price, full (threshold) and description from the "couponMsg"
		// preferences; a key that is absent leaves its field as whatever getValue returns.
		spCoupon = new SharedPreferenceHelper(this, "couponMsg");
		orderCoupons = spCoupon.getValue("id");
		couponPrice = spCoupon.getValue("price");
		full = spCoupon.getValue("full");
		couDescription = spCoupon.getValue("description");
		tv_submit_postpartum = (TextView) findViewById(R.id.tv_submit_postpartum);
		tv_postpartum_price = (TextView) findViewById(R.id.tv_postpartum_price);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_postpartum);
		mListView = mPullListView.getRefreshableView();

		mPullListView.setPullToRefreshEnabled(false);
		highorder_coupon = (ImageView) findViewById(R.id.iv_postpartum_coupon);
		rl_highorder_coupon= (RelativeLayout) findViewById(R.id.rl_postpartum_coupon);
		tv_highorder_coupon = (TextView) findViewById(R.id.tv_postpartum_coupon);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			city = bundle.getString("strPosition");
			address = bundle.getString("address");
			thedate = bundle.getString("duedate");
			name = bundle.getString("strPerson");
			tel = bundle.getString("strTel");
			coupons = bundle.getString("coupons");
		}

	}

	@Override
	public void initonClick() {
		// Only updates isRefresh and pageIndex; no request is started from here.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int type) {
				switch (type) {
				case MODE_PULL_DOWN_TO_REFRESH:
					isRefresh = true;
					pageIndex = 0;
					break;
				case MODE_DEFAULT_LOAD:
					isRefresh = false;
					pageIndex++;
					break;
				default:
					break;
				}
			}
		});
		tv_submit_postpartum.setOnClickListener(this);
		highorder_coupon.setOnClickListener(this);
	}

	@Override
	public void initData() {
		getService_type();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_postpartum_coupon:
			// The "1" branch shows choice_b and reloads the coupon id and amount from preferences.
			// The other branch shows choice_a and writes "0" into both, which getBooking_service
			// then sends.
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

		case R.id.tv_submit_postpartum:

			// After a cancel, orderCoupons is "0", which passes the threshold check. A false
			// result stops the booking here.
			if (StringUtil.isNotEmpty(orderCoupons)) {
				// A price not yet loaded counts as 0, so the coupon's minimum holds the booking back.
				if (!getSaveOrder(price)) { // 优惠券
					return;
				}
			}
			getBooking_service();
			break;
		}
	}

	/**
	 * 获取服务类型接口
	 */

	public void getService_type() {
		// Collects this response's groups only; they are merged into dateList after the parse
		// finishes.
		final ArrayList<PostpartumMsgBean> list = new ArrayList<PostpartumMsgBean>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=service_type";
		final RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// The same type_id "2" is sent with the booking in getBooking_service.
			jsonObject.put("type_id", "2");// 服务类型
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
					// A nonzero ReturnCode shows ReturnInfo and still runs the list update below,
					// just with nothing added.
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsArray = jObj.getJSONArray("Data");

						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jobjs = jsArray.getJSONObject(i);
							PostpartumMsgBean postpartumMsgBean = new PostpartumMsgBean();
							String name = jobjs.getString("name");
							postpartumMsgBean.setName(name);
							JSONArray jsArrayItem = jobjs.getJSONArray("item");
							ArrayList<ItemPostpartumBean> itemPostpartumList = new ArrayList<ItemPostpartumBean>();
							for (int j = 0; j < jsArrayItem.length(); j++) {
								JSONObject jsoItem = jsArrayItem.getJSONObject(j);
								ItemPostpartumBean itemPostpartumBean = new ItemPostpartumBean();
								itemPostpartumBean.setLible(jsoItem.getString("lible"));
								itemPostpartumBean.setSingle(jsoItem.getString("single"));
								itemPostpartumBean.setPrice(jsoItem.getString("price"));
								itemPostpartumBean.setTreatment(jsoItem.getString("treatment"));
								itemPostpartumBean.setTreatment_price(jsoItem.getString("treatment_price"));

								// A match here sets servicetype, service_description, serviceinfo and price
								// from the row, and calls getPrice to redraw the total while the
								// list is still being parsed. "0" marks a row as chosen and "1" as
								// not chosen.
								if (i == numSelect1 && j == numSelect2) {
									itemPostpartumBean.setIsSelectMsg1("0");
									// servicetype is set to the group's name, not to the item's
									// label.
									servicetype = name;
									service_description = jsoItem.getString("lible");
									serviceinfo = jsoItem.getString("single");
									price = jsoItem.getString("price");
									getPrice(price);
								} else {
									itemPostpartumBean.setIsSelectMsg1("1");
								}
								// Both checks run on every row, but the click handlers never leave
								// both pairs pointing at real rows, so at most one branch sets the
								// order fields.
								if (i == numSelect3 && j == numSelect4) {
									itemPostpartumBean.setIsSelectMsg2("0");
									servicetype = name;
									service_description = jsoItem.getString("lible");
									serviceinfo = jsoItem.getString("treatment");
									price = jsoItem.getString("treatment_price");
									getPrice(price);
								} else {
									itemPostpartumBean.setIsSelectMsg2("1");
								}
								itemPostpartumList.add(itemPostpartumBean);
							}
							postpartumMsgBean.setItem(itemPostpartumList);
							list.add(postpartumMsgBean);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// isRefresh is false unless onRefresh ran with mode 1, so normally nothing is
					// cleared here; the item click handlers clear dateList themselves before
					// fetching again.
					if (isRefresh) {
						dateList.clear();
					}
					if (list != null) {
						for (PostpartumMsgBean bean : list) {
							dateList.add(bean);
						}
					}
					// The adapter is null on the first load and after each item click, so a new
					// outer adapter is set and every group view and inner adapter is rebuilt with
					// the new selection marks.
					if (scribePostpartumAdapter == null) {
						scribePostpartumAdapter = new ScribePostpartumAdapter(SubscribePostpartumActivity.this, dateList);

						mListView.setAdapter(scribePostpartumAdapter);
					} else {
						scribePostpartumAdapter.notifyDataSetChanged();
					}
					if (isRefresh) {
						scribePostpartumAdapter.notifyDataSetChanged();
					}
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
				close();
			}
		});
	}

	/**
	 * 预约录入保存接口
	 */
	public void getBooking_service() {
		String urlString = "index.php?g=Inter&m=Interface&a=booking_service";
		final RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", getCustId(this));// 用户id
			jsonObject.put("type_id", "2");// 服务类型
			jsonObject.put("tel", tel);// 手机号
			jsonObject.put("name", name);// 姓名
			jsonObject.put("city", city);// 地址
			jsonObject.put("address", address);// 小区名称
			// An empty coupon id or amount is sent as "0", the same marker a cancel leaves.
			if (StringUtil.isNotEmpty(orderCoupons)) {
				jsonObject.put("couponsid", orderCoupons);// 优惠券id
			} else {
				jsonObject.put("couponsid", "0");// 优惠券id
			}
			if (StringUtil.isNotEmpty(couponPrice)) {
				jsonObject.put("coupons", couponPrice);// 优惠券金额
			} else {
				jsonObject.put("coupons", "0");// 优惠券金额
			}
			// Returning here happens before initProgressDialog runs, so the toast is shown without
			// a dialog being opened.
			if (StringUtil.isNotEmpty(servicetype)) {
				jsonObject.put("servicetype", servicetype);// 服务类型
			} else {
				toast("请选择服务类型！");
				return;
			}
		    // serviceinfo, service_description and price come from the last row the parse or a
		    // click matched.
		    jsonObject.put("serviceinfo", serviceinfo);// 服务信息
		    jsonObject.put("service_description", service_description);// 服务描述
			jsonObject.put("price", price);// 总价
			jsonObject.put("thedate", thedate);// 预产期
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
					// On success the four Data strings are passed to PaymentStyleActivity under
					// the same keys; if any key is missing getString throws, the catch runs and no
					// screen is opened.
					if (jObj.getString("ReturnCode").equals("0")) {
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

						skipActivityforClass(SubscribePostpartumActivity.this, PaymentStyleActivity.class, bundle);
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
	 * 显示总价
	 * 
	 * @param price
	 */
	private void getPrice(String price) {
		// The label is drawn in grey and the amount follows a yuan sign, for example "总价：￥300"
		// when price is "300".
		StringBuffer hintMsg = new StringBuffer();
		hintMsg.append("<font color='#666666'>总价：</font>").append("￥" + price);
		// The boolean result is ignored here; the call only updates the coupon row's text, icon
		// and strCoupon for the new price.
		if (StringUtil.isNotEmpty(orderCoupons)) {
			getSaveOrder(price);
		}
		tv_postpartum_price.setText(Html.fromHtml("" + hintMsg));
	}
	
	public boolean getSaveOrder(String money) { // true 是 false 否
		// Returns before any view is touched, so a cancelled coupon leaves the coupon row as it
		// is.
		if ("0".equals(orderCoupons)) { // 已取消使用优惠券：没有门槛
			return true;
		}
		boolean isSave = false; // 默认
		// Amounts may have decimals, and an empty or unknown one counts as 0. For example, money
		// "300" with full "200" returns true, while money "150" or a price not yet loaded returns false.
		if (StringUtil.toAmount(money) >= StringUtil.toAmount(full)) { // 总金额大于等于满的金额
			double worth = StringUtil.toAmount(money) - StringUtil.toAmount(couponPrice);
			tv_highorder_coupon.setText("可以使用优惠券，" + couDescription);
			isSave = true;
		} else {
			// Below the threshold the coupon row is shown and strCoupon is set to "2", so the next
			// tap on the icon takes the cancel branch in onClick.
			rl_highorder_coupon.setVisibility(View.VISIBLE);
			highorder_coupon.setImageResource(R.drawable.choice_b);
			strCoupon = "2";
			tv_highorder_coupon.setText("您当前不可以使用优惠券");
		}
		return isSave;
	}

	// 服务项目
	class ScribePostpartum2Adapter extends BaseAdapter {
		private ArrayList<ItemPostpartumBean> mList;
		private LayoutInflater mInflater = null;
		private Activity activity;
		/**
		 * Index of this adapter's group in the outer list; item clicks store it as the group index
		 * in numSelect1 or numSelect3.
		 */
		private int numMsg;

		public ScribePostpartum2Adapter(Activity activity, ArrayList<ItemPostpartumBean> list, int num) {
			super();
			this.activity = activity;
			this.mList = list;
			this.numMsg = num;
			if (activity != null) {
				mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			ViewHolder holder;
			// 获得ViewHolder对象
			if (convertView == null) {
				// Inflates against the parent without attaching, so the row's layout parameters
				// come from the nested ListView.
				convertView = (RelativeLayout) mInflater.inflate(R.layout.item_postpartum2_adapter, parent, false);
				holder = new ViewHolder();
				holder.tv_post_nurse = (TextView) convertView.findViewById(R.id.tv_post_nurse);
				holder.tv_postpartum_next1 = (TextView) convertView.findViewById(R.id.tv_postpartum_next1);
				holder.tv_postpartum_next11 = (TextView) convertView.findViewById(R.id.tv_postpartum_next11);
				holder.postpartum_next1 = (ImageView) convertView.findViewById(R.id.rb_postpartum_next1);
				holder.postpartum_next11 = (ImageView) convertView.findViewById(R.id.rb_postpartum_next11);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The label, single and treatment texts pass through Html.fromHtml, so markup in the
			// server strings is rendered rather than shown as text.
			holder.tv_post_nurse.setText(Html.fromHtml(mList.get(position).getLible()));
			holder.tv_postpartum_next1.setText(Html.fromHtml(mList.get(position).getSingle()));
			holder.tv_postpartum_next11.setText(Html.fromHtml(mList.get(position).getTreatment()));
			
			// Only one of the two icons is set per strPost value; the icon for the other option is
			// not touched in this method.
			if ("1".equals(strPost)) {
			if ("0".equals(mList.get(position).getIsSelectMsg1())) {
				holder.postpartum_next1.setImageResource(R.drawable.choice_b);
			} else {
				holder.postpartum_next1.setImageResource(R.drawable.choice_a);
			} }
			if ("2".equals(strPost)) {
			if ("0".equals(mList.get(position).getIsSelectMsg2())) {
				holder.postpartum_next11.setImageResource(R.drawable.choice_b);
			} else {
				holder.postpartum_next11.setImageResource(R.drawable.choice_a);
			} }
			// Stores this group and item as the single-option choice, sets the treatment pair to
			// 100, empties the lists and drops both adapters, then fetches again. The new response
			// marks the row and sets servicetype and price again.
			holder.postpartum_next1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					numSelect1 = numMsg;
					numSelect2 = position;
					numSelect3 = 100;
					numSelect4 = 100;
					service_description = mList.get(position).getLible();
					serviceinfo = mList.get(position).getSingle();
					price = mList.get(position).getPrice();
					mList.clear();
					dateList.clear();
					scribePostpartumAdapter=null;
					scribePostpartum2Adapter=null;
					strPost="1";
					getService_type();
				}

			});
			// The same steps as the single-option handler, but for the treatment columns: the
			// choice goes into numSelect3 and numSelect4, and strPost becomes "2".
			holder.postpartum_next11.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					numSelect1 = 100;
					numSelect2 = 100;
					numSelect3 = numMsg;
					numSelect4 = position;

					 service_description = mList.get(position).getLible();
					 serviceinfo = mList.get(position).getTreatment();
					 price = mList.get(position).getTreatment_price();
					mList.clear();
					dateList.clear();
					 strPost = "2";
					 scribePostpartumAdapter=null;
					 scribePostpartum2Adapter=null;
						getService_type();
				}

			});

			return convertView;

		}

		private class ViewHolder {
			public TextView tv_post_nurse, tv_postpartum_next1, tv_postpartum_next11;
			public ImageView postpartum_next1, postpartum_next11;

		}
	}

	// 标题
	public class ScribePostpartumAdapter extends BaseAdapter {
		/**
		 * 本地数据源
		 */
		private ArrayList<PostpartumMsgBean> mList;
		/**
		 * 布局填充器
		 */
		private LayoutInflater mInflater = null;
		private Activity activity;
		public ScribePostpartumAdapter(Activity activity, ArrayList<PostpartumMsgBean> list) {
			super();
			this.activity = activity;
			this.mList = list;
			if (activity != null) {
				mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			ViewHolder holder;
			// 获得ViewHolder对象
			if (convertView == null) {
				// Inflates with a null parent, unlike the inner adapter, so the root view's layout
				// parameters are not taken from the outer ListView.
				convertView = (RelativeLayout) mInflater.inflate(R.layout.item_scribe_adapter, null);
				holder = new ViewHolder();
				holder.tv_breastman_rank = (TextView) convertView.findViewById(R.id.tv_breastman_rank);
				holder.lv_scribe = (ListView) convertView.findViewById(R.id.lv_scribe);

				// 为view设置标签
				convertView.setTag(holder);
			} else {
				// 取出holder
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_breastman_rank.setText(mList.get(position).getName());

			ArrayList<ItemPostpartumBean> itemPostpartumList = mList.get(position).getItem();
			// A group with no items gets no inner adapter and no height call.
			if (itemPostpartumList.size() != 0) {
				// A new inner adapter is built on every bind, using the group position as its
				// group index, and it replaces the one held in the field.
				scribePostpartum2Adapter = new ScribePostpartum2Adapter(activity, itemPostpartumList, position);
				holder.lv_scribe.setAdapter(scribePostpartum2Adapter);
				// Runs only after the adapter is set, so it works on this group's items.
				LvHeightUtil.setListViewHeightBasedOnChildren(holder.lv_scribe);
			}// 绑定数据
			return convertView;
		}

		/**
		 * ViewHolder内部类
		 */
		private class ViewHolder {
			public TextView tv_breastman_rank;
			public ListView lv_scribe;
		}
	}

}
