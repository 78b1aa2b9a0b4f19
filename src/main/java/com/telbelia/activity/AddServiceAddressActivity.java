/*
 * Lets the user enter a region and a street and saves them to the server as a service address,
 * either as a new entry or as an edit of an existing one. The launching intent decides the mode:
 * an "updateaddress" extra equal to "updateaddress" changes the title, fills both fields in
 * advance, and makes the header's right-hand text send an edit request with the passed id. Either
 * request goes out as one JSON string in the "postData" form field. On a "0" ReturnCode the screen
 * writes markers to the "appointedOrder" preferences and closes.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: AddServiceAddressActivity 
* @Description: 添加服务地址
*/
public class AddServiceAddressActivity extends BaseActivity{
	
	/**
	 * 标题栏右侧信息
	 */
	private TextView titlelog;
	private HeaderView header_view;
	private TextView middleText;
	private EditText et_region;
	private EditText et_street;
	/**
	 * Bound to the "appointedOrder" preferences in initView. The success callbacks write to this
	 * field, not to the "loginMsg" helper that onClick reads the user id from.
	 */
	private SharedPreferenceHelper sp;
	/**
	 * Holds the mode extra. Only the exact value "updateaddress" selects edit mode, and a missing
	 * extra or bundle means add mode.
	 */
	private String updateaddress;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addservice_address);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
	}
	
	@Override
	public void initView() {
		sp=new SharedPreferenceHelper(this,"appointedOrder");
		header_view = (HeaderView) findViewById(R.id.header_view);
		titlelog = (TextView) header_view.findViewById(R.id.titlelog);
		middleText = (TextView) header_view.findViewById(R.id.middleText);
		et_region = (EditText) findViewById(R.id.et_region);
		et_street = (EditText) findViewById(R.id.et_street);
		Bundle extras = getIntent().getExtras();
		
		if(extras != null){
			updateaddress=extras.getString("updateaddress");
			id = extras.getString("id");
			if(StringUtil.isNotEmpty(updateaddress) && "updateaddress".equals(updateaddress)){
				middleText.setText("修改服务地址");
				et_region.setText(extras.getString("city"));
				// Fills the fields from the "city" and "addrss" extras. A missing extra leaves its
				// field empty.
				et_street.setText(extras.getString("addrss"));
			}else {
				middleText.setText("新增服务地址");
			}
		}else {
			middleText.setText("新增服务地址");
		}
		
	}

	@Override
	public void initonClick() {
		titlelog.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		//--------------------保存地址-----------------------//
		SharedPreferenceHelper sp;
		String region;
		String street;
		switch (v.getId()) {
		case R.id.titlelog:
			// This local helper reads the "loginMsg" file. A missing userid still reaches the
			// add or edit method, which rejects it.
			sp=new SharedPreferenceHelper(AddServiceAddressActivity.this,"loginMsg");
			// Both values are trimmed here, so input of only spaces reaches the add or edit method
			// as an empty string and is rejected there.
			region = et_region.getText().toString().trim();
			street = et_street.getText().toString().trim();
			if(StringUtil.isNotEmpty(updateaddress) && "updateaddress".equals(updateaddress)){
				getEdit_services_address(id, sp.getValue("userid"), region, street);
			}else {
				getAdd_services_address(sp.getValue("userid"), region, street);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**   
	 * 
	* @Title:getAdd_services_address   
	* @Description: 添加地址
	* @return void    返回类型   
	*/
	public void getAdd_services_address(final String userid,final String city, final String address) {

		// Checks run in the order user id, region, street. The first failure shows its toast and
		// returns before any request or progress dialog starts.
		if (userid == null || userid.trim().length() == 0) {
			toast("请输入userid号");
			return;
		}
		
		if (city == null || city.trim().length() == 0) {
			toast("请添加所在地区！");
			return;
		}
		
		if (address == null || address.trim().length() == 0) {
			toast("请添加街道地址！");
			return;
		}
		
		final String urlString = "index.php?g=Inter&m=Interface&a=add_services_address";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid",userid );
			jsonObject.put("city",city );
			jsonObject.put("address",address);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The server gets the whole object serialised as text in the single "postData" parameter,
		// for example an object with userid, city and address keys.
		params.put("postData", jsonObject.toString());
		// Shown only after validation has passed. onFinish closes it whether the call succeeds or
		// fails.
		initProgressDialog();
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					/* 第一步：将String转换为JSONObject */
					JSONObject jObj = new JSONObject(response.toString().trim());
					/* 取出返回状态 */
					String ReturnCode = jObj.getString("ReturnCode");
					// Only ReturnCode "0" counts as success. Any other code shows the server's
					// ReturnInfo and keeps the screen open for another try. A reply that is not
					// JSON or lacks ReturnCode lands in the catch and leaves the screen unchanged.
					if (ReturnCode.equals("0")) {
						toast(jObj.getString("ReturnInfo"));
						//----------------保存地址--------------------//
						sp.putValue("address", city+address);
						sp.putValue("message", "message");
						finish();
					} else {
						toast(jObj.getString("ReturnInfo"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error) {

				Log.e("hck", " onFailure" + error.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});

	}
	
	/**
	 * 修改地址
	 * @param id
	 * @param userid
	 * @param city
	 * @param address
	 */
	public void getEdit_services_address(final String id,final String userid,final String city, final String address) {

		if (userid == null || userid.trim().length() == 0) {
			toast("请输入userid号");
			return;
		}
		
		if (city == null || city.trim().length() == 0) {
			toast("请添加所在地区！");
			return;
		}
		
		if (address == null || address.trim().length() == 0) {
			toast("请添加街道地址！");
			return;
		}
		
		final String urlString = "index.php?g=Inter&m=Interface&a=edit_services_address";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// If no id extra was given, id is null and JSONObject.put drops the key, so the edit
			// request is sent without an id.
			jsonObject.put("id", id);
			jsonObject.put("userid", userid);
			jsonObject.put("city", city);
			jsonObject.put("address", address);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		initProgressDialog();
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					/* 第一步：将String转换为JSONObject */
					JSONObject jObj = new JSONObject(response.toString().trim());
					/* 取出返回状态 */
					String ReturnCode = jObj.getString("ReturnCode");
					if (ReturnCode.equals("0")) {
						toast(jObj.getString("ReturnInfo"));
						// Unlike the add path, an edit writes only the "message" marker, not the
						// address text.
						sp.putValue("message", "message");
						finish();
					} else {
						toast(jObj.getString("ReturnInfo"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error) {

				Log.e("hck", " onFailure" + error.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});

	}

}
