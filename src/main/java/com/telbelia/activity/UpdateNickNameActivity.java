/*
 * Lets the user edit one profile field (name, nickname or email), chosen by the launching intent's
 * extras. initView loads the stored values from the "loginMsg" preferences and records the chosen
 * field in perMsg. onClick trims the input, rejects a value equal to the stored one, then calls
 * submitPersonalInfo. That method posts the value as JSON and, on a zero ReturnCode, writes it
 * back to the same preferences and closes the screen. initView must run before any click, since
 * onClick relies on the sp, perMsg and stored values it sets.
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
 * 個人信息修改：姓名、昵称和邮箱
 * 
 */
public class UpdateNickNameActivity extends BaseActivity 
{
	private HeaderView header_view;
	private TextView middleText,tv_update_nickname;
	private SharedPreferenceHelper sp;
	private EditText et_nickname;
	/**
	 * perMsg holds the chosen field key ("name", "nickname" or "email") and stays null if no extra
	 * matched; name, nickname and email hold the stored values used to detect an unchanged entry.
	 */
	private String perMsg,name,nickname,email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nickname);
		
		//添加当前Activity到addActivitylist
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		
		initView();
		initonClick();
	}

	@Override
	public void initView() 
	{
		sp = new SharedPreferenceHelper(this, "loginMsg"); 
		name=sp.getValue("name");
		nickname=sp.getValue("nickname");
		email=sp.getValue("email");
		
		header_view=(HeaderView) findViewById(R.id.header_view);
		middleText=(TextView) header_view.findViewById(R.id.middleText);
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		tv_update_nickname=(TextView) findViewById(R.id.tv_update_nickname);
		
		// The field is picked by an extra whose key and value are the same word, e.g. an extra
		// "nickname" with value "nickname". The checks run in the order name, nickname, email, so
		// the first match wins. A non-empty personalInfor prefills the box; otherwise a
		// field-specific hint is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String personalInfor=bundle.getString("personalInfor");
			if ("name".equals(bundle.getString("name"))) {
				perMsg=bundle.getString("name");
				middleText.setText("姓名");
				if (StringUtil.isNotEmpty(personalInfor)) {
					et_nickname.setText(personalInfor);
				}else{
					et_nickname.setHint("请输入您的姓名！");
				}
			}else if ("nickname".equals(bundle.getString("nickname"))) {
				perMsg=bundle.getString("nickname");
				middleText.setText("昵称");
				if (StringUtil.isNotEmpty(personalInfor)) {
					et_nickname.setText(personalInfor);
				}else{
					et_nickname.setHint("请输入您的昵称！");
				}
			} else if ("email".equals(bundle.getString("email"))) {
				perMsg=bundle.getString("email");
				middleText.setText("邮箱");
				if (StringUtil.isNotEmpty(personalInfor)) {
					et_nickname.setText(personalInfor);
				}else{
					et_nickname.setHint("请输入您的邮箱！");
				}
			}
		}
	}
	
	@Override
	public void initonClick() 
	{
		tv_update_nickname.setOnClickListener(this);
	}

	@Override
	public void initData() 
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.tv_update_nickname:
			// Empty or whitespace-only input does nothing and shows no message. A value equal to
			// the stored one shows a toast, and the break skips the request.
			String msg=et_nickname.getText().toString().trim();
			if (!StringUtil.isEmpty(msg)) {
				if ("name".equals(perMsg)) {
					if (msg.equals(name)) {
						toast("与原姓名相同，请编辑姓名！");
						break;
					}
				}else if ("nickname".equals(perMsg)) {
					if (msg.equals(nickname)) {
						toast("与原昵称相同，请编辑昵称！");
						break;
					}
				}else if ("email".equals(perMsg)) {
					if (msg.equals(email)) {
						toast("与原邮箱相同，请编辑邮箱！");
						break;
					}
				}
				
				// The user id comes from the same "loginMsg" preferences loaded in initView.
				submitPersonalInfo(sp.getValue("userid"),perMsg,msg);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交修改后的个人信息
	 */
	public void submitPersonalInfo(String id,final String personMsg,final String msg) 
	{
		// Email format is checked here rather than in onClick, so an invalid email shows its toast
		// and returns before any progress dialog opens.
		if (msg==null||msg.trim().length()==0) {
			toast("请输入信息！！");
			return;
		}
		String urlString="";
		RequestParams params = new RequestParams();
		// The server receives one form parameter "postData" holding the JSON text, e.g.
		// {"userid":"7","nickname":"Tom"}; the endpoint is chosen by the same field key.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userid", id);
			if ("name".equals(perMsg)) {
				jsonObject.put("name", msg);
				urlString = "index.php?g=Inter&m=Interface&a=savename";
			}else if ("nickname".equals(perMsg)) {
				urlString = "index.php?g=Inter&m=Interface&a=savenickname";
				jsonObject.put("nickname", msg);
			}else if ("email".equals(perMsg)) {
				urlString = "index.php?g=Inter&m=Interface&a=saveemail";
				if (!StringUtil.isCorrectEmail(msg)) {
					toast("您的邮箱格式不正确！");
					return;
				}
				jsonObject.put("email", msg);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		
		HttpUtil.post(urlString, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆："+response);
		    	JSONObject jObj;
				try {
					jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						// Saving under the field key updates the local copy, so the next time this
						// screen opens, onClick compares against the new value.
						sp.putValue(personMsg, msg);
						toast(jObj.getString("ReturnInfo"));
						finish();
					}else{
						toast(jObj.getString("ReturnInfo"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable throwable) {
				Log.e("hck", " onFailure" + throwable.toString());
				// close() runs both here and in onFinish, so the dialog opened by
				// initProgressDialog is closed on failure as well as on completion.
				close();
			}
			@Override
			public void onFinish() {
				close();
			}
		});
		
	}

}
