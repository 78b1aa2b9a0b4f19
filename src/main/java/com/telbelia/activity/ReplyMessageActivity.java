/*
 * Lets the user write a reply to one message and post it to the server. The message id arrives as
 * the "id" intent extra in initView. Tapping the submit view sends that id, the user id from
 * getCustId and the trimmed reply text through getMessage_post. The activity closes only when the
 * server answers with ReturnCode "0"; any other code shows ReturnInfo in a long toast.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.view.view.FilterEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMessageActivity extends BaseActivity {

	private FilterEditText  et_reply;
	private TextView  tv_submit_reply;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_activity);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		this.initView();
		this.initonClick();
		this.initData();
	}

	@Override
	public void initView() {
		this.et_reply = (FilterEditText) this.findViewById(R.id.et_reply);
		this.tv_submit_reply = (TextView) this.findViewById(R.id.tv_submit_reply);
		// 获取传来的数据
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, id stays null, and org.json drops a key whose value is null, so the
		// request then carries no "id" field.
		if (bundle != null) {
			// 消息ID
			id = bundle.getString("id");
		}
	}

	@Override
	public void initonClick() {
		this.tv_submit_reply.setOnClickListener(this);
	}

	@Override
	public void initData() {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交回复
		case R.id.tv_submit_reply:
			String strReply = et_reply.getText().toString().trim();
			this.getMessage_post(this.getCustId(this), id, strReply);
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * 回复消息
	 */
	public void getMessage_post(String userid, String id, String post_reply) {		
		//设置请求的地址
		String urlString="index.php?g=Inter&m=Interface&a=message_post";
	    //要模拟表单提交，参数必须使用RequestParams类封装
	    RequestParams params = new RequestParams();    
	    JSONObject jsonObject=new JSONObject();
	    try {
			jsonObject.put("userid", userid);
			jsonObject.put("id", id);
			jsonObject.put("post_reply", post_reply);
		} catch (JSONException e) {
			e.printStackTrace();
		}   
	    // The server reads a single form field, postData, which holds all three values as one JSON
	    // string, such as {"userid":"7","id":"12","post_reply":"hi"}.
	    params.put("postData", jsonObject.toString());
	    HttpUtil.post(urlString, params, new AsyncHttpResponseHandler(){  
	         @Override
	         public void onSuccess(String response) {
	        	 Log.i("TAG", "回复消息：" + response);
			 try {
		             JSONObject jObj=new JSONObject (response.toString().trim());
		             // getString throws JSONException when ReturnCode is absent, so such a reply
		             // lands in the catch and leaves the screen open with no message shown.
		             if(jObj.getString("ReturnCode").equals("0")){
		        		 finish();
		        	  }else{
		        		 Toast.makeText(ReplyMessageActivity.this, jObj.getString("ReturnInfo"), Toast.LENGTH_LONG).show();
		        	 }
			} catch (JSONException e) {
				        e.printStackTrace();
			  }
	         }
	           @Override
	         public void onFailure(Throwable error) {
	                // A network failure is only logged; the user sees no toast and the screen
	                // stays open.
	                Log.e("hck", " onFailure" + error.toString());
	           }
	           @Override
	         public void onFinish() {
	               
	          }
	       });
	}
}
