/*
 * Shows one event: a header image, the title in the header bar and HTML content in a WebView, all
 * fetched from activity_info. It is reached two ways, told apart by the "home" extra. From the
 * home screen the id comes in "strWeb" and is fetched in initData. From a push message the id is
 * read from the "myReceiver" JSON in initView and fetched right away. The header's left button and
 * the back key both finish the screen when it came from home, and otherwise open HomeActivity
 * through skipActivityforClassClose.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity  extends BaseActivity{
	private HeaderView headerView;
	private TextView middleText;
	private LinearLayout ll_left_layout;
	private RelativeLayout rl_event;
	private RelativeLayout rl_event_msg;
	private ImageView iv_event_msg;
	private WebView tv_event_content;
	private ImageLoaderDown imageLoaderDown;
	/**
	 * home holds the "home" extra; the value "home" means opened from the home screen, anything
	 * else or null means opened from a push.
	 */
	private String id, home;//home界面标识
	private String notificationId;
	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);

		setContentView(R.layout.event_detial);

		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		
		initView();
		
		initonClick();
		
		initData();

	}
	@Override
	public void initView() {
		imageLoaderDown = new ImageLoaderDown();
		WindowManager wm = this.getWindowManager();

		// The image is sized from the screen: full width and 2/7 of the height, so a 1080×1920
		// screen gives 1080×548 after integer division.
		int width = wm.getDefaultDisplay().getWidth();
		int hight = wm.getDefaultDisplay().getHeight();
		headerView=(HeaderView) findViewById(R.id.header_view);
		middleText = (TextView) headerView.findViewById(R.id.middleText);
		ll_left_layout = (LinearLayout)headerView.findViewById(R.id.ll_left_layout);
		ll_left_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if ("home".equals(home)) {
					finish();
				}else {
					skipActivityforClassClose(EventDetailActivity.this, HomeActivity.class, null);
				}
			
				
			}
		});
		
		
		rl_event = (RelativeLayout)findViewById(R.id.rl_event);
		rl_event_msg = (RelativeLayout)findViewById(R.id.rl_event_msg);
		iv_event_msg = (ImageView)findViewById(R.id.iv_event_msg);
		iv_event_msg.setLayoutParams(new RelativeLayout.LayoutParams(width, hight * 2 / 7));
		iv_event_msg.setScaleType(ImageView.ScaleType.FIT_XY);
		tv_event_content = (WebView)findViewById(R.id.tv_event_content);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			home = bundle.getString("home");
			//会首页进入
			if ("home".equals(home)) {
				// Only stored here; initData runs after initView and does the fetch for this path.
				id = bundle.getString("strWeb");
				
			}else {//推送进入
				String myReceive = bundle.getString("myReceiver");
				try {
					// The push payload is a JSON string; a missing key or bad JSON throws, and the
					// catch skips the request.
					JSONObject dataJson = new JSONObject(myReceive);
					dataJson.getString("notificationMessageType");
					notificationId = dataJson.getString("notificationActivityContext");
					// 进入活动详情
					if (StringUtil.isNotEmpty(notificationId)) {
						getActivity_info(notificationId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void initonClick() {
		
	}

	@Override
	public void initData() {
		
		// Only the home path fetches here; the push path has already fetched in initView.
		if ("home".equals(home)) {
			getActivity_info(id);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Posts the id as JSON in postData; on ReturnCode "0" it fills image, title and content from
	 * Data, and otherwise toasts ReturnInfo.
	 */
	public void getActivity_info(String id) {

		String urlString = "index.php?g=Inter&m=Interface&a=activity_info";
		RequestParams params = new RequestParams();

		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("id",id);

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

						JSONObject jsObj = jObj.getJSONObject("Data");
						jsObj.getString("id");
						String post_title = jsObj.getString("post_title");
						String post_content = jsObj.getString("post_content");
						String smeta = jsObj.getString("smeta");
						jsObj.getString("create_time");
						imageLoaderDown.imgdown1(EventDetailActivity.this, smeta, iv_event_msg);
						middleText.setText(post_title);
						// The content is HTML text, not a URL, so it is loaded as data with a null
						// base URL.
						tv_event_content.loadDataWithBaseURL(null, post_content, "text/html", "utf-8", null);
						// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
						 tv_event_content.getSettings().setJavaScriptEnabled(true);
						 tv_event_content.setWebChromeClient(new WebChromeClient());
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
			}

			@Override
			public void onFinish() {
				// The progress dialog opened before the post is closed here, and also in
				// onFailure.
				close();
			}

		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true so the system does not also close the screen; it matches the header's
		// left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("home".equals(home)) {
				finish();
			}else {
				skipActivityforClassClose(EventDetailActivity.this, HomeActivity.class, null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
