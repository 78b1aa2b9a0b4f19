/*
 * Lists locally saved appointment records, newest first, in a list view with pull-to-refresh
 * turned off. initView reads the records from AppointedService and numbers each one by its
 * position. It then sorts them by that number in descending order and binds them through
 * MoonWomanAdapter in its "mymsg"/"mymsgbrowse" mode.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telbelia.R;
import com.telbelia.adapter.MoonWomanAdapter;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.AppointedMsgBean;
import com.telbelia.db.AppointedService;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BrowseRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private MoonWomanAdapter msgAdapter;
	private int pageIndex = 0;
	private boolean isRefresh = false;
	public final static int MODE_PULL_DOWN_TO_REFRESH = 0X01;
	public final static int MODE_DEFAULT_LOAD = 0X02;
	private ArrayList<String> strDate;
	/**
	 * Holds the records in display order; the adapter is built on this same list.
	 */
	ArrayList<AppointedMsgBean> dateList = new ArrayList<AppointedMsgBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browserecord);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		mPullListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_browse);
		mListView = mPullListView.getRefreshableView();
		// The list view is only for browsing saved records, so pull-down refresh is turned off.
		mPullListView.setPullToRefreshEnabled(false);
	    // 查询保存在数据库中的记录
		ArrayList<AppointedMsgBean> list = AppointedService.getCar(this);
	    if(msgAdapter == null){
	    	// With no saved records, no adapter is set and the list stays empty.
	    	if(list.size()==0){
	    		
	    	}else{
	    		for(int i=0;i<list.size();i++){
	    			AppointedMsgBean appList=list.get(i);
	    			// Each record's number is its position in the stored list, so the sort below
	    			// only reverses that order.
	    			appList.setNum(i);
	    			dateList.add(appList);
	    		}
	    		// 按序号倒序排列
	    		Collections.sort(dateList, new Comparator<AppointedMsgBean>() {
	    			@Override
	    			public int compare(AppointedMsgBean lhs, AppointedMsgBean rhs) {
	    				// Higher numbers come first: records numbered 0, 1, 2 are shown as 2, 1,
	    				// 0.
	    				return lhs.getNum()==rhs.getNum()?0:(lhs.getNum()<rhs.getNum()?1:-1);
	    			}
	    		});
	    	msgAdapter = new MoonWomanAdapter(this, dateList, "mymsg","mymsgbrowse");
	    	mListView.setAdapter(msgAdapter);
	    }
}
	}

	@Override
	public void initonClick() {
		mListView.setOnItemClickListener(this);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		
	}

	
	
	
}
