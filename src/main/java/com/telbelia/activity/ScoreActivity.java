/*
 * Collects a star rating and a written comment and posts them to the server as feedback. onClick
 * reads the trimmed text and the RatingBar value and hands them to getScore, which checks both
 * before sending. The user name and id come from the "loginMsg" preferences. Whatever the server
 * answers, its ReturnInfo is shown as a toast and the screen stays open.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.view.FilterEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 给我们的评分
 *
 */
public class ScoreActivity extends BaseActivity {
	
	private TextView  tv_submit_score;
	private SharedPreferenceHelper sp;
	private RatingBar rb_appraise_score;
	private FilterEditText  et_score;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_activity);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		this.initView();
		this.initonClick();
		this.initData();
	}

	@Override
	public void initView() {
		sp = new SharedPreferenceHelper(this, "loginMsg");
		this.et_score = (FilterEditText) this.findViewById(R.id.et_score);
		this.tv_submit_score = (TextView) this.findViewById(R.id.tv_submit_score);
		this.rb_appraise_score = (RatingBar) this.findViewById(R.id.rb_appraise_score);
	}

	@Override
	public void initonClick() {
		this.tv_submit_score.setOnClickListener(this);
	}

	@Override
	public void initData() {
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交评分
		case R.id.tv_submit_score:
			String strScore = et_score.getText().toString().trim();
			float rating = rb_appraise_score.getRating();
			this.getScore(strScore, rating);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 评分
	 */
	public void getScore(String str, float rat) {
		// Empty or whitespace-only text is rejected first, so the rating is checked only once a
		// comment exists.
		if(str==null || str.trim().length() == 0){
			this.toast("请输入您的评论内容！！");
		}else{
			
			// The cast truncates, so any rating below 1.0 counts as no rating: 0.5 gives 0 and
			// shows the prompt, while 2.5 gives 2 and passes.
			int iRat = (int) rat;
			if(iRat == 0){
				this.toast("请评分");
			}else{
			
			// 用户名
			String username = sp.getValue("name");
			// 用户ID
			String userid = sp.getValue("userid");
			//设置请求的地址
			String urlString="index.php?g=Inter&m=Interface&a=score";
		    //要模拟表单提交，参数必须使用RequestParams类封装
		    RequestParams params = new RequestParams();    
		    JSONObject jsonObject=new JSONObject();
		    try {
				jsonObject.put("username", username);
				jsonObject.put("userid", userid);
				// The untruncated float is sent, not iRat, so 2.5 stars reaches the server as 2.5.
				jsonObject.put("star", rat);
				jsonObject.put("contents", str);
			} catch (JSONException e) {
				e.printStackTrace();
			}   
		    initProgressDialog();
		    params.put("postData", jsonObject.toString());
		    HttpUtil.post(urlString, params, new AsyncHttpResponseHandler(){
		           @Override
		         public void onSuccess(String response) {
		        	 Log.i("TAG", "给我们的评分：" + response);
				 try {
			             JSONObject jObj=new JSONObject (response.toString().trim());
			             // Both branches show ReturnInfo the same way, so the user gets no other
			             // sign of success and the form is not cleared.
			             if(jObj.getString("ReturnCode").equals("0")){
			            	 toast(jObj.getString("ReturnInfo"));
			           	  }else{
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
		        	// onFinish runs after either outcome, so the progress dialog from
		        	// initProgressDialog is dismissed even after a failure.
		        	close();
		          }
		       });
			}
		}
	}
}
