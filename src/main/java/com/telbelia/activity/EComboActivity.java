/*
 * Shows a package screen for one of two service types, chosen from the launching intent's extras:
 * "ecombo" loads levels from the herlevel endpoint with carousel term 3, and "echild" loads from
 * the parenting endpoint with term 4. Each level response is parsed with Gson and appended to
 * dateList, which backs an EComboAdapter list, and tapping a row opens LoveNurseActivity with that
 * item. The activity_list response fills pageViews and strId for AdPageAdapter. A background
 * thread posts page numbers to viewHandler, while the page-change listener keeps atomicInteger and
 * the dots in step; the thread stops once onDestroy clears isRunning.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.EComboAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.HerlevelBean;
import com.telbelia.bean.HerlevelMsgBean;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;
import com.telbelia.view.view.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EComboActivity extends BaseActivity {
	private HeaderView header_view;
	private String msg;
	public ImageLoaderDown imageLoaderDown;
	private LinearLayout pagerLayout;
	private ViewPager adViewPager;
	private ImageView[] imageViews;
	private LinearLayout myLayout;
	/**
	 * Index of the next carousel page, written by both the carousel thread and the UI thread's
	 * page listener.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	private ArrayList<HerlevelMsgBean> herlevelList;
	private List<ImageView> pageViews = null;
	private Thread thread = null;
	/**
	 * Read on every loop pass by the carousel thread; volatile so the write in onDestroy is seen
	 * there and the loop ends.
	 */
	private volatile boolean isRunning = true;
	private boolean isContinue = true;
	private ImageView imageView;
	private AdPageAdapter adapter;
	private TextView middleText;
	private String number;
	private List<String> strId = null;// 存放网页ID
	private PullToRefreshListView mPullListView = null;
	private ListView mListView = null;
	private EComboAdapter msgAdapter;
	private boolean isRefresh;
	public static final int MODE_DEFAULT_LOAD = 2;
	/** 下拉刷新 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	private int pageIndex = 0;// 数据起始页
	/**
	 * Shared with EComboAdapter by reference, so entries appended by a response reach the list
	 * without handing it over again.
	 */
	private ArrayList<HerlevelMsgBean> dateList = new ArrayList<HerlevelMsgBean>();// 存取数据


	private TextView iv_e_grade;

	// 轮播线程发来的页码，切换到对应的广告页
	private final Handler viewHandler = new Handler() {
		// The Handler was created on the main thread while the activity was built, so
		// setCurrentItem runs on the UI thread rather than on the carousel thread that sent
		// msg.what.
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.e_combo);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run before initData, since initData registers a listener on mPullListView,
		// which initView looks up.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		imageLoaderDown = new ImageLoaderDown();
		iv_e_grade = (TextView) findViewById(R.id.iv_e_grade);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_combo);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		header_view = (HeaderView)findViewById(R.id.header_view);
		middleText = (TextView)header_view.findViewById(R.id.middleText);
		pageViews = new ArrayList<ImageView>();
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			// Each branch reads its own extra key and expects it to hold the same word; if neither
			// matches, nothing is requested, no carousel is built, and msg stays null.
			if("ecombo".equals(bundle.getString("ecombo"))){
				middleText.setText("e嫂套餐");
				msg=bundle.getString("ecombo");
				iv_e_grade.setText("e嫂等级");
				getHerlevel();
				getActivity_list("3");
				// getActivity_list only sends the request here. Its onSuccess runs later and uses
				// adViewPager, which this call creates first.
				initViewPager();
			}else if("echild".equals(bundle.getString("echild"))){
				middleText.setText("育儿嫂套餐");
				msg=bundle.getString("echild");
				iv_e_grade.setText("育儿嫂等级");
				getParenting();
				getActivity_list("4");
				initViewPager();
			}
		}
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	Bundle bun = new Bundle();
	            	// msg is both key and value, so "ecombo" or "echild" travels under a key of
	            	// the same name.
	            	bun.putString(msg, msg);
	            	HerlevelMsgBean herlevelMsg = (HerlevelMsgBean)parent.getItemAtPosition(position);
	            	bun.putSerializable("herlevelMsg",herlevelMsg);
	            	skipActivityforClass(EComboActivity.this, LoveNurseActivity.class, bun);
	            }
	        });
	}

	@Override
	public void initonClick() {
		iv_e_grade.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh(int pullDirection) {

				// Direction 1 goes back to page 0 and marks the next response to clear dateList
				// first; direction 2 only advances pageIndex, so the next response appends.
				// Neither case sends a request here.
				switch (pullDirection) {
				case MODE_PULL_DOWN_TO_REFRESH: // 下拉刷新
					isRefresh = true;
					pageIndex = 0; // 设置为页头
					break;
				case MODE_DEFAULT_LOAD: // 上拉刷新
					isRefresh = false;
					pageIndex++; // 页数加1相当于点击获取更多
					break;
				default:
					break;
				}

			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// No ids are handled, so the click on iv_e_grade registered in initonClick has no effect.
		switch (v.getId()) {
		}

	}
		

	
	
	/**
	 * 请求e嫂等级
	 */
	public void getHerlevel() {
		// Stays empty when ReturnCode is not "0", so the later steps append nothing but still
		// create the adapter.
		final ArrayList<HerlevelMsgBean> list = new ArrayList<HerlevelMsgBean>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=herlevel";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						Type type = new TypeToken<HerlevelBean>() {
						}.getType();
						Gson gson = new Gson();
						// The whole response body is mapped to HerlevelBean, and getData then
						// yields the level items.
						HerlevelBean json = gson.fromJson(response, type);
						herlevelList = json.getData();
						for (int i = 0; i < herlevelList.size(); i++) 
						{
							HerlevelMsgBean nailTeach = herlevelList.get(i);
							list.add(nailTeach);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					if (isRefresh) {
						dateList.clear();
					}
					if (list != null) {
						for (HerlevelMsgBean level : list) {
							dateList.add(level);
						}
						
					}
					// Created once around dateList itself; notifyDataSetChanged is called only
					// when isRefresh is set.
					if (msgAdapter == null) {
						msgAdapter = new EComboAdapter(EComboActivity.this,dateList,msg);
						mListView.setAdapter(msgAdapter);
					}
					if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					mPullListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					mPullListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("hck", " onFailure" + arg0.toString());
				close();
			}

			// loopj calls onFinish after either success or failure, so the dialog from
			// initProgressDialog is closed in both cases.
			@Override
			public void onFinish() {
				close();
			}
		});
	}
	
	/**
	 * 请求育儿套餐分类中的育儿嫂
	 */
	public void getParenting() {
		// Same flow as getHerlevel with another endpoint; both write herlevelList and dateList, so
		// the chosen mode fills the same list.
		final ArrayList<HerlevelMsgBean> list = new ArrayList<HerlevelMsgBean>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=parenting";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				Log.i("TAG", "增值套餐：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						Type type = new TypeToken<HerlevelBean>() {
						}.getType();
						Gson gson = new Gson();
						HerlevelBean json = gson.fromJson(response, type);
						herlevelList = json.getData();
						for (int i = 0; i < herlevelList.size(); i++) 
						{
							HerlevelMsgBean nailTeach = herlevelList.get(i);
							list.add(nailTeach);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					if (isRefresh) {
						dateList.clear();
					}
					if (list != null) {
						for (HerlevelMsgBean level : list) {
							dateList.add(level);
						}
						
					}
					if (msgAdapter == null) {
						msgAdapter = new EComboAdapter(EComboActivity.this,dateList,msg);
						mListView.setAdapter(msgAdapter);
					}
					if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					mPullListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					mPullListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("hck", " onFailure" + arg0.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}	
	/**
	 * 初始化图片轮播广告
	 */
	private void initViewPager() {
		// 加载ViewPager对象
		pagerLayout = (LinearLayout) findViewById(R.id.pro_view_pager_content);
		adViewPager = new ViewPager(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Full screen width by two sevenths of the height; on a 1080 by 1920 screen, 1920 * 2 / 7
		// truncates to 548 pixels.
		adViewPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
				dm.heightPixels * 2 / 7));
		pagerLayout.removeAllViews();
		pagerLayout.addView(adViewPager);
		// On the first call adapter is still null; the activity_list response attaches one once
		// pages exist.
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());

		// Only one carousel thread is started; later calls just set isRunning back to true.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (isRunning) {
						// Sends the current index, then advances it, so pages go 0, 1, 2 and so
						// on, one step per 1.5 seconds.
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}

			});
			thread.start();
		} else {
			isRunning = true;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止轮播线程
		isRunning = false;
	}

	private void atomicOption() {
		// With three dots the index goes 1, 2, then 3 > 2 resets it to 0; before the dots exist
		// there is no wrap.
		atomicInteger.incrementAndGet();
		if (imageViews != null)
			if (atomicInteger.get() > imageViews.length - 1) {
				atomicInteger.set(0);
			}
		try {
			// The 1500 ms pause sets the carousel speed; an interrupt only cuts the pause short.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 绘制小圆点
	 */
	private void initCirclePoint() {

		// 动态绘制表示页数的小圆圈圈
		ViewGroup group = (ViewGroup) findViewById(R.id.pro_viewGroup);

		// 需要设置焦点不在组件上，否则ViewPager无法获取焦点
		group.setFocusable(false);
		// One dot per page; this array length is the wrap bound used by atomicOption.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageViews[i] = imageView;
			if (i == 0) {
				// 刚开始将第一个圆点选中
				imageViews[i].setBackgroundResource(R.drawable.circle_b);
			} else {
				// 最后将其余的圆点全部设为灰色
				imageViews[i].setBackgroundResource(R.drawable.circle_a);
			}
			group.addView(imageViews[i]);
			// An empty 15-pixel-wide layout after each dot spaces the dots apart.
			myLayout = new LinearLayout(this);
			myLayout.setLayoutParams(new ViewGroup.LayoutParams(15,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			myLayout.setGravity(Gravity.CENTER);
			group.addView(myLayout);
		}
	}

	/**
	 * 用于存放轮播图的网页id
	 */
	public void getActivity_list(String term_id) {
		// Index i of strId pairs with the page image added to pageViews in the same loop pass.
		strId = new ArrayList<String>();
		String urlString = "index.php?g=Inter&m=Interface&a=activity_list";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("term_id", term_id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		// The term id goes as one JSON string in a single postData form field, for example
		// {"term_id":"3"}.
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
		
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);

				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsArray = jObj.getJSONArray("Data");
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jsob = jsArray.getJSONObject(i);
							ImageView img = new ImageView(EComboActivity.this);
							number = jsob.getString("id");// 图片中对应的id
							String imageUrl = jsob.getString("smeta");
							// Pages without an id get "#" so both lists grow together;
							// TemplateOnClick treats "#" as having no target.
							if (StringUtil.isNotEmpty(number)) {
								strId.add(number);
							} else {
								strId.add("#");
							}
							imageLoaderDown.imgdown1(EComboActivity.this,
									imageUrl, img);
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							pageViews.add(img);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// The adapter keeps references to pageViews and strId, so a later response
					// only needs notifyDataSetChanged.
					if (adapter == null) {
						adapter = new AdPageAdapter(pageViews, strId);
						adViewPager.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Dots are drawn unless exactly one page exists, so an empty response still
					// builds a zero-length dot array.
					if (pageViews.size() != 1) {
						initCirclePoint();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("hck", " onFailure" + arg0.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}
	
	private final class AdPageAdapter extends PagerAdapter {
		private List<ImageView> views = null;
		private List<String> idList = null;

		public AdPageAdapter(List<ImageView> views, List<String> idList) {
			this.idList = idList;
			this.views = views;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		public int getCount() {
			return views.size();
		}

		/**
		 * Reuses the stored view, inserts it at index 0 of the pager, and attaches a listener
		 * carrying the id at the same position.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			views.get(position).setOnClickListener(
					new TemplateOnClick(views.get(position), idList.get(position)));
			return views.get(position);
		}

		/**
		 * Each page object is its view, so identity comparison is enough.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 图片轮播维护的一个监听事件
	 * 
	 */
	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Copying the position into atomicInteger makes auto-scrolling continue from the page the
		 * user swiped to.
		 */
		public void onPageSelected(int position) {
			// 每次滑动图片时，选择那个小圆点。
			atomicInteger.getAndSet(position);
			// Each pass marks the selected dot and greys the others, so one dot ends up selected.
			for (int i = 0; i < imageViews.length; i++) {
				// 变换小圆点
				imageViews[position]
						.setBackgroundResource(R.drawable.circle_b);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.circle_a);
				}
			}
		}
	}

	class TemplateOnClick implements View.OnClickListener {
		private ImageView iv;
		private String strWeb;

		public TemplateOnClick(ImageView ivImg, String strWeb) {
			this.iv = ivImg;
			this.strWeb = strWeb;
		}

		public void onClick(View v) {
			// A "#" page opens nothing and stops taking clicks; any other id opens
			// EventDetailActivity with that id under "strWeb".
			if (!"#".equals(strWeb)) {
				Bundle bundle = new Bundle();
				bundle.putString("strWeb", strWeb);
				bundle.putString("home", "home");
				skipActivityforClass(EComboActivity.this, EventDetailActivity.class,bundle);
			} else {
				iv.setClickable(false);
			}
		}
	}

}
