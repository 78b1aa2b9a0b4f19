/*
 * Shows the current user's messages, fetched from the server, in a list. initView reads the launch
 * extra into messagecenter. Each onResume with a non-empty value empties dateList, drops the
 * adapter and calls getMessage. Its callback parses the reply with Gson, appends the messages to
 * dateList and creates or refreshes the adapter. The refresh listener only changes isRefresh and
 * pageIndex; pulling is disabled, and the request sends only the user id. The back arrow and the
 * back key each choose between finishing and opening HomeActivity, but they test messagecenter
 * against different values.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.MsgCenterAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.MessageBean;
import com.telbelia.bean.MessageMsgBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;
import com.telbelia.view.view.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity {

	private HeaderView headerView;
	private TextView middleText;
	private LinearLayout ll_left_layout;
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;

	/**
	 * These values match the pullDirection received by the refresh listener in initonClick.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;// 下拉刷新
	public static final int MODE_DEFAULT_LOAD = 0x2;// 下一页
	/**
	 * When true, the response callback clears dateList before appending. It starts false, so
	 * onResume clears the list itself.
	 */
	private boolean isRefresh;

	private MsgCenterAdapter msgAdapter = null;
	private int pageIndex = 0;
	/**
	 * The adapter is built on this same list, so clearing or adding here followed by
	 * notifyDataSetChanged keeps the view in step with it.
	 */
	private ArrayList<MessageMsgBean> dateList = new ArrayList<MessageMsgBean>();
	private String messagecenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcenter);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_msg);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);// 禁止上下拉
		headerView = (HeaderView) findViewById(R.id.header_view);
		middleText = (TextView) headerView.findViewById(R.id.middleText);
		ll_left_layout = (LinearLayout) headerView
				.findViewById(R.id.ll_left_layout);
		ll_left_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow finishes only for "messagecenteractivity"; any other value, null
				// included, opens HomeActivity through skipActivityforClassClose.
				if("messagecenteractivity".equals(messagecenter)){
					finish();	
				}else{
					skipActivityforClassClose(MessageCenterActivity.this,
							HomeActivity.class, null);
				}
			}
		});
		// Messages load in onResume, only when the extra "messagecenteractivity" is non-empty.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			if(dateList!=null){
				dateList.clear();
			}
				// Dropping the adapter makes the next successful load create a new one.
				msgAdapter=null;
				messagecenter=bundle.getString("messagecenteractivity");

		}
	}
@Override
protected void onResume() {
	super.onResume();
	if (StringUtil.isNotEmpty(messagecenter)) {
		if (dateList != null) {
			dateList.clear();
		}
		if (msgAdapter != null) {
			// The old adapter is notified before it is dropped, so the list view shows the cleared
			// data until the reply arrives.
			msgAdapter.notifyDataSetChanged();
		}
		msgAdapter = null;
		getMessage(getCustId(MessageCenterActivity.this));
	}
}
	@Override
	public void initonClick() {
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh(int pullDirection) {
						// Refresh resets pageIndex to 0 and sets the clear-before-append flag.
						// Loading more increments pageIndex and keeps existing rows.
						switch (pullDirection) {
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
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 消息中心
	 * 
	 * @param userid
	 */
	public void getMessage(String userid) {
		// Collects only this response's messages before they are merged into dateList.
		final ArrayList<MessageMsgBean> list = new ArrayList<MessageMsgBean>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=message";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The JSON object is sent as the single form field "postData".
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("null")
			@Override
			public void onSuccess(String content) {
				Log.i("TAG", "合同管理：" + content);
				try {
					JSONObject jObj = new JSONObject(content.toString().trim());
					// A ReturnCode of "0" marks success. Otherwise ReturnInfo is shown and the
					// code goes on with an empty list, so an adapter is still attached.
					if (jObj.getString("ReturnCode").equals("0")) {
						// TypeToken supplies the full MessageBean type so Gson can fill its list
						// of MessageMsgBean.
						Type type = new TypeToken<MessageBean>() {
						}.getType();
						Gson gson = new Gson();
						MessageBean json = gson.fromJson(content, type);
						ArrayList<MessageMsgBean> messages = json
								.getData();
						for (int i = 0; i < messages.size(); i++) {
							MessageMsgBean message = messages.get(i);
							list.add(message);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					if (isRefresh) {
						dateList.clear();
					}
					if (list != null) {
						for (MessageMsgBean message : list) {
							dateList.add(message);
						}
					}
					// The first successful reply binds a new adapter to dateList; later replies
					// only notify it.
					if (msgAdapter == null) {
						// 设置适配器
						msgAdapter = new MsgCenterAdapter(
								MessageCenterActivity.this,
								dateList);
						mListView.setAdapter(msgAdapter);
					} else {
						msgAdapter.notifyDataSetChanged();
					}
					if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					mPullListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				// close() runs on failure and again in onFinish.
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes only for "home", not for the "messagecenteractivity" value the
			// back arrow tests.
			if ("home".equals(messagecenter)) {
				finish();					
			} else{
				skipActivityforClassClose(MessageCenterActivity.this,
						HomeActivity.class, null);				
			}
			// Returning true consumes the key, so the default back handling in super is skipped.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
}
