/*
 * Builds the home screen: it sets up the host activity's shared header, sends taps on the service
 * tiles to their activities, and runs an auto-advancing image banner filled from the activity_list
 * endpoint. onActivityCreated calls initView, initonClick and initData in that order. initData
 * posts the banner request and then builds the ViewPager at once, so the adapter is attached only
 * when the response arrives. The response fills pageViews and strId in step, and adds indicator
 * dots unless there is exactly one page. A background thread posts the current index every 1.5
 * seconds through the shared atomicInteger, which swipes also overwrite, and it loops until
 * onDestroy clears isRunning.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.activity.BasicInforActivity;
import com.telbelia.activity.BreastManageActivity;
import com.telbelia.activity.CustomizationMonthActivity;
import com.telbelia.activity.EComboActivity;
import com.telbelia.activity.EDiaryActivity;
import com.telbelia.activity.EventDetailActivity;
import com.telbelia.activity.HomeActivity;
import com.telbelia.activity.LoginActivity;
import com.telbelia.activity.MonthFoodActivity;
import com.telbelia.activity.PostpartumBeautyActivity;
import com.telbelia.activity.SelectCityMessageActivity;
import com.telbelia.api.HttpUtil;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.HeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
	private View view;
	private Activity activity;
	private RelativeLayout confinement_meal, milk, beauty_woman, diary;
	private ImageView iv_e_bergen, right_pic, ib_appointed, ib_make_order, ib_order_child, imageView;
	private ImageView[] imageViews = null;
	private ViewPager adViewPager;
	private TextView titlelog, leftText, middleText;
	private HeaderView headerView;
	private ImageView iv_middle, leftImage;
	private LinearLayout ll_left_layout;
	/**
	 * Current banner index. The slideshow thread advances it, onPageSelected overwrites it on
	 * swipes, and the thread reads it to pick the page it sends next.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	private List<ImageView> pageViews = null;
	private AdPageAdapter adapter;
	private LinearLayout pagerLayout, myLayout;
	public ImageLoaderDown imageLoaderDown;
	private List<String> strId = null;
	private String number,city;
	private SharedPreferenceHelper sp;
	private SharedPreferenceHelper spMap;
	// ViewPager更换图片的线程
	private Thread thread = null;
	// 控制线程是否执行的标识
	private volatile boolean isRunning = true;
	private boolean isContinue = true;
	/**
	 * Handler bound to the looper of the thread that constructs the fragment; each message's what
	 * is a page index, so the slideshow thread changes pages without touching the view itself.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_fragment, null);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		if (getActivity() instanceof HomeActivity) {
			activity = getActivity();
		}
		imageLoaderDown = new ImageLoaderDown();
		headerView = (HeaderView) getActivity().findViewById(R.id.header_view);
		middleText = (TextView) headerView.findViewById(R.id.middleText);
		middleText.setVisibility(View.GONE);
		iv_middle = (ImageView) headerView.findViewById(R.id.iv_middle);
		iv_middle.setVisibility(View.VISIBLE);
		iv_middle.setImageResource(R.drawable.icon);
		leftText = (TextView) headerView.findViewById(R.id.tv_left);
		leftText.setVisibility(View.VISIBLE);
		leftImage = (ImageView) headerView.findViewById(R.id.header_left_arrow);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.white_address);
		ll_left_layout = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
		right_pic = (ImageView) headerView.findViewById(R.id.header_right_pic);
		right_pic.setVisibility(View.VISIBLE);
		right_pic.setImageResource(R.drawable.white_phone);
		titlelog = (TextView) headerView.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);

		// The "appointedOrder" preferences are wiped every time the home view is set up.
		sp = new SharedPreferenceHelper(activity, "appointedOrder");
		sp.clearshared();
		pageViews = new ArrayList<ImageView>();

		ib_make_order = (ImageView) view.findViewById(R.id.iv_month_bergen);
		ib_appointed = (ImageView) view.findViewById(R.id.ib_appointed);
		ib_order_child = (ImageView) view.findViewById(R.id.ib_order_child);
		iv_e_bergen = (ImageView) view.findViewById(R.id.iv_e_bergen);
		confinement_meal = (RelativeLayout) view.findViewById(R.id.rl_confinement_meal);
		milk = (RelativeLayout) view.findViewById(R.id.rl_milk);
		beauty_woman = (RelativeLayout) view.findViewById(R.id.rl_beauty_woman);
		diary = (RelativeLayout) view.findViewById(R.id.rl_diary);
		// 服务热线
		right_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
		// 选择城市
		ll_left_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skipActivityforClass(activity, SelectCityMessageActivity.class, null);
			}
		});
		leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skipActivityforClass(activity, SelectCityMessageActivity.class, null);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume, so a city picked in SelectCityMessageActivity shows on
		// return; an empty value leaves the previous text in place.
		spMap = new SharedPreferenceHelper(activity, "nameCity");
		city = spMap.getValue("mapCity");
		if(StringUtil.isNotEmpty(city)){
			leftText.setText(city);
		}
	}

	@Override
	public void initData() {
		// The request is asynchronous, so initViewPager runs before any response and the pager
		// starts with a null adapter.
		getActivity_list();
		initViewPager();
	}

	@Override
	public void initonClick() {
		ib_make_order.setOnClickListener(this);
		ib_appointed.setOnClickListener(this);
		ib_order_child.setOnClickListener(this);
		iv_e_bergen.setOnClickListener(this);
		confinement_meal.setOnClickListener(this);
		milk.setOnClickListener(this);
		beauty_woman.setOnClickListener(this);
		diary.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_e_bergen://孕期服务
			Bundle ebundle = new Bundle();
			ebundle.putString("ecombo", "ecombo");
			skipActivityforClass(activity, EComboActivity.class, ebundle);
			break;
		case R.id.ib_appointed:// 我的预约订单
			// A non-empty customer id counts as logged in; otherwise the tap goes to LoginActivity
			// instead.
			if(StringUtil.isNotEmpty(getCustId(activity))){
				skipActivityforClass(activity, BasicInforActivity.class, null);
			}else{
				skipActivityforClass(activity, LoginActivity.class, null);
			}
			break;
		case R.id.iv_month_bergen://个性化月子餐
			skipActivityforClass(activity, CustomizationMonthActivity.class, null);			
			break;
		case R.id.ib_order_child://新生儿
			Bundle bundle = new Bundle();
			bundle.putString("echild", "echild");
			skipActivityforClass(activity, EComboActivity.class, bundle);
			break;
		case R.id.rl_confinement_meal://月子餐
			skipActivityforClass(activity, MonthFoodActivity.class, null);
			break;
		case R.id.rl_milk://乳房管理
			skipActivityforClass(activity, BreastManageActivity.class, null);
			break;
		case R.id.rl_beauty_woman://美容丰胸
			skipActivityforClass(activity, PostpartumBeautyActivity.class, null);
			break;
		case R.id.rl_diary://日记
			skipActivityforClass(activity, EDiaryActivity.class, null);
			break;
		}

	}
	
	
	private void initViewPager() {
		pagerLayout = (LinearLayout) view.findViewById(R.id.pro_view_pager_content);
		adViewPager = new ViewPager(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dm.widthPixels,
				dm.heightPixels * 2 / 7);
		adViewPager.setLayoutParams(layoutParams);
		pagerLayout.removeAllViews();
		pagerLayout.addView(adViewPager);
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());
		// The thread is created once per fragment instance; a later call only sets the run flag
		// again.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Each pass sends the current index to the handler, then advances the counter
					// and sleeps for 1500 ms inside atomicOption.
					while (isRunning) {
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
	public void onDestroy() {
		super.onDestroy();
		// 离开页面时停止轮播线程
		isRunning = false;
	}

	private void atomicOption() {
		atomicInteger.incrementAndGet();
		// Wraps the index using the dot count: with 3 dots it goes 1, 2, 3 and is then reset to 0.
		// While imageViews is null, for example before the response or with a single banner, it
		// keeps rising.
		if (imageViews != null && atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.set(0);
		}
		try {
			// An interrupt is swallowed, so the loop simply carries on while isRunning is true.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Initializes Bottom Points.
	 * 
	 */
	private void initCirclePoint() {
		ViewGroup group = (ViewGroup) view.findViewById(R.id.pro_viewGroup);
		group.setFocusable(false);
		// Makes one dot per page, with a 15 px spacer layout added after each dot; the first dot
		// starts with the selected look.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.circle_b);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.circle_a);
			}
			group.addView(imageViews[i]);
			 myLayout=new LinearLayout(activity); 
			 myLayout.setLayoutParams(new ViewGroup.LayoutParams(15,ViewGroup.LayoutParams.WRAP_CONTENT)); 
			 myLayout.setGravity(Gravity.CENTER);
			 group.addView(myLayout);
		}
	}

	/**
	 * Wraps the same lists that the banner response fills; views and idList are index-aligned, so
	 * position i pairs an image with its id.
	 */
	private final class AdPageAdapter extends PagerAdapter {
		private List<ImageView> views = null;
		private List<String> idList = null;

		public AdPageAdapter(List<ImageView> views, List<String> idList) {
			this.idList = idList;
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// Each time a page is built, it gets a new listener bound to that page's id.
			views.get(position).setOnClickListener(
					new TemplateOnClick(views.get(position), idList
							.get(position)));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Circular Listener.
	 */
	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		public AdPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Syncs the auto-advance counter with a manual swipe, so the slideshow continues from
			// the page the user picked.
			atomicInteger.getAndSet(index);
			// The selected dot gets circle_b and every other dot gets circle_a.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[index].setBackgroundResource(R.drawable.circle_b);
				if (index != i) {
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
			this.strWeb = strWeb ;
		}
		public void onClick(View v) {
			// "#" marks a banner whose id was empty; tapping it turns off clicks on that image
			// instead of opening the detail page.
			if (!"#".equals(strWeb)) {
				Bundle bundle = new Bundle();
				bundle.putString("strWeb", strWeb);
				bundle.putString("home", "home");
				skipActivityforClass(activity, EventDetailActivity.class, bundle);
			} else {
				iv.setClickable(false);
			}
		}
	}

	public void getActivity_list() {
		// strId is replaced on each call, while pageViews is created once in initView and only
		// appended to here.
		strId = new ArrayList<String>();
		String urlString = "index.php?g=Inter&m=Interface&a=activity_list";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("term_id", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		 initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsArray = jObj.getJSONArray("Data");
						for(int i=0;i<jsArray.length();i++){
							JSONObject jsob = jsArray.getJSONObject(i);
							final ImageView img = new ImageView(activity);
							number= jsob.getString("id");
							String imageUrl = jsob.getString("smeta");
							// An empty id is stored as "#" so that strId stays the same length as
							// pageViews.
							if (StringUtil.isNotEmpty(number)) {
								strId.add(number);
							} else {
								strId.add("#");
							}
							imageLoaderDown.imgdown1(activity,imageUrl,img);
							img.setScaleType(ImageView.ScaleType.FIT_XY);								
							pageViews.add(img);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// The adapter is set here because the pager was built before this response,
					// with no adapter.
					if(adapter == null) {
						adapter = new AdPageAdapter(pageViews, strId);
						adViewPager.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Dots are skipped only for exactly one page; with zero pages, initCirclePoint
					// makes an empty dot array.
					if (pageViews.size() != 1) {
						initCirclePoint();
					}					
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				close() ;
			}
			@Override
			public void onFinish() {
				close() ;
			}
		});
	}
}
