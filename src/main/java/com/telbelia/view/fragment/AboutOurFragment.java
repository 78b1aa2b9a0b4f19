/*
 * Shows an about page and a banner carousel of activities inside a host activity that owns a
 * shared header. After the view exists, initView sets up the header and widgets. initData then
 * starts two asynchronous POSTs and builds the ViewPager before either one replies. The about
 * reply fills a WebView with HTML. The activity-list reply fills pageViews and strId side by side,
 * then creates the adapter and the indicator dots. A background thread and viewHandler advance the
 * pager every 1.5 seconds through the shared atomicInteger, which manual swipes also reset, until
 * onDestroy clears isRunning.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.activity.EventDetailActivity;
import com.telbelia.activity.HomeActivity;
import com.telbelia.api.HttpUtil;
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
 * @describe 关于我们的接口
 */
public class AboutOurFragment extends BaseFragment {

	private HeaderView headerView;
	private TextView leftText, middleText;
	private View view;
	private WebView tv_about_content;
	private TextView titlelog;

	private ImageView iv_middle;
	private ImageView leftImage, right_pic;
	private LinearLayout ll_left_layout;
	private ViewPager adViewPager;
	private LinearLayout pagerLayout;
	private List<ImageView> pageViews = null;
	private ImageView[] imageViews;
	private ImageView imageView;
	private LinearLayout myLayout;
	private AdPageAdapter adapter;
	/**
	 * Holds the index of the page the carousel shows next. It is written by the worker thread in
	 * atomicOption and by the UI thread in onPageSelected, hence the atomic type.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	private boolean isContinue = true;
	/**
	 * Loop flag for the carousel thread. It is volatile so the worker sees the false that
	 * onDestroy writes on the UI thread.
	 */
	private volatile boolean isRunning = true;
	private Thread thread = null;

	private String number;
	/**
	 * Activity ids, index-aligned with pageViews; "#" marks an item without an id.
	 */
	private List<String> strId = null;
	public ImageLoaderDown imageLoaderDown;

	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.aboutour_fragment, null);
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
	public void onResume() {
		super.onResume();

	};

	// 加载界面 赋值
	@Override
	public void initView() {

		// activity stays null unless the host is a HomeActivity. initViewPager, initCirclePoint
		// and the list callback all build views from it, so this fragment relies on that host.
		if (getActivity() instanceof HomeActivity) {
			activity = getActivity();
		}
		imageLoaderDown = new ImageLoaderDown();

		// The header is looked up in the host activity's layout, not in this fragment's view, so
		// these changes alter the shared header: only the middle title "关于我们" is left visible.
		headerView = (HeaderView) getActivity().findViewById(R.id.header_view);
		middleText = (TextView) headerView.findViewById(R.id.middleText);
		middleText.setVisibility(View.VISIBLE);
		middleText.setText("关于我们");
		iv_middle = (ImageView) headerView.findViewById(R.id.iv_middle);
		iv_middle.setVisibility(View.GONE);
		leftText = (TextView) headerView.findViewById(R.id.tv_left);
		leftText.setVisibility(View.GONE);
		leftImage = (ImageView) headerView.findViewById(R.id.header_left_arrow);
		leftImage.setVisibility(View.GONE);
		ll_left_layout = (LinearLayout) headerView
				.findViewById(R.id.ll_left_layout);
		right_pic = (ImageView) headerView.findViewById(R.id.header_right_pic);
		right_pic.setVisibility(View.GONE);
		right_pic.setImageResource(R.drawable.ic_launcher);
		titlelog = (TextView) headerView.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);

		tv_about_content = (WebView) view.findViewById(R.id.tv_about_content);
		pageViews = new ArrayList<ImageView>();
	}

	@Override
	public void initData() {

		// Both requests only start here, and their callbacks run later on the UI thread. So
		// initViewPager below always sets up the pager before any data exists.
		getAbout();
		getActivity_list();// 请求网络数据
		initViewPager();
	}

	@Override
	public void initonClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void getAbout() {
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=about";
		HttpUtil.post(urlString, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString().trim());
					// ReturnCode "0" means success. The HTML in Data.post_content is loaded with a
					// null base URL.
					if (jObj.getString("ReturnCode").equals("0")) {

						JSONObject jsonObj = jObj.getJSONObject("Data");
						jsonObj.getString("post_title");
						String post_content = jsonObj.getString("post_content");

						tv_about_content.loadDataWithBaseURL(null,
								post_content, "text/html", "utf-8", null);

						tv_about_content.getSettings().setJavaScriptEnabled(
								true);// 设置支持javaScript脚本

						tv_about_content.setWebChromeClient(new WebChromeClient());

					} else {
						// Errors from this endpoint carry their text under "message", while the
						// list endpoint uses "ReturnInfo".
						toast(jObj.getString("message"));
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

			// onFinish runs after both success and failure, so the dialog opened by
			// initProgressDialog is closed in every case.
			@Override
			public void onFinish() {
				close();
			}
		});
	}

	/**
	 * 
	 * 初始化ViewPager
	 */
	private void initViewPager() {

		pagerLayout = (LinearLayout) view
				.findViewById(R.id.pro_view_pager_content);

		adViewPager = new ViewPager(activity);

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The pager is the full screen width and two sevenths of the screen height. For example, a
		// 1080x1920 display gives a 1080x548 banner, since 1920*2/7 truncates to 548.
		adViewPager.setLayoutParams(new LayoutParams(dm.widthPixels,
				dm.heightPixels * 2 / 7));
		pagerLayout.removeAllViews();
		pagerLayout.addView(adViewPager);

		// adapter is still null here because the list reply has not arrived yet; the list callback
		// sets the real adapter later.
		adViewPager.setAdapter(adapter);
		// 页面切换时更新指示点
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());

		// 启动线程
		if (thread == null) {

			// Only one worker is created per fragment instance. The loop posts the current index,
			// then atomicOption advances it and sleeps, so each page shows for about 1.5 seconds.
			thread = new Thread(new Runnable() {

				@Override

				public void run() {

					while (isRunning) {

						viewHandler.sendEmptyMessage(atomicInteger.get());

						atomicOption();

					}

				}

			});
			thread.start();
		} else {
			// A later call only raises the flag again; it does not start a new thread.
			isRunning = true;
		}
	};

	/**
	 * 
	 * 切换当前显示的图片
	 */

	private final Handler viewHandler = new Handler() {

		// The handler is created with the fragment on the UI thread, so this runs there. msg.what
		// carries the page index sent by the worker.
		public void handleMessage(Message msg) {

			adViewPager.setCurrentItem(msg.what);

			super.handleMessage(msg);
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开页面时停止轮播线程
		isRunning = false;
	}

	private void atomicOption() {

		// The index wraps to 0 once it passes the last dot; with three dots it runs 0, 1, 2, 0.
		// Until imageViews exists, or when a single page leaves it unset, the index just keeps
		// counting up.
		atomicInteger.incrementAndGet();

		if (imageViews != null) {
			if (atomicInteger.get() > imageViews.length - 1) {

				atomicInteger.set(0);
			}
		}
		try {

			Thread.sleep(1500);

		} catch (InterruptedException e) {
		}
	}

	/**
	 * 
	 * 填充ViewPager页面的适配器
	 * 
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

		/**
		 * Adds the page at child index 0 of the pager and attaches a click listener bound to the
		 * id at the same position. The page view itself is returned as the key, which
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position), 0);
			views.get(position)
					.setOnClickListener(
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
	 * 
	 * 给ViewPager设置事件监听
	 * 
	 */

	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Keeps the auto-advance in step with a manual swipe, so the next tick continues from
			// the page the user chose.
			atomicInteger.getAndSet(position);

			// Marks the dot at position with circle_b and every other dot with circle_a.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.circle_b);

				if (position != i) {

					imageViews[i].setBackgroundResource(R.drawable.circle_a);
				}

			}

		}

	}

	/**
	 * 
	 * 初始化页面指示点
	 */

	private void initCirclePoint() {

		ViewGroup group = (ViewGroup) view.findViewById(R.id.pro_viewGroup);

		group.setFocusable(false);

		// Creates one dot per page, each followed by a 15-pixel-wide empty LinearLayout for
		// spacing. The first dot starts highlighted to match page 0.
		imageViews = new ImageView[pageViews.size()];

		for (int i = 0; i < pageViews.size(); i++) {

			imageView = new ImageView(activity);

			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			imageViews[i] = imageView;

			if (i == 0) {

				imageViews[i].setBackgroundResource(R.drawable.circle_b);
			} else {

				imageViews[i].setBackgroundResource(R.drawable.circle_a);
			}

			group.addView(imageViews[i]);

			myLayout = new LinearLayout(activity);

			myLayout.setLayoutParams(new LayoutParams(15, LayoutParams.WRAP_CONTENT));
			myLayout.setGravity(Gravity.CENTER);
			group.addView(myLayout);
		}
	}

	public void getActivity_list() {

		// strId is reset on each call, while pageViews is only created in initView.
		strId = new ArrayList<String>();
		String urlString = "index.php?g=Inter&m=Interface&a=activity_list";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();

		try {
			// The request body is a single postData form field holding the JSON text
			// {"term_id":"5"}.
			jsonObject.put("term_id", "5");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());

		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);

				try {
					JSONObject jObj = new JSONObject(response.toString().trim());

					if (jObj.getString("ReturnCode").equals("0")) {
						JSONArray jsArray = jObj.getJSONArray("Data");

						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject jsob = jsArray.getJSONObject(i);
							ImageView img = new ImageView(activity);
							// After the loop, number holds the id of the last item parsed.
							number = jsob.getString("id");
							String smeta = jsob.getString("smeta");// 图片地址

							// Each item adds exactly one id (or "#") and one ImageView, so strId
							// and pageViews stay index-aligned for the adapter and
							// TemplateOnClick.
							if (StringUtil.isNotEmpty(number)){
								strId.add(number);
							}else{
								strId.add("#");
							}

							// Loads the URL from smeta into img. FIT_XY stretches the image to
							// fill the banner without keeping its aspect ratio.
							imageLoaderDown.imgdown1(activity, smeta, img);
							img.setScaleType(ScaleType.FIT_XY);

							pageViews.add(img);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}

					// This also runs after an error reply, so the adapter may be built over an
					// empty list. A later call only notifies the existing adapter.
					if (adapter == null) {
						adapter = new AdPageAdapter(pageViews, strId);

						adViewPager.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

					// Dots are skipped only when there is exactly one page. With zero pages the
					// dot array is empty, and with two or more there is one dot per page.
					if (pageViews.size() != 1) {
						initCirclePoint();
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

	class TemplateOnClick implements View.OnClickListener {

		private ImageView iv;// 当前点击的iv
		private String strWeb; // 对应活动的id，"#"表示无跳转

		public TemplateOnClick(ImageView ivImg, String strWeb) {
			iv = ivImg;
			this.strWeb = strWeb;
		}

		@Override
		public void onClick(View v) {
			// "#" marks an item without an id, and clicking it only makes that image unclickable.
			// Otherwise EventDetailActivity opens with the id under "strWeb" and the value "home"
			// under "home".
			if (!"#".equals(strWeb)) {
				Bundle bundle = new Bundle();
				bundle.putString("strWeb", strWeb);
				bundle.putString("home", "home");
				skipActivityforClass(activity, EventDetailActivity.class,bundle);
			} else {
				iv.setClickable(false);
			}
		}
	}

}
