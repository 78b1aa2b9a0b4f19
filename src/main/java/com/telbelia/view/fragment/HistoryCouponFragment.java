/*
 * Fetches the user's history coupons once, when the fragment's activity is created, and shows them
 * in a pull-to-refresh list. onActivityCreated runs initView, which finds the list, turns pulling
 * off and posts the user id stored in the "loginMsg" preferences to the history_coupons endpoint;
 * initData then installs a refresh listener. The async success handler parses the reply, appends
 * the coupons to dateList, and either creates the adapter or notifies it. isRefresh decides
 * whether dateList is cleared first. A progress dialog opens before the request and is closed on
 * failure and on finish.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.activity.MyCouponActivity;
import com.telbelia.adapter.HistoryCouponAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.bean.CouponBean;
import com.telbelia.bean.CouponMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史优惠券
 */
public class HistoryCouponFragment extends BaseFragment {
	/**
	 * Mode codes compared with the value onRefresh receives: 1 is a pull-down refresh, 2 is a load
	 * of the next page.
	 */
	public static final int MODE_DEFAULT_LOAD = 2;
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	private View view;
	private Activity activity;
	private PullToRefreshListView mPullListView = null ;
	private ListView mListView = null ;
	private HistoryCouponAdapter cAdapter;
	private boolean isRefresh ;
	private int pageIndex = 0 ;
	/**
	 * Backing list shared with the adapter, which is built once over this same instance, so later
	 * changes reach the view through notifyDataSetChanged.
	 */
	private ArrayList<CouponMsgBean> dateList = new ArrayList<CouponMsgBean>();
	private SharedPreferenceHelper sp = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.historycoupon_fragment, null);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		// activity stays null unless the host is a MyCouponActivity, and that value is what the
		// preferences helper and the adapter receive.
		if (getActivity() instanceof MyCouponActivity) {
			activity = getActivity();
		}
		mPullListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_history);
		mListView = mPullListView.getRefreshableView() ;
		mPullListView.setPullToRefreshEnabled(false);
		sp = new SharedPreferenceHelper(activity, "loginMsg");
		//查询历史优惠券
		getHistory_coupons(sp.getValue("userid"));
	}
	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void initData() {
		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int mode) {
				switch (mode) {
				case MODE_PULL_DOWN_TO_REFRESH:
					isRefresh = true ;
					// Example: a pull-down sets isRefresh true and pageIndex 0; a later load sets
					// isRefresh false and pageIndex 1, so the next response appends instead of
					// replacing.
					pageIndex = 0 ;
					break;
				case MODE_DEFAULT_LOAD:
					isRefresh = false ;
					pageIndex += 1 ;
					break ;
				}

			}
			
		});
	}

	@Override
	public void initonClick() {
		
	}
	@Override
	public void onClick(View v) {
		
	}
	//查询历史优惠券
	public void getHistory_coupons(String userid) {
		// Local to one request, so it holds only the coupons from this response before they are
		// merged into dateList.
		final ArrayList<CouponMsgBean> list = new ArrayList<CouponMsgBean>();
		String urlString = "index.php?g=Inter&m=Interface&a=history_coupons";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		initProgressDialog();
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString()
							.trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						Type type = new TypeToken<CouponBean>() {
						}.getType();
						Gson gson = new Gson();
						CouponBean json = gson.fromJson(response, type);
						ArrayList<CouponMsgBean> couponMsgBean = json
								.getData();
						for (int i = 0; i < couponMsgBean.size(); i++) {
							CouponMsgBean coupon = couponMsgBean.get(i);
							list.add(coupon);
						}

					} else {
						toast(jObj.getString("ReturnInfo"));
						// Any failure text other than the no-data message hides the whole list; on
						// no data, only pulling is turned off and the list stays visible.
						if(!"没有数据".equals(jObj.getString("ReturnInfo"))){
							mPullListView.setVisibility(View.GONE) ;
							
						}else{
							mPullListView.setPullToRefreshEnabled(false) ;
						}
					}

					// Clearing before the append is what makes a refresh replace the old rows
					// rather than add to them.
					if (isRefresh) {
						dateList.clear();
					}
					if (list != null) {
						for (CouponMsgBean coupon : list) {
							dateList.add(coupon);
						}
					}
					if (cAdapter == null) {
						cAdapter = new HistoryCouponAdapter(activity, dateList);
						mListView.setAdapter(cAdapter);
					} else {
						cAdapter.notifyDataSetChanged();
					}
					if (isRefresh) {
						cAdapter.notifyDataSetChanged();

					}
					// Runs for every reply that parses, including non-zero return codes; a
					// JSONException skips it along with the adapter update.
					mPullListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				// The dialog is closed here and again in onFinish, which the library calls after
				// either success or failure.
				close() ;
			}

			@Override
			public void onFinish() {
				close() ;
			}
		});
	}
	
	
}
