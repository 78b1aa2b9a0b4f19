/*
 * Shows feeding records for one baby on a chosen day. initView reads the order data from the
 * "babyMsg" extra and at once requests the current day's records. Picking another date in the
 * bottom dialog resets the list and repeats the request for that date. Each response is parsed
 * into ScienceBean groups, each holding a name and a list of time/amount ScienceMsgBean entries,
 * and bound to the ListView through ScienceAdapter. The fields scienceBean, itemList and
 * scienceMsgBean serve as scratch holders during parsing and are reset together with the list when
 * the date changes.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.ScienceAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.BabyMsgBean;
import com.telbelia.bean.ScienceBean;
import com.telbelia.bean.ScienceMsgBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 喂养科普
 *
 */
public class ScienceActivity extends BaseActivity {
	
	private ImageView iv_confinement;
	private EditText body_date;
	// 日期对话框
	private TimeDialog2 dialog;
	private ListView lv_body_science;
	// 孩子的id
	private String babyid;
	private ScienceAdapter scienceAdapter;
	private BabyMsgBean babyMsg;
	// 日期
	private String today;
	// 订单SN号
	private String  ordersn;
	// 用户id
	private String  userid;
	// 喂养数据
	private ScienceBean scienceBean;
	private ArrayList<ScienceBean> scienceList;
	private ArrayList<ScienceMsgBean> itemList;
	private ScienceMsgBean scienceMsgBean;
	private String msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.science);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		this.initView();
		this.initonClick();
		this.initData();
	}


	@Override
	public void initView() {
		
		this.body_date = (EditText) findViewById(R.id.et_body_dates);
		this.iv_confinement = (ImageView) findViewById(R.id.iv_confinement);
		// 设置日期没有光标
		body_date.setFocusable(false);
		// 设置默认显示的日期
		body_date.setText(StringUtil.NowString());
		this.lv_body_science = (ListView) findViewById(R.id.lv_body_science);
		// 加载对话框
		this.initDialog();
		
		
		// 用户ID
		userid = this.getCustId(this);
		
		// 请求列表的日期
		today =   StringUtil.getCurrentTime();
		
		
		// 获取传来的数据
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 订单数据
			babyMsg = (BabyMsgBean) bundle.getSerializable("babyMsg");
			// 订单SN号：类型:字符串
			ordersn = babyMsg.getOrdersn();
			// 宝宝ID：类型:数字
			babyid = babyMsg.getBabyid();
			// 调用获取喂养科普的数据
			this.getShow_baby_log_feeding(ordersn, userid, babyid, today);
		}
	}

	@Override
	public void initonClick() {
		this.body_date.setOnClickListener(this);
		this.iv_confinement.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择日期
		case R.id.iv_confinement:
			// The icon and the date field both open the same dialog.
			dialog.show();
			break;
		case R.id.et_body_dates:
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 获取喂养科普
	 */
	public void getShow_baby_log_feeding(String ordersn, String id, String babyid, String thedate ) {
		
		// 喂养数据
		scienceList = new ArrayList<ScienceBean>();
		
		// scienceList was already replaced with a fresh empty list just above, so even a blank
		// date drops the old records held in that field.
		if(thedate==null || thedate.trim().length() == 0){
			this.toast("请输入您的时间！！");
		}else{
			//设置请求的地址
			String urlString="index.php?g=Inter&m=Interface&a=show_baby_log_feeding";
		    //要模拟表单提交，参数必须使用RequestParams类封装
		    RequestParams params = new RequestParams();    
		    JSONObject jsonObject=new JSONObject();
		    try {
		    	// 订单SN号：类型:字符串
				jsonObject.put("ordersn", ordersn);
			    // 用户ID
				jsonObject.put("userid", id);
				// 宝宝ID：类型:数字
				jsonObject.put("babyid", babyid);
				// 日期：类型:字符串
				jsonObject.put("thedate", thedate);
			} catch (JSONException e) {
				e.printStackTrace();
			}   
		    initProgressDialog();
		    params.put("postData", jsonObject.toString());
		    HttpUtil.post(urlString, params, new AsyncHttpResponseHandler(){
		           @Override
		         public void onSuccess(String response) {
		        	 Log.i("TAG", "登陆：" + response);
				 try {
			             JSONObject jObj=new JSONObject (response.toString().trim());
			             if(jObj.getString("ReturnCode").equals("0")){
			            	 // Data is an array of groups. For example, two groups where the first
			            	 // has three items give scienceList two ScienceBeans, the first with
			            	 // an itemList of three time/amount entries.
			            	 JSONArray jsArray = jObj.getJSONArray("Data");
							 for(int i = 0; i < jsArray.length(); i++){
								 scienceBean = new ScienceBean();
								 JSONObject jsObj = jsArray.getJSONObject(i);
								 // 名称
								 scienceBean.setName(jsObj.getString("name"));
								 
								 // 条目数组
								 JSONArray jsitem = jsObj.getJSONArray("item");
								 // A new list is made for each group so that each ScienceBean
								 // keeps its own items; reusing one list would merge all groups.
								 itemList = new ArrayList<ScienceMsgBean>();
								
								 for(int j = 0; j<jsitem.length(); j++){
									 scienceMsgBean = new ScienceMsgBean();
									 JSONObject jsitemObj = jsitem.getJSONObject(j);
									 // 时间
									 scienceMsgBean.setTime(jsitemObj.getString("time"));
									 // 容量
									 scienceMsgBean.setAmount(jsitemObj.getString("amount"));
									// 添加一条数据到集合
									 itemList.add(scienceMsgBean);
								 }
								 scienceBean.setItemList(itemList);
								// 添加一条数据到集合
								 scienceList.add(scienceBean);
							 }
			           	  }else{
			           		  toast(jObj.getString("ReturnInfo"));
			           	 }
			             // The adapter is created only when none exists, which means on the first
			             // response or after the date dialog has set it to null. This also happens
			             // on a non-zero code, and the adapter then shows the empty list.
			             if(scienceAdapter == null){
			            	 scienceAdapter = new ScienceAdapter(ScienceActivity.this, scienceList);
			            	 lv_body_science.setAdapter(scienceAdapter);
			            	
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
		        	   // onFinish runs after success or failure, dismissing the progress dialog
		        	   // opened before the post.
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

		dialog = new TimeDialog2(this, R.style.gril_dialog, body_date,
				metric.heightPixels, new TimeDialog2.MyDialogListener() {
					@Override
					public void onClick(View v, String msg) {
						switch (v.getId()) {
						case R.id.bt_ok:
							// Before a new request, the item list and the group list are emptied.
							// notifyDataSetChanged then lets the ListView redraw from the
							// now-empty list, and nulling scienceAdapter makes the next response
							// build a new adapter over the new scienceList.
							if(itemList != null){
								itemList.clear();
								itemList = null;
							}
							if(scienceBean != null){
								scienceBean = null;
							}
							if(scienceMsgBean != null){
								scienceMsgBean = null;
							}
							if(scienceList != null){
								scienceList.clear();
								scienceList = null;
							}
							if(scienceAdapter != null){
								scienceAdapter.notifyDataSetChanged();
								scienceAdapter = null;
							}
							// The picked text both updates the field and becomes thedate for the
							// request, so its format is what the server receives.
							body_date.setText(msg);
							// 调用获取喂养科普的数据
							getShow_baby_log_feeding(ordersn, userid, babyid, msg);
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
