/*
 * Shows the user's collection list, fetched once when the screen is created. initView switches
 * pull-to-refresh off and immediately posts the user id to the collection_list endpoint. The
 * response handler parses the reply with Gson and appends its beans to dateList, which backs a
 * MoonWomanAdapter created on the first parsed response. Any ReturnCode other than "0" hides the
 * list, shows rl_collection and toasts the server's ReturnInfo.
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
import com.telbelia.adapter.MoonWomanAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.AppointedBean;
import com.telbelia.bean.AppointedMsgBean;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * 下拉刷新
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	/**
	 * 默认
	 */
	public static final int MODE_DEFAULT_LOAD = 0x2;
	private ArrayList<String> strDate;
	/**
	 * Wraps mListView; pulling is switched off in initView, so the list only changes through the
	 * load in initView.
	 */
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private int pageIndex = 0;
	/**
	 * When true, the success handler clears dateList before appending and notifies the adapter a
	 * second time; it stays false unless the refresh listener in initData runs.
	 */
	private boolean isRefresh;
	private MoonWomanAdapter msgAdapter;
	private RelativeLayout rl_collection;

	/**
	 * This same list is handed to MoonWomanAdapter and mutated in place, so the adapter sees new
	 * items after notifyDataSetChanged; replacing the reference would detach it.
	 */
	private ArrayList<AppointedMsgBean> dateList = new ArrayList<AppointedMsgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initonClick, because initonClick dereferences mListView and
		// rl_collection, which initView looks up.
		initView();
		initonClick();

	}

	public void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_collect);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		rl_collection = (RelativeLayout)findViewById(R.id.rl_collection);
		// The request is asynchronous, so the list fills in after onCreate returns.
		getCollection_list(getCustId(this));
		
	}

	public void initonClick() {
		mListView.setOnItemClickListener(this);
		rl_collection.setOnClickListener(this);
	}

	public void initData() {



		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int mode) {
				// Mode 1 resets to the first page and marks a refresh; mode 2 advances pageIndex
				// and marks an append. Only the paging state changes here.
				switch (mode) {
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
	}
	



	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
	}
	public void getCollection_list(String userid){
		// Collects only this response's beans; it is final so the anonymous handler can write to
		// it.
		final ArrayList<AppointedMsgBean> list = new ArrayList<AppointedMsgBean>();
		String urlString = "index.php?g=Inter&m=Interface&a=collection_list";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The server reads one form field, postData, holding the JSON text, e.g. {"userid":"42"}.
		params.put("postData", jsonObject.toString());
		initProgressDialog();
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆："+response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// On "0" the body is deserialized a second time by Gson into AppointedBean and
					// its data copied into list. On any other code list stays empty, so dateList
					// is unchanged unless a refresh clears it.
					if(jObj.getString("ReturnCode").equals("0")){
						
						Type type = new TypeToken<AppointedBean>(){}.getType();
						Gson gson = new Gson();
						AppointedBean json = gson.fromJson(response, type);

						ArrayList<AppointedMsgBean> appointedMsgBean = json.getData();
						for (int i = 0; i < appointedMsgBean.size(); i++) {
							AppointedMsgBean bean = appointedMsgBean.get(i);
							list.add(bean);		
						}
					}else{
						rl_collection.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
						toast(jObj.getString("ReturnInfo"));
					}
					
					if (isRefresh) {//刷新的时候要先清空数据
						dateList.clear();
					}

					if (list != null) {
						for (AppointedMsgBean bean : list) {
							dateList.add(bean);
						}
					}

					// The first parsed response creates the adapter over dateList; later ones only
					// notify, because the adapter already holds that list.
					if (msgAdapter == null) {

						msgAdapter = new MoonWomanAdapter(MyCollectActivity.this, dateList,"mycollect","mycoll");

						mListView.setAdapter(msgAdapter);
					} else {
						msgAdapter.notifyDataSetChanged();
					}

					if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					// Runs for error codes as well, so the refresh indicator always stops on a
					// parsable reply. A JSONException skips it.
					mPullListView.onRefreshComplete();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			  }

			// Both onFailure and onFinish close the progress dialog opened before the post.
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
