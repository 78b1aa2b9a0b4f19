/*
 * Shows a list fetched from the her_list endpoint, filtered by level, due date, age, membership
 * and character values taken from the launching intent, and lets the user re-sort it by three
 * columns. Each column header flips between two sort directions. onClick picks the sort flag from
 * the column's toggle state, empties the shared dateList and drops the adapter, then getHer_list
 * posts all filters and sort flags as one JSON "postData" field. The reply handler advances the
 * clicked column's toggle and arrow icon, appends the parsed entries to dateList, and creates or
 * refreshes the MoonWomanAdapter over it.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.MoonWomanAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.AppointedBean;
import com.telbelia.bean.AppointedMsgBean;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;
import com.telbelia.view.view.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: AppointedActivity 
* @Description: 预约————列表的点击
*/
public class AppointedActivity extends BaseActivity {

	/**
	 * 标题栏右侧信息
	 */
	private HeaderView header_view;
	private LinearLayout right_layout;
	private ImageView right_pic;
	private TextView titlelog;
	private PullToRefreshListView mPullListView = null;
	private String strLevel;
	private String duedate;
	private String strAge;
	private String strMembership;
	private String strCharacte;
	
	/**
	 * Values the refresh listener compares against its pullDirection argument. 1 reloads and
	 * replaces the list, and 2 appends to it.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_DEFAULT_LOAD = 2;

	/**
	 * When true, a successful reply replaces dateList instead of appending to it. Only the
	 * pull-down case sets it.
	 */
	private boolean isRefresh;

	private ListView mListView = null;
	private int pageIndex = 0;
	private RelativeLayout rl_grade;
	private RelativeLayout rl_age;
	private ImageView iv_app_orderdown;
	private ImageView iv_app_age;
	private ImageView iv_app_attention;
	private RelativeLayout rl_attention;
	private String orderdetail;
	private MoonWomanAdapter msgAdapter;
	/**
	 * Sort flags sent as levelsort, agesort and attentionsort. "0" and "1" are the only values
	 * this class gives them.
	 */
	private String strLevelsort="1";
	private String strAgesort="0";
	private String strAttention="1";
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
	 * keeps seeing the same list object.
	 */
	private ArrayList<AppointedMsgBean>  dateList=new ArrayList<AppointedMsgBean>();
	/**
	 * Toggle states for the grade, age and attention columns, each "1" or "2". They change only
	 * inside a reply whose ReturnCode is "0".
	 */
	private String valueOrderdown="1";
	private String valueAge="1";
	private String valueMsg="3";  //1为等级排序，2为年龄排序，4为关注度排序，3为都没选中
	private String valueAttention="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointed);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}
	@Override
	public void initView() {
		//---------------------title-----------------------------//
		header_view = (HeaderView) findViewById(R.id.header_view_appointed);
		right_layout=(LinearLayout) header_view.findViewById(R.id.header_right_layout);
		right_pic=(ImageView) header_view.findViewById(R.id.header_right_pic);
		titlelog = (TextView) right_layout.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);
		right_pic.setVisibility(View.VISIBLE);
		right_pic.setImageResource(R.drawable.screening);
		titlelog = (TextView) header_view.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_appointed);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		rl_grade=(RelativeLayout) findViewById(R.id.rl_grade);
		rl_age=(RelativeLayout) findViewById(R.id.rl_age);
		rl_attention=(RelativeLayout) findViewById(R.id.rl_attention);
		iv_app_orderdown=(ImageView)  findViewById(R.id.iv_app_orderdown);
		iv_app_age=(ImageView) findViewById(R.id.iv_app_age);
		iv_app_attention=(ImageView) findViewById(R.id.iv_app_attention);
		
//----------------------------返回（筛选）----------------------------------------
		right_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle extras = getIntent().getExtras();
		// The first request is made only when the intent has extras. Without them the list stays
		// empty until a column is clicked. A missing extra is null and is left out of postData,
		// since JSONObject.put drops null values.
		if(extras != null){
			strLevel=extras.getString("strLevel");
			duedate=extras.getString("duedate");
			strAge=extras.getString("strAge");
			strMembership=extras.getString("strNembership");
			strCharacte=extras.getString("strCharacte");
			orderdetail=extras.getString("orderdetail");  //预约和约会类型
			getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort,strAgesort,strAttention);
		}
		
	}
	@Override
	public void initonClick() {
		rl_grade.setOnClickListener(this);
		rl_age.setOnClickListener(this);
		rl_attention.setOnClickListener(this);
	}
	@Override
	public void initData() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int pullDirection) {
				switch (pullDirection) {
				case MODE_PULL_DOWN_TO_REFRESH:
					isRefresh = true;
					pageIndex = 0;
					getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
					break;
				case MODE_DEFAULT_LOAD:
					isRefresh = false;
					pageIndex++;
					getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
					break;
				default:
					break;
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_grade:
			// At start valueOrderdown is "1" and strLevelsort is "1". A click sends levelsort "0",
			// and the successful reply sets valueOrderdown to "2" with the orderup2 icon. The next
			// click sends "1" and turns the state back to "1" with the orderdown icon. If a reply
			// fails the state stays, so a further click sends the same direction again.
			if("1".equals(valueOrderdown)){
				strLevelsort="0";
				valueMsg="1";
				dateList.clear();
				// Notifying the old adapter after clearing empties the visible list at once.
				// Nulling it makes the reply build a fresh adapter.
				if(msgAdapter!=null){msgAdapter.notifyDataSetChanged();}
				msgAdapter=null;
				getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
			}else if("2".equals(valueOrderdown)){
				strLevelsort="1";
				valueMsg="1";
				dateList.clear();
				if(msgAdapter!=null){msgAdapter.notifyDataSetChanged();}
				msgAdapter=null;
				getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
			}
			
			break;
		case R.id.rl_age:
			// Age starts at state "1" with agesort "0". The first click sends "1" and the reply
			// moves to state "2" with the orderdown icon. The next click sends "0".
			if("2".equals(valueAge)){
				strAgesort="0";
				valueMsg="2";
				dateList.clear();
				if(msgAdapter!=null){msgAdapter.notifyDataSetChanged();}
				msgAdapter=null;
				getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
			}else if("1".equals(valueAge)){
				strAgesort="1";
				valueMsg="2";
				dateList.clear();
				if(msgAdapter!=null){msgAdapter.notifyDataSetChanged();}
				msgAdapter=null;
				getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
			}
			
			break;
		case R.id.rl_attention:
			// Attention starts at state "1" with attentionsort "1", so the first click sends the
			// same "1" again and the reply moves to state "2". Only the second click sends "0".
			if("2".equals(valueAttention)){
				valueMsg="4";
				strAttention="0";
				dateList.clear();
				if(msgAdapter!=null){msgAdapter.notifyDataSetChanged();}
				msgAdapter=null;
				getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
			}else if("1".equals(valueAttention)){
				valueMsg="4";
				strAttention="1";
				dateList.clear();
				if(msgAdapter!=null){msgAdapter.notifyDataSetChanged();}
				msgAdapter=null;
				getHer_list(strLevel,duedate,strAge,strMembership,strCharacte,strLevelsort, strAgesort, strAttention);
			}
			
			break;

		default:
			break;
		}
		
	}
	/**   
	 * 
	* @Title:getHer_list   列表
	* @return void    返回类型   
	*/
	public void getHer_list(final String level,final String duedate,final String age,final String membership,
			final String characte,final String levelsort,final String agesort,final String attentionsort){
		// Collects only this reply's entries. They are copied into dateList after the ReturnCode
		// check, so a non-zero code adds nothing.
		final ArrayList<AppointedMsgBean> tempList= new ArrayList<AppointedMsgBean>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=her_list";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("level", level);
			jsonObject.put("duedate", duedate);
			jsonObject.put("age", age);
			jsonObject.put("membership", membership);
			jsonObject.put("character", characte);
			jsonObject.put("levelsort", levelsort);
			jsonObject.put("agesort", agesort);
			jsonObject.put("attentionsort", attentionsort);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					/* 第一步：将String转换为JSONObject */
					JSONObject jObj = new JSONObject(response.toString().trim());
					/* 取出返回状态 */
					String ReturnCode = jObj.getString("ReturnCode");
					if (ReturnCode.equals("0")) {
						// valueMsg is not reset after use, so every later successful reply also
						// flips the toggle of the last clicked column.
						if("1".equals(valueMsg)){  // 等级排序
							if("1".equals(valueOrderdown)){
								valueOrderdown="2";
								iv_app_orderdown.setImageResource(R.drawable.orderup2);
							}else if("2".equals(valueOrderdown)){
								valueOrderdown="1";
								iv_app_orderdown.setImageResource(R.drawable.orderdown);
							}
						
						}
						if("2".equals(valueMsg)){  // 年龄排序
							if("1".equals(valueAge)){
								valueAge="2";
								iv_app_age.setImageResource(R.drawable.orderdown);
							}else if("2".equals(valueAge)){
								valueAge="1";
								iv_app_age.setImageResource(R.drawable.orderup2);
							}
						
						}
						if("4".equals(valueMsg)){  // 关注度排序
							if("1".equals(valueAttention)){
								valueAttention="2";
								iv_app_attention.setImageResource(R.drawable.orderdown);
							}else if("2".equals(valueAttention)){
								valueAttention="1";
								iv_app_attention.setImageResource(R.drawable.orderup2);
							}
						
						}
						
						// Gson parses the same response text again into AppointedBean, whose data
						// list holds the returned entries.
						Type type = new TypeToken<AppointedBean>(){}.getType();
						Gson gson = new Gson();
						AppointedBean json = gson.fromJson(response, type);
						ArrayList<AppointedMsgBean> appointedMsgBean = json.getData();
						for (int i = 0; i < appointedMsgBean.size(); i++) {
							AppointedMsgBean carer = appointedMsgBean.get(i);
							tempList.add(carer);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// After a pull-down refresh the old entries are dropped first. Otherwise the
					// new ones are appended after what dateList already holds.
					if (isRefresh) {
						dateList.clear();
					}
					if (tempList != null) {
						for (AppointedMsgBean carer : tempList) {
							dateList.add(carer);
						}
					}
					// A null adapter, as after any column click, gets a new MoonWomanAdapter over
					// dateList with the "appinted" tag and the orderdetail extra. Otherwise the
					// existing one is told its data changed.
					if (msgAdapter == null) {
						msgAdapter = new MoonWomanAdapter(AppointedActivity.this,dateList,"appinted",orderdetail);
						mListView.setAdapter(msgAdapter);
					} else {
						msgAdapter.notifyDataSetChanged();
					}
					 if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					 }
					// Runs for both success and error codes, ending any refresh animation. A JSON
					// parse failure skips it and only logs.
					mPullListView.onRefreshComplete();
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
				// Closes the progress dialog opened at the start of getHer_list, on success and
				// failure alike.
				close();
			}
		});
	}
	
	
	
}
