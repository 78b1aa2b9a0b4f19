/*
 * Shows the server's city list as an expandable, accordion-style list. initView, called from
 * onCreate, attaches a group-click listener and starts the city_list request. On ReturnCode "0"
 * the whole response is parsed with Gson into SelectCityBean and its data list goes to
 * getCityList, which binds a CatalogueAdapter. The click listener tracks the previously clicked
 * group in lastClick so that opening one group closes the one opened before it.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telbelia.R;
import com.telbelia.adapter.CatalogueAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.SelectCityBean;
import com.telbelia.bean.SelectCityMsgBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择列表
 */
public class SelectCityMessageActivity extends BaseActivity{
	private CatalogueAdapter cAdapter = null;
    private ExpandableListView elistview;
	private ArrayList<SelectCityMsgBean> list;
	/**
	 * Index of the group clicked before the current one; -1 until the first group click.
	 */
	private int lastClick = -1; 
    /**
     * Counts a first click that lands on an already expanded group; only read while lastClick is
     * still -1.
     */
    private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);
		SesApplication.getInstance().addActivity(this);
		initView();
		elistview.setGroupIndicator(null);  
		elistview.setChildDivider(null);  
		elistview.setDivider(null);  
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	@Override
	public void initonClick() {
		
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void initView() {
		elistview = (ExpandableListView) findViewById(R.id.elist);
		elistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// First click only: an expanded group collapses group 0 if index is 0; a collapsed
				// group collapses group 0, then expands the clicked one and scrolls it to the top.
				if(lastClick == -1 && elistview.isGroupExpanded(groupPosition)){
					if(index == 0){
						elistview.collapseGroup(0);
					}
					index ++;
				}else if(lastClick == -1 && !elistview.isGroupExpanded(groupPosition) && index==0){
					elistview.collapseGroup(0);
					elistview.expandGroup(groupPosition);
					elistview.setSelectionFromTop(groupPosition, 0);
				}
				
				// A later click on a different group closes the previous one and toggles the
				// clicked one; e.g. clicking 2 then 5 leaves 5 open and scrolled to the top, 2
				// closed.
				if (lastClick != -1 && lastClick != groupPosition) {
					if (elistview.isGroupExpanded(lastClick)) {
						elistview.collapseGroup(lastClick);
					}
					if (!elistview.isGroupExpanded(groupPosition)) {
						elistview.expandGroup(groupPosition);
						elistview.setSelectionFromTop(groupPosition, 0);
					} else {
						elistview.collapseGroup(groupPosition);
					}
				} else if (lastClick == groupPosition) {
					if (elistview.isGroupExpanded(groupPosition)) {
						elistview.collapseGroup(groupPosition);
					} else if (!elistview.isGroupExpanded(groupPosition)) {
						elistview.expandGroup(groupPosition);
						elistview.setSelectionFromTop(groupPosition, 0);
					}
				}

				lastClick = groupPosition;
				// Returning true consumes the click, so the list's own expand/collapse does not
				// run on top of the steps above.
				return true;
			}

		});
		getCity_list();
	}

	public void getCity_list() {
		initProgressDialog();
		 // Until a successful response replaces it, list stays this empty instance.
		 list = new ArrayList<SelectCityMsgBean>();
			String urlString = "index.php?g=Inter&m=Interface&a=city_list";
			HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Log.i("TAG", "登陆："+response);
					try {
						JSONObject jObj = new JSONObject(response.toString().trim());
						if (jObj.getString("ReturnCode").equals("0")) {
							Type type =  new TypeToken<SelectCityBean>() {}.getType();
							Gson gson = new Gson();
							// The whole response, not just Data, is parsed into SelectCityBean;
							// getData supplies the group list.
							SelectCityBean json = gson.fromJson(response, type);
							list = json.getData();
							getCityList(list);
						} else {
							toast(jObj.getString("ReturnInfo"));
						}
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
					close();
				}
			});
	}

	public boolean isData(String v){
		// Null and "" both count as no data; calling equals on the literal means a null argument
		// does not throw.
		if ("".equals(v) || v == null) {
			return false;
		}
		return true;
	}
	
	public void getCityList(ArrayList<SelectCityMsgBean> listDate) {
		// The first call builds and attaches the adapter; later calls only notify it, so it keeps
		// the list it was first given.
		if (cAdapter == null) {
			cAdapter = new CatalogueAdapter(this,listDate);
			elistview.setAdapter(cAdapter);
		} else {
			cAdapter.notifyDataSetChanged();
		}
	}
	
}
