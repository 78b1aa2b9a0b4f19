/*
 * Loads the user's comments page by page. initView reads the customer id and requests page 1. The
 * pull-to-refresh listener reloads page 1 on pull-down, or asks for the next page on load-more.
 * Each reply is parsed with Gson into CommentBean and its data appended to dateList, which backs
 * MyCommentAdapter. A refresh clears dateList first. A "没有数据" reply turns pulling off, and any
 * other error swaps the list for rl_nocomment.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.MyCommentAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.CommentBean;
import com.telbelia.bean.CommentMsgBean;
import com.telbelia.bean.CommentPagesMsgBean;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 *
 */
public class MyCommentActivity extends BaseActivity {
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
	/**
	 * The first load sends pagenum 1. A pull-down refresh resets it to 1, and each load-more adds
	 * one.
	 */
	private int pageIndex = 1;
	private boolean isRefresh;
	private MyCommentAdapter msgAdapter;
	/**
	 * Holds the page block of the most recent successful reply; each success overwrites it.
	 */
	private CommentPagesMsgBean commentPagesMsgBean;
	private RelativeLayout rl_nocomment;
	/**
	 * Cached in initView so the refresh callbacks resend the same id.
	 */
	private String userid;
	/**
	 * Shared with MyCommentAdapter and mutated in place; clearing it on refresh and notifying is
	 * how the view resets.
	 */
	private ArrayList<CommentMsgBean> dateList = new ArrayList<CommentMsgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycomment);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}
	@Override
	public void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_mycomment);
		mListView = mPullListView.getRefreshableView();
		// Enabled so both refresh modes reach the listener; the success handler turns it off once
		// the server reports no more data.
		mPullListView.setPullToRefreshEnabled(true);
		rl_nocomment = (RelativeLayout)findViewById(R.id.rl_nocomment);
		userid = getCustId(this);
		// The first request goes out with isRefresh false, so its items are appended to the empty
		// dateList.
		getUser_comments(userid,pageIndex);
	}

	@Override
	public void initonClick() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int mode) {
				// Example: after two load-mores pageIndex is 3; a pull-down sets it back to 1, and
				// its reply clears dateList before the page-1 items are added.
				switch (mode) {
				case MODE_PULL_DOWN_TO_REFRESH://下拉刷新
					isRefresh = true;
					pageIndex = 1;
					getUser_comments(userid,pageIndex);
					break;
				case MODE_DEFAULT_LOAD://加载更多
					isRefresh = false;
					pageIndex++;
					getUser_comments(userid,pageIndex);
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
	/**
	 * 获取我的评论
	 * @param userid
	 */
	public void getUser_comments(String userid,int pages){
		// The body is {"userid": id, "pagenum": pages, "pageline": "10"}, sent as the postData
		// form field; pagenum is a number while pageline is a string.
		final ArrayList<CommentMsgBean> list = new ArrayList<CommentMsgBean>();
		String urlString = "index.php?g=Inter&m=Interface&a=user_comments";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("pagenum", pages);
			jsonObject.put("pageline", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		initProgressDialog();
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆："+response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// Only on ReturnCode "0" are items added to list; every other code leaves list
					// empty, so a load-more past the end adds nothing.
					if(jObj.getString("ReturnCode").equals("0")){
						
						Type type = new TypeToken<CommentBean>(){}.getType();
						Gson gson = new Gson();
						CommentBean json = gson.fromJson(response, type);
						commentPagesMsgBean = json.getPage();
						ArrayList<CommentMsgBean> commentMsgBean = json.getData();
						for (int i = 0; i < commentMsgBean.size(); i++) {
							CommentMsgBean bean = commentMsgBean.get(i);
							list.add(bean);		
						}
					}else{
						toast(jObj.getString("ReturnInfo"));
						// This exact message keeps the items already shown and stops further
						// pulls; any other failure text hides the list in favour of rl_nocomment.
						if ("没有数据".equals(jObj.getString("ReturnInfo"))){
							mPullListView.setPullToRefreshEnabled(false);
						}else{
							rl_nocomment.setVisibility(View.VISIBLE);
							mPullListView.setVisibility(View.GONE);
						}
					}
					
					// isRefresh still holds the mode of the last onRefresh call, or false for the
					// first load from initView.
					if (isRefresh) {//刷新的时候要先清空数据
						dateList.clear();
					}

					if (list != null) {
						for (CommentMsgBean bean : list) {
							dateList.add(bean);
						}
					}

					// The adapter is built once over dateList; after that, appends and clears only
					// need a notify.
					if (msgAdapter == null) {

						msgAdapter = new MyCommentAdapter(MyCommentActivity.this, dateList);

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

			// Unlike the success path, a failed request has no reply to parse, so the refresh
			// indicator is stopped here before the dialog closes.
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				mPullListView.onRefreshComplete();
				close();
			}

			public void onFinish() {
				close();
			}
		});
	}
}
