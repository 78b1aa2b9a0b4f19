/*
 * Shows a list of cities fetched from the server and hands the chosen one back to the caller.
 * onCreate runs initView, initonClick and initData in that order, so the preferences helper and
 * ListView exist before the listener is attached and before a request starts. initData picks the
 * request from the launching intent's "breast" extra. Either success handler turns the Data array
 * into CityMsgBean items and binds them to the ListView. Tapping a row saves the city's id and
 * name and finishes with RESULT_OK.
 */
package com.telbelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.SelectCityAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.CityMsgBean;
import com.telbelia.db.SharedPreferenceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView lv;
	private SelectCityAdapter cAdapter;
	private ArrayList<CityMsgBean> cityMsgList;
	private SharedPreferenceHelper sp;
	/**
	 * The launching intent, kept by initData; onItemClick adds the result extras to this same
	 * object, so they reach the caller alongside the original extras.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}
	@Override
	public void initView() {
		// Preferences file "cityMsg" receives the selected city's "cityId" and "name" in
		// onItemClick.
		sp = new SharedPreferenceHelper(this, "cityMsg");
		lv = (ListView) findViewById(R.id.lv);
		
	}
	@Override
	public void initonClick() {
		lv.setOnItemClickListener(this);
	}
	@Override
	public void initData() {
		intent = getIntent();
		Bundle buddle = intent.getExtras();
		// With no extras at all no request is sent and the list stays empty.
		if(buddle != null){
			String service = buddle.getString("breast");
			// "breast" asks for type_id "1" and "after" for "2"; any other value, including a
			// missing (null) one, falls through to the diet city list.
			if ("breast".equals(service)) {
				getService_city("1");
			} else if("after".equals(service)){
				getService_city("2");
			}else{
				getDiet_city();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * 城市列表
	 * @param type_id
	 */
	public void getService_city(String type_id) {
		String urlString = "index.php?g=Inter&m=Interface&a=service_city";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type_id", type_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initProgressDialog();
		// The body is one form field, postData, carrying the JSON text, e.g. {"type_id":"2"} when
		// launched with "after".
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆："+response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// ReturnCode "0" means success; any other code only shows ReturnInfo. A
					// missing key throws JSONException, which is logged and leaves the list as it
					// was.
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsArray = jObj.getJSONArray("Data");
						cityMsgList = new ArrayList<CityMsgBean>();
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jobjs = jsArray.getJSONObject(i);
							CityMsgBean cityMsgBean = new CityMsgBean();
							cityMsgBean.setId(jobjs.getString("id"));
							cityMsgBean.setName(jobjs.getString("name"));
							cityMsgList.add(cityMsgBean);
						}
						// The adapter is created and attached only when none exists yet, using the
						// list built by this response.
						if (cAdapter == null) {
							cAdapter = new SelectCityAdapter(SelectCityActivity.this,cityMsgList);
							lv.setAdapter(cAdapter);
						}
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
				// onFinish also calls close() after a successful response, pairing with the
				// initProgressDialog() call made before posting.
				close();
			}
		});
	}
	
	/**
	 * 城市列表
	 */
	public void getDiet_city() {
		// Same parsing as getService_city, but the request carries no parameters.
		String urlString = "index.php?g=Inter&m=Interface&a=diet_city";
		initProgressDialog();
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆："+response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsArray = jObj.getJSONArray("Data");
						cityMsgList = new ArrayList<CityMsgBean>();
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jobjs = jsArray.getJSONObject(i);
							CityMsgBean cityMsgBean = new CityMsgBean();
							cityMsgBean.setId(jobjs.getString("id"));
							cityMsgBean.setName(jobjs.getString("name"));
							cityMsgList.add(cityMsgBean);
						}
						if (cAdapter == null) {
							cAdapter = new SelectCityAdapter(SelectCityActivity.this,cityMsgList);
							lv.setAdapter(cAdapter);
						}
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast relies on the adapter returning a CityMsgBean for each row.
		CityMsgBean city = (CityMsgBean) parent.getItemAtPosition(position);
		sp.putValue("cityId", city.getId());
		sp.putValue("name", city.getName());
		intent.putExtra("cityId", city.getId());
		intent.putExtra("name", city.getName());
		// The preferences and the returned intent carry the same id and name, so the choice
		// outlives this screen.
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
