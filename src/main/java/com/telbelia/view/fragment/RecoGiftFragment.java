/*
 * Shows a recommendation form with two modes and, above it, a banner pager that loads its images
 * from the server and rotates on its own. onActivityCreated runs three steps in order: initView
 * wires the header, form fields and date dialog; initonClick registers listeners; initData starts
 * the banner request and builds the empty pager. When the asynchronous banner response arrives, it
 * fills pageViews and strId in step, attaches AdPageAdapter and adds one indicator dot per banner.
 * A background thread sends the current index to viewHandler about every 1.5 s. That index,
 * atomicInteger, is also moved by user swipes through AdPageChangeListener.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.activity.EventDetailActivity;
import com.telbelia.activity.HomeActivity;
import com.telbelia.activity.LoginActivity;
import com.telbelia.api.HttpUtil;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog;
import com.telbelia.view.view.HeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoGiftFragment extends BaseFragment {

	private HeaderView headerView;
	private View view;

	private ImageView iv_middle, leftImage, right_pic;
	private LinearLayout ll_left_layout, pagerLayout, myLayout;
	private TextView middleText, leftText, titlelog;
	private TextView tv_recomment, tv_reco_user;
	private RelativeLayout log_lay3;
	private Button btn_submit;

	private EditText recommend_reason, et_name, et_tel, et_due_date;
	private ViewPager adViewPager;
	private View line5;

	private ImageView imageView;

	private ImageView[] imageViews;

	/**
	 * Index of the banner page to show next. The rotation thread advances it in atomicOption, and
	 * onPageSelected overwrites it on the UI thread, which is why it is atomic.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);

	private AdPageAdapter adapter;

	/**
	 * Banner image views, filled by the activity_list response. The adapter holds this same list,
	 * so notifyDataSetChanged sees later additions. Entry i pairs with strId entry i.
	 */
	private List<ImageView> pageViews = null;

	private Thread thread = null;

	/**
	 * Volatile because the rotation thread reads it while onDestroy and initViewPager write it
	 * from the UI thread.
	 */
	private volatile boolean isRunning = true;
	private boolean isContinue = true;
	private Activity activity;
	private SharedPreferenceHelper sp;
	public ImageLoaderDown imageLoaderDown;
	private String number;
	/**
	 * One entry per banner: the record id, or "#" when the id is empty, which TemplateOnClick
	 * treats as having no target.
	 */
	private List<String> strId = null;
	/**
	 * Current form mode, "1" or "2", set by the two tabs and sent as type_id.
	 */
	private String value = "1";
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.coupon_fragment, null);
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
	}

	@Override
	public void initView() {
		// activity is assigned only when the host is HomeActivity. The preferences, dialog, pager
		// and image views created below all use it.
		if (getActivity() instanceof HomeActivity) {
			activity = getActivity();
		}
		// The "loginMsg" store supplies userid, nickname and the saved due date under "duedate".
		sp = new SharedPreferenceHelper(activity, "loginMsg");
		imageLoaderDown = new ImageLoaderDown();
		headerView = (HeaderView) getActivity().findViewById(R.id.header_view);
		middleText = (TextView) headerView.findViewById(R.id.middleText);
		middleText.setVisibility(View.VISIBLE);
		middleText.setText("推荐有礼");
		iv_middle = (ImageView) headerView.findViewById(R.id.iv_middle);
		iv_middle.setVisibility(View.GONE);
		leftText = (TextView) headerView.findViewById(R.id.tv_left);
		leftText.setVisibility(View.GONE);
		leftImage = (ImageView) headerView.findViewById(R.id.header_left_arrow);
		leftImage.setVisibility(View.GONE);
		ll_left_layout = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
		right_pic = (ImageView) headerView.findViewById(R.id.header_right_pic);
		right_pic.setVisibility(View.GONE);
		right_pic.setImageResource(R.drawable.ic_launcher);

		titlelog = (TextView) headerView.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);
		pageViews = new ArrayList<ImageView>();

		tv_recomment = (TextView) view.findViewById(R.id.tv_recomment);
		tv_reco_user = (TextView) view.findViewById(R.id.tv_reco_user);

		log_lay3 = (RelativeLayout) view.findViewById(R.id.log_lay3);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);

		recommend_reason = (EditText) view.findViewById(R.id.recommend_reason);
		et_name = (EditText) view.findViewById(R.id.et_name);
		et_tel = (EditText) view.findViewById(R.id.et_tel);
		et_due_date = (EditText) view.findViewById(R.id.et_due_dates);
		// Not focusable, so a tap reaches onClick and opens the date dialog instead of a keyboard.
		// The text comes only from the dialog or the saved preference.
		et_due_date.setFocusable(false);
		if (StringUtil.isNotEmpty(sp.getValue("duedate"))) {
			et_due_date.setText(sp.getValue("duedate"));
		}
		line5 = view.findViewById(R.id.line5);
		// Must run after et_due_date is assigned, because the dialog receives that field.
		initDialog();
	}

	@Override
	public void initData() {
		getActivity_list();
		initViewPager();
	}

	@Override
	public void initonClick() {
		tv_recomment.setOnClickListener(this);
		tv_reco_user.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		et_due_date.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab switch clears reason, name and phone so input does not carry across modes. The
		// due date field is left as it is. Mode "1" hides log_lay3 and line5; mode "2" shows them.
		case R.id.tv_recomment:
			tv_recomment.setTextColor(getResources().getColor(R.color.red2));
			tv_reco_user.setTextColor(getResources().getColor(R.color.gray2));
			line5.setVisibility(View.GONE);
			log_lay3.setVisibility(View.GONE);
			recommend_reason.setText("");
			et_name.setText("");
			et_tel.setText("");
			value = "1";
			break;
		case R.id.tv_reco_user:// 推荐用户
			tv_recomment.setTextColor(getResources().getColor(R.color.gray2));
			tv_reco_user.setTextColor(getResources().getColor(R.color.red2));
			line5.setVisibility(View.VISIBLE);
			log_lay3.setVisibility(View.VISIBLE);
			recommend_reason.setText("");
			et_name.setText("");
			et_tel.setText("");
			value = "2";
			break;
		case R.id.et_due_dates:
			dialog.show();
			break;
		case R.id.btn_submit:// 提交
			String typeid = value;
			String recommend = recommend_reason.getText().toString().trim();// 推荐理由
			String name = et_name.getText().toString().trim(); // 姓名
			String tel = et_tel.getText().toString().trim();
			String due_date = et_due_date.getText().toString().trim(); // 预产期
			String userid = sp.getValue("userid");
			// Without a stored user id the user is sent to login and nothing is submitted.
			if (StringUtil.isEmpty(userid)) {
				skipActivityforClass(activity, LoginActivity.class, null);
				toast("请您登录！");
				return;
			}
			String username = sp.getValue("nickname");
			if (StringUtil.isEmpty(username)) {
				username = "";
			}

			// Both modes make the same call. The difference lies inside getRecommended, where only
			// type "2" requires a due date.
			if ("1".equals(typeid)) {
				getRecommended(typeid, userid, username, name, recommend, due_date, tel);
			} else if ("2".equals(typeid)) {
				getRecommended(typeid, userid, username, name, recommend, due_date, tel);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 推荐有礼
	 * 
	 * @param type_id
	 * @param userid
	 * @param username
	 * @param name
	 * @param content
	 * @param duedate
	 * @param tel
	 */
	public void getRecommended(String type_id, String userid, String username, String name, String content,
			String duedate, String tel) {
		// Checks run in order, and the first failure shows a toast and sends nothing. For example,
		// a number that passes StringUtil.isPhone but is not 11 characters long is stopped by the
		// length check.
		if (userid == null || userid.trim().length() == 0) {
			toast("请输入id号");
		} else if (StringUtil.isEmpty(content)) {
			toast("请填写推荐理由！");
		} else if (StringUtil.isEmpty(name)) {
			toast("请填写姓名！");
		} else if (!StringUtil.isPhone(tel)) {
			toast("您输入的手机格式不正确！");
		}
		else if (tel.length() != 11){
			toast("手机号码格式不对！");
		}
		else if (tel == null || tel.trim().length() == 0) {
			toast("请输入您的电话号码！");
		} else if ("2".equals(type_id) && (duedate == null || duedate.trim().length() == 0)) {
			toast("请输入预产期！");
		} else {
			// All fields travel as one JSON string under the postData form key.
			String urlString = "index.php?g=Inter&m=Interface&a=recommended";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("type_id", type_id);
				jsonObject.put("userid", userid);
				jsonObject.put("username", username);
				jsonObject.put("name", name);
				jsonObject.put("content", content);
				if (StringUtil.isNotEmpty(content)) {
					jsonObject.put("duedate", duedate);
				}
				jsonObject.put("tel", tel);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			params.put("postData", jsonObject.toString());
			// The progress dialog shown here is closed in onFinish, and also in onFailure.
			initProgressDialog();
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {

					Log.i("TAG", "登陆：" + response);
					try {
						JSONObject jObj = new JSONObject(response.toString().trim());
						// A ReturnCode of "0" means success; any other code shows the server's
						// ReturnInfo. A malformed response is only logged.
						if (jObj.getString("ReturnCode").equals("0")) {
							toast("感谢您的推荐,客服人员稍后会与您取得联系!");
						} else {
							toast(jObj.getString("ReturnInfo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable arg0) {
					Log.e("hck", " onFailure" + arg0.toString());
					close();
				};

				@Override
				public void onFinish() {
					close();
				};
			});

		}
	}

	// 时间dialog
	private void initDialog() {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The dialog receives the due date field and the screen height. Its listener acts only on
		// bt_ok: it stores the chosen time under "duedate", the key initView reads back, and shows
		// it in the field.
		dialog = new TimeDialog(activity, R.style.gril_dialog, et_due_date, metric.heightPixels,
				new TimeDialog.MyDialogListener() {
					@Override
					public void onClick(View view, String msgTime) {
						switch (view.getId()) {
						case R.id.bt_ok:
							sp.putValue("duedate", msgTime);
							et_due_date.setText(msgTime);
							break;
						}
					}

				});
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Anchored to the bottom edge and stretched to the full display width.
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth();
		window.setAttributes(lp);
		dialog.setCancelable(true);
	}

	private void initViewPager() {
		pagerLayout = (LinearLayout) view.findViewById(R.id.pro_view_pager_content);
		adViewPager = new ViewPager(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Full screen width and 2/7 of the screen height, computed with integer division; for
		// example, 1920 px tall gives 3840 / 7 = 548 px.
		adViewPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels * 2 / 7));
		// Clearing the container first means a repeated call replaces the previous pager instead
		// of adding a second one.
		pagerLayout.removeAllViews();
		pagerLayout.addView(adViewPager);
		// The adapter is still null on the first call. The response callback of getActivity_list runs
		// after initData returns, so it attaches the real adapter to this pager.
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());

		// At most one rotation thread exists per fragment instance. A later call only re-enables
		// the loop flag.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (isRunning) {
						// The index goes through viewHandler because the pager must be changed on
						// the thread that owns its views. The message's what field carries the
						// page number.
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

	/**
	 * 原子操作类
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开页面时停止轮播线程
		isRunning = false;
	}

	/**
	 * Advances the index, then wraps it to 0 once it passes the last dot. With three dots the
	 * sequence runs 0, 1, 2, 3 and then resets to 0. No wrapping happens until initCirclePoint has
	 * built imageViews. An interrupted sleep is ignored.
	 */
	private void atomicOption() {

		atomicInteger.incrementAndGet();
		if ((imageViews != null) && (atomicInteger.get() > imageViews.length - 1)) {
			atomicInteger.set(0);
		}
		try {
			Thread.sleep(1500L);
		} catch (InterruptedException e) {
		}
	}

	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}

	};

	/**
	 * 切换图片的监听器
	 */
	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			atomicInteger.getAndSet(position);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.circle_b);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.circle_a);
				}
			}
		}

	}

	/**
	 * 在viewPager末尾添加小圆圈
	 */
	private void initCirclePoint() {
		// For n banners, the group receives n dots, each followed by a 15 px wide spacer layout,
		// so 2n children in total. The first dot starts highlighted.
		ViewGroup group = (ViewGroup) view.findViewById(R.id.pro_viewGroup);
		group.setFocusable(false);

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
			myLayout = new LinearLayout(activity);

			myLayout.setLayoutParams(new ViewGroup.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT));
			myLayout.setGravity(Gravity.CENTER);

			group.addView(myLayout);
		}
	}

	/**
	 * 获取广告栏所有数据
	 */
	public void getActivity_list() {
		strId = new ArrayList<String>();
		String urlString = "index.php?g=Inter&m=Interface&a=activity_list";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("term_id", "2");
		} catch (JSONException e1) {
			e1.printStackTrace();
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
							// Each record supplies id and smeta, the image URL, which imgdown1
							// loads into the new view. The view is added to pageViews at the same
							// time as its id goes into strId, so indexes stay paired.
							ImageView img = new ImageView(activity);
							number = jsob.getString("id");
							String imageUrl = jsob.getString("smeta");
							if (StringUtil.isNotEmpty(number)) {
								strId.add(number);
							} else {
								strId.add("#");
							}
							imageLoaderDown.imgdown1(activity, imageUrl, img);
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							pageViews.add(img);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// The first response creates the adapter and attaches it to the pager built in
					// initViewPager. Later responses only notify the adapter, since it shares the
					// pageViews list.
					if (adapter == null) {
						adapter = new AdPageAdapter(pageViews, strId);
						adViewPager.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// The dot row is skipped when exactly one banner is present.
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
			};

			@Override
			public void onFinish() {
				close();
			};
		});
	}

	/**
	 * ViewPaper的适配器
	 * 
	 */
	private final class AdPageAdapter extends PagerAdapter {

		private List<ImageView> views = null;
		private List<String> idList = null;

		/**
		 * Keeps the caller's lists as given, so changes made to pageViews and strId after
		 * construction are seen here.
		 */
		public AdPageAdapter(List<ImageView> views, List<String> idList) {
			this.idList = idList;
			this.views = views;
		}

		/**
		 * Detaches the page from the pager but keeps it in the list, so instantiateItem can add
		 * the same view again later.
		 */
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
			views.get(position).setOnClickListener(new TemplateOnClick(views.get(position), idList.get(position)));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, so the match is an identity check.
			return (view == object);
		}
	}

	/**
	 * 
	 * @Description: 广告栏点击事件
	 */
	class TemplateOnClick implements View.OnClickListener {
		private ImageView iv;
		private String strWeb;// 跳转的详情的关键字

		public TemplateOnClick(ImageView ivImg, String strWeb) {
			iv = ivImg;
			this.strWeb = strWeb;
		}

		@Override
		public void onClick(View v) {
			// A real id opens EventDetailActivity with strWeb set to that id and a "home" marker.
			// A "#" id instead makes the image non-clickable.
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

}
