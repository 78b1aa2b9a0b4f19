/*
 * Lists the user's orders, reloading them each time the activity resumes. onResume clears
 * dateList, drops the adapter and posts the user id to the my_order endpoint. The reply is parsed
 * with Gson into MyOrderBean, and its data is appended to dateList behind a new MyOrderAdapter.
 * ReturnCode "0" shows the list, "1" shows the empty-order view rl_noorder, and other codes only
 * toast ReturnInfo. Tapping an order whose type_id is not "1" opens Orderdetail2Activity with its
 * number, status, pay type and pay id.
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
import com.telbelia.adapter.MyOrderAdapter;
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

public class MyOrderActivity extends BaseActivity {
	/**
	 * 下拉刷新
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	/**
	 * 默认
	 */
	public static final int MODE_DEFAULT_LOAD = 0x2;

	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private int pageIndex = 0;
	private boolean isRefresh;
	private MyOrderAdapter msgAdapter;
	private RelativeLayout rl_noorder;
	private String userid;
	
	/**
	 * Shared with the adapter and emptied on every resume before the new reply is appended.
	 */
	private ArrayList<MyOrderMsgBean> dateList = new ArrayList<MyOrderMsgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}
	
	@Override
	public void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_myorder);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		rl_noorder = (RelativeLayout)findViewById(R.id.rl_noorder);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is the MyOrderMsgBean stored in dateList, reached through the adapter.
				MyOrderMsgBean myOrderMsgBean =(MyOrderMsgBean) parent.getItemAtPosition(position);
				String ordersn = myOrderMsgBean.getOrdersn();
				String status = myOrderMsgBean.getStatus();
				String pay_type = myOrderMsgBean.getPay_type();
				String payid = myOrderMsgBean.getPayid();
				Bundle bundle = new Bundle();
				bundle.putString("ordersn", ordersn);
				bundle.putString("status", status);
				bundle.putString("pay_type", pay_type);
				bundle.putString("payid", payid);
				// Orders with type_id "1" open nothing, so tapping them has no effect.
				if (!"1".equals(myOrderMsgBean.getType_id())) {
					skipActivityforClass(MyOrderActivity.this, Orderdetail2Activity.class, bundle);
				}
			}
		});
	}
	/**
	 * onResume also runs right after onCreate, so the first load happens here rather than in
	 * initView; returning from the detail screen reloads the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and notifying the old adapter empties the screen until the new reply arrives.
		dateList.clear();
		if (msgAdapter != null) {
			msgAdapter.notifyDataSetChanged();
		}
		// With the adapter gone, the next parsed reply builds a new MyOrderAdapter over dateList.
		msgAdapter = null;
		if (msgAdapter ==null) {
			userid = getCustId(this);
			getMyorder(userid);
		}
		finActivity();
	}

	@Override
	public void initonClick() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int mode) {
				switch (mode) {
				// A pull-down sets isRefresh so the reply clears dateList before appending; a
				// load-more leaves it false and appends.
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
				default:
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
	public void getMyorder(String userid){
		final ArrayList<MyOrderMsgBean> list = new ArrayList<MyOrderMsgBean>();
		// The dialog opens before the request is built; onFailure and onFinish both close it.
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
					// Visibility is restored on success because an earlier "1" reply may have
					// hidden the list.
					if(jObj.getString("ReturnCode").equals("0")){
						rl_noorder.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						
						Type type = new TypeToken<MyOrderBean>(){}.getType();
						Gson gson = new Gson();
						MyOrderBean json = gson.fromJson(response, type);
						ArrayList<MyOrderMsgBean> myOrderMsgBean = json.getData();
						for (int i = 0; i < myOrderMsgBean.size(); i++) {
							MyOrderMsgBean bean = myOrderMsgBean.get(i);
							list.add(bean);		
						}
					}else if(jObj.getString("ReturnCode").equals("1")){
						rl_noorder.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
						toast(jObj.getString("ReturnInfo"));
					}else {
						toast(jObj.getString("ReturnInfo"));
					}
					
					if (isRefresh) {//刷新的时候要先清空数据
						dateList.clear();
					}

					if (list != null) {
						for (MyOrderMsgBean bean : list) {
							dateList.add(bean);
						}
					}

					// After onResume nulled the field, this branch always runs on the first reply
					// following a resume.
					if (msgAdapter == null) {

						msgAdapter = new MyOrderAdapter(MyOrderActivity.this, dateList);

						mListView.setAdapter(msgAdapter);
					} else {
						msgAdapter.notifyDataSetChanged();
					}

					if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					// Skipped when the reply is not valid JSON, because the JSONException jumps
					// past it.
					mPullListView.onRefreshComplete();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			  }

			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				close();
			}

			public void onFinish() {
				close();
			}
		});
	}
}
