/*
 * Edits the user's due date. The current value arrives as the "production" extra, a bottom date
 * dialog writes a new value into the field, and the submit view posts it. initView must run before
 * initonClick and onClick, because it builds the preference helper, the views and the dialog that
 * they use. The user id comes from the "loginMsg" preferences. On a ReturnCode of "0" the new date
 * is written back there under "duedate" before the activity finishes.
 */
package com.telbelia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.timedialog.TimeDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改预产期
 *
 */
public class SaveDuedateActivity extends BaseActivity {
	
	private TextView tv_submit;
	// 用户登陆信息
	private SharedPreferenceHelper sp;
	private EditText et_saveduedate;
	// 日期对话框
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveduedate);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		this.initView();
		this.initonClick();
		this.initData();
	}

	@Override
	public void initView() {
		sp = new SharedPreferenceHelper(this, "loginMsg");
		
		et_saveduedate = (EditText) this.findViewById(R.id.et_saveduedate);
		// 设置预产期没有光标
		et_saveduedate.setFocusable(false);
		// The submit view uses the id tv_update_nickname, which is why onClick matches that id for
		// saving.
		tv_submit = (TextView) this.findViewById(R.id.tv_update_nickname);
		
		
		// 获取传来的数据
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 预产期
			String production = bundle.getString("production");
			et_saveduedate.setText(production);
		}
		
		// 加载对话框
		this.initDialog();
	}

	@Override
	public void initonClick() {
		this.tv_submit.setOnClickListener(this);
		this.et_saveduedate.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择日期
		case R.id.et_saveduedate:
			dialog.show();
			break;
		case R.id.tv_update_nickname:
			String duedate = et_saveduedate.getText().toString().trim();
			this.getSaveduedate(sp.getValue("userid") , duedate);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 修改预产期
	 */
	public void getSaveduedate(String id, final String msg) {
		// Blank or whitespace-only input stops here with a toast, so no request is sent and no
		// progress dialog appears.
		if(msg==null || msg.trim().length() == 0){
			this.toast("请输入您的预产期！！");
		}else{
			//设置请求的地址
			String urlString="";
		    //要模拟表单提交，参数必须使用RequestParams类封装
		    RequestParams params = new RequestParams();    
		    JSONObject jsonObject=new JSONObject();
		    try {
				jsonObject.put("userid", id);
				jsonObject.put("duedate", msg);
				urlString= "index.php?g=Inter&m=Interface&a=saveduedate";
			} catch (JSONException e) {
				e.printStackTrace();
			}   
		    // The progress dialog is opened just before the post and is closed by the handler's
		    // callbacks below.
		    initProgressDialog();
		    params.put("postData", jsonObject.toString());
		    HttpUtil.post(urlString, params, new AsyncHttpResponseHandler(){
		           @Override
		         public void onSuccess(String response) {
		        	 Log.i("TAG", "登陆：" + response);
				 try {
			             JSONObject jObj=new JSONObject (response.toString().trim());
			             // The local copy is updated only after the server accepts the date; on
			             // any other code the preference keeps its old value and the screen stays
			             // open.
			             if(jObj.getString("ReturnCode").equals("0")){
			            	 sp.putValue("duedate", msg);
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
		         public void onFailure(Throwable error) {
		                Log.e("hck", " onFailure" + error.toString());
		                close();
		           }
		           @Override
		         public void onFinish() {
		        	   // onFinish follows either success or failure in this handler, so the
		        	   // progress dialog is dismissed on every outcome.
		        	   close();
		        	   
		          }
		       });
		}
	}
	
	
	/**
	 * 加载对话框
	 */
	private void initDialog() {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// The dialog gets the field and the screen height in pixels. Its listener only copies the
		// chosen text into the field on the bt_ok button, and saving still waits for a tap on the
		// submit view.
		dialog = new TimeDialog(this, R.style.gril_dialog, et_saveduedate,
				metric.heightPixels, new TimeDialog.MyDialogListener() {
					@Override
					public void onClick(View v, String msg) {
						switch (v.getId()) {
						case R.id.bt_ok:
							// 预产期
							et_saveduedate.setText(msg);
							break;
						default:
							break;
						}
					}
				});

		// 设置宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		// Full display width with bottom gravity makes the picker span the bottom of the screen.
		lp.width = display.getWidth();
		window.setAttributes(lp);

		dialog.setCancelable(true);
	}
}
