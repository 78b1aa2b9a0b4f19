/*
 * Lists the user's service orders, fetched from the server, and opens a detail screen for the
 * tapped order. Each onResume empties dateList, drops the adapter and calls getMyorder, whose
 * success handler fills dateList and sets a new ServiceOrderAdapter on the list. ReturnCode "1"
 * swaps the list for the rl_noorder empty-state layout.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.ServiceOrderAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.ServiceOrderBean;
import com.telbelia.bean.ServiceOrderMsgBean;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrderActivity extends BaseActivity {
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_DEFAULT_LOAD = 2;
	private String userid;
	private PullToRefreshListView mPullListView = null;
	private ServiceOrderAdapter msgAdapter;
	private ListView mListView = null;
	private RelativeLayout rl_noorder;
	private int pageIndex = 0;
	private boolean isRefresh = false;
	/**
	 * Shared by reference with ServiceOrderAdapter, so changing this list and calling
	 * notifyDataSetChanged is what updates the rows.
	 */
	private ArrayList<ServiceOrderMsgBean> dateList = new ArrayList<ServiceOrderMsgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceorder);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	public void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_service_order);
		this.mListView = this.mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		rl_noorder = (RelativeLayout) findViewById(R.id.rl_noorder);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceOrderMsgBean  myOrderMsgBean = (ServiceOrderMsgBean) parent
						.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("orderMsg", "orderMsg");
				// The whole bean goes to ServiceOrderdetailActivity as a Serializable extra, with
				// "orderMsg" as a marker string.
				bundle.putSerializable("serviceOrder", myOrderMsgBean);
				skipActivityforClass(ServiceOrderActivity.this,
						ServiceOrderdetailActivity.class, bundle);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying the rows and nulling msgAdapter makes the reply build a new adapter, so a
		// return from the detail screen shows only freshly loaded orders.
		dateList.clear();
		if (msgAdapter != null) {
			msgAdapter.notifyDataSetChanged();
		}
		msgAdapter = null;
		if (msgAdapter == null) {
			userid = getCustId(this);
			getMyorder(userid);
		}
		finActivity();
	}

	public void initonClick() {
	}

	public void initData() {

	}

	public void onClick(View v) {

		switch (v.getId()) {
		}
	}

	/**
	 * POSTs the userid as postData. ReturnCode "0" shows the list and parses the body with Gson
	 * into ServiceOrderBean. "1" shows rl_noorder and toasts ReturnInfo. Other codes only show the
	 * toast. dateList and the adapter are updated whatever the code, and the progress dialog is
	 * closed in onFinish or onFailure.
	 */
	public void getMyorder(String userid) {

		// Collects only this reply's orders; it stays empty unless ReturnCode is "0".
		final ArrayList<ServiceOrderMsgBean> list = new ArrayList<ServiceOrderMsgBean>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=my_service_order";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);// 用户id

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
					if (jObj.getString("ReturnCode").equals("0")) {
						rl_noorder.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						Type type = new TypeToken<ServiceOrderBean>() {
						}.getType();
						Gson gson = new Gson();
						ServiceOrderBean json = gson
								.fromJson(response, type);
						ArrayList<ServiceOrderMsgBean> myOrderMsgBean = json
								.getData();
						for (int i = 0; i < myOrderMsgBean.size(); i++) {
							list.add(myOrderMsgBean.get(i));
						}
					} else if (jObj.getString("ReturnCode").equals("1")) {
						rl_noorder.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
						toast(jObj.getString("ReturnInfo"));
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// When isRefresh is false, rows are appended; after onResume, dateList is
					// already empty, so a load of 5 orders shows 5 rows.
					if (isRefresh) {
						dateList.clear();
					}

					if (list != null) {
						for (ServiceOrderMsgBean orderBean : list) {
							dateList.add(orderBean);
						}
					}

					if (msgAdapter == null) {
						msgAdapter = new ServiceOrderAdapter(
								ServiceOrderActivity.this, dateList);
						mListView.setAdapter(msgAdapter);
					} else {
						msgAdapter.notifyDataSetChanged();
					}

					if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					// Runs for every ReturnCode; only a JSONException skips it.
					mPullListView.onRefreshComplete();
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
