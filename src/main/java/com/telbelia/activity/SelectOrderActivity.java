/*
 * Lists the orders for the user id returned by getCustId and opens EDiaryActivity for the order
 * tapped. onCreate creates dateList before initView, so every later step appends to one list;
 * onResume then clears it, drops the adapter and calls getMyorder. Each success response copies
 * its orders into a local list and switches between the list and the no-order layout by
 * ReturnCode. It then appends to dateList, clearing it first when isRefresh is set, and creates or
 * notifies the adapter.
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
import com.telbelia.adapter.SelectOrderAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.MyOrderBean;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择我的订单
 */
public class SelectOrderActivity extends BaseActivity {
	/**
	 * Compared against the direction passed to onRefresh: 0x1 reloads from page 0, 0x2 moves to
	 * the next page.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_DEFAULT_LOAD = 0x2;
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private ArrayList<MyOrderMsgBean> dateList;
	private SelectOrderAdapter msgAdapter;
	/**
	 * False until a pull-down refresh; when true the next response replaces dateList instead of
	 * appending to it.
	 */
	private boolean isRefresh;
	private int pageIndex = 0;
	private RelativeLayout rl_noorder;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		dateList = new ArrayList<MyOrderMsgBean>();
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_myorder);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		rl_noorder = (RelativeLayout) findViewById(R.id.rl_noorder);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyOrderMsgBean myOrderMsgBean = (MyOrderMsgBean) parent.getItemAtPosition(position);
				// The order number is the only data passed on, under the key "ordersn".
				String ordersn = myOrderMsgBean.getOrdersn();
				Bundle bundle = new Bundle();
				bundle.putString("ordersn", ordersn);
				skipActivityforClass(SelectOrderActivity.this,EDiaryActivity.class, bundle);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and notifying before the adapter is dropped stops the old adapter from showing
		// stale rows; the next successful response builds a new adapter over the same dateList.
		dateList.clear();
		if (msgAdapter != null) {
			msgAdapter.notifyDataSetChanged();
		}
		msgAdapter = null;
		// msgAdapter was just set to null, so a fetch runs on every resume.
		if (msgAdapter == null) {
			userid = getCustId(this);
			getMyorder(userid);
		}
	}

	@Override
	public void initonClick() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int pullDirection) {
				switch (pullDirection) {
				case MODE_PULL_DOWN_TO_REFRESH:
					isRefresh = true;
					pageIndex = 0;
					getMyorder(userid);
					break;
				case MODE_DEFAULT_LOAD:
					isRefresh = false;
					pageIndex++;
					getMyorder(userid);
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 我的订单
	 * @param userid
	 */
	public void getMyorder(String userid) {
		// Collects only this response's orders; it stays empty unless ReturnCode is "0".
		ArrayList<MyOrderMsgBean> list = new ArrayList<MyOrderMsgBean>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=my_order";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的订单："+response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						rl_noorder.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						Type type =  new TypeToken<MyOrderBean>() {}.getType();
						Gson gson = new Gson();
						MyOrderBean json = gson.fromJson(response, type);
						 ArrayList<MyOrderMsgBean> myOrderMsgBean = json.getData();
						 for (int i = 0; i < myOrderMsgBean.size(); i++) {
							 list.add(myOrderMsgBean.get(i));
						}
					} else if(jObj.getString("ReturnCode").equals("1")){
						rl_noorder.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
						toast(jObj.getString("ReturnInfo"));
					}else{
						toast(jObj.getString("ReturnInfo"));
					}
					// Worked example: with 10 rows shown and 5 orders returned, a load-more leaves
					// 15 rows, while a pull-down refresh leaves 5.
					if (isRefresh) {
						dateList.clear();
					}
					if (null != list) {
						for (MyOrderMsgBean orderBean : list) {
							dateList.add(orderBean);
						}
					}
					// The first response after onResume creates the adapter over dateList; later
					// ones notify the existing one.
					if (msgAdapter == null) {
						msgAdapter = new SelectOrderAdapter(
								SelectOrderActivity.this, dateList);
						mListView.setAdapter(msgAdapter);
					} else {
						msgAdapter.notifyDataSetChanged();
					}
					if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					// Runs for every parsed response whatever the ReturnCode; a JSONException
					// skips it.
					mPullListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure"+error.toString());
				close();
			}
			
			@Override
			public void onFinish() {
				// onFinish also calls close() after a successful response, pairing with
				// initProgressDialog() above.
				close();
			}
		});
	}

}
