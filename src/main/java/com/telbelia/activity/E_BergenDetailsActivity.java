/*
 * Shows the detail page for one profile, keyed by ysid. It fetches the profile, its favourite
 * state and its comments from the server, fills the views, plays an embedded video page in a
 * WebView, and offers booking, calling, favouriting and sharing. onCreate calls initView, which
 * reads the launching bundle and starts getHer_info. That response sets photo, description,
 * characterContent, collection and url, which the later click handlers for sharing, favourite
 * toggling and the character popup depend on. Two tabs switch between the introduction panel and a
 * comment list loaded by getHer_comments. Fullscreen video is run by xWebChromeClient, which
 * records the player view in xCustomView so the back key can leave fullscreen before leaving the
 * page.
 */
package com.telbelia.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.CommentMsgAdapter;
import com.telbelia.adapter.LableAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.AppointedMsgBean;
import com.telbelia.bean.CommentDetailBean;
import com.telbelia.bean.CommentDetailMsgBean;
import com.telbelia.db.AppointedService;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.onekeyshare.OnekeyShare;
import com.telbelia.utils.StringUtil;
import com.telbelia.utils.ToolMsg;
import com.telbelia.view.GridHeightUtil;
import com.telbelia.view.LvHeightUtil;
import com.telbelia.view.popupwindow.CharacterWindow;
import com.telbelia.view.popupwindow.SharePopupWindow;
import com.telbelia.view.view.HeaderView;
import com.telbelia.view.view.RoundImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most views register this activity as their click listener, so nearly every tap goes through the
 * single onClick switch keyed by view id.
 */
public class E_BergenDetailsActivity extends BaseActivity {
	private TextView tv_imm_subscribe, tv_detail_evaluate, tv_introduction, tv_e_bergen_name,
			tv_e_bergen_permsg,
			tv_ebergen_price;
	private GridView gv_item_eberge;
	private RelativeLayout rel_detail_msg;
	private RelativeLayout rl_eberge_detial;
	private LinearLayout ll_detail;
	private ListView lv_detail;
	private ImageView iv_e_bergen, iv_ebergen_heart, header_right_pic, iv_ebrgen_icon;
	private HeaderView header_view;
	private ImageView iv_instructions, iv_ebergen_phone;
	private WebView videowebview;
	private View xCustomView;
	/**
	 * collection holds the server's favourite flag as the text "0" or "1" and stays null until
	 * getHer_info succeeds; url is the video page address; ysid identifies the profile and userid
	 * the signed-in customer.
	 */
	private String collection, url, ysid, userid;
	private RatingBar ratingbar_ebergen;
	private FrameLayout videoview;
	private TextView titlelog, tv_ebergen_tel, tv_ebergen_subscribe;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private xWebChromeClient xwebchromeclient;
	/**
	 * Replaced by each successful comment response and cleared whenever the evaluation tab is
	 * opened again.
	 */
	private ArrayList<CommentDetailMsgBean> commentmsgbean = null;
	private CommentMsgAdapter commentMsgAdapter;
	private CharacterWindow menuWindow;
	/**
	 * Filled by getHer_info; sharing does nothing until photo is non-empty, and the character
	 * popup does nothing until characterContent is non-empty.
	 */
	private String description, characterContent, photo;
	/**
	 * Last orientation reported to onConfigurationChanged, true meaning portrait; read by
	 * onShowCustomView.
	 */
	private Boolean islandport = true;
	private SharedPreferenceHelper sp;// 本地存储
	private ImageLoaderDown imageLoaderDown;
	/**
	 * Character values for the chart; getHer_info appends to it and indexes a four-slot color
	 * array by its size, so it must be empty before each getHer_info call.
	 */
	private ArrayList<String> strList = new ArrayList<>();
	private String orderdetail;
	private SharePopupWindow shareWindow;
	private long firClick;
	private int firstId;
	private long secClick;
	private long lastClick;
	private int count = 0;
	private GestureDetector gestureScanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView both binds the views and starts the profile request, and initonClick then
		// attaches the listeners; ShareSDK is initialised here and stopped again in onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebergedetail);
		addActivity(this);// java+随时随地退出
		SesApplication.getInstance().addActivity(this);
		ShareSDK.initSDK(this);
		initView();
		initData();
		initonClick();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the initSDK call in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void initView() {
		// Binds the header and body views and, when the launching intent carries extras, reads the
		// profile from them and requests its details; with no extras, ysid stays null and nothing
		// is fetched.
		imageLoaderDown = new ImageLoaderDown();
		sp = new SharedPreferenceHelper(E_BergenDetailsActivity.this, "appointedOrder");
		header_view = (HeaderView) findViewById(R.id.header_view);
		header_right_pic = (ImageView) header_view.findViewById(R.id.header_right_pic);
		header_right_pic.setVisibility(View.VISIBLE);
		header_right_pic.setImageResource(R.drawable.share);
		titlelog = (TextView) header_view.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);
		LinearLayout ll_left_layout = (LinearLayout) header_view.findViewById(R.id.ll_left_layout);
		header_right_pic.setOnClickListener(this);

		gv_item_eberge = (GridView) findViewById(R.id.gv_item_eberge);
		tv_imm_subscribe = (TextView) findViewById(R.id.tv_imm_subscribe);
		tv_ebergen_tel = (TextView) findViewById(R.id.tv_ebergen_tel);
		tv_detail_evaluate = (TextView) findViewById(R.id.tv_detail_evaluate);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		tv_e_bergen_name = (TextView) findViewById(R.id.tv_e_bergen_name);
		tv_e_bergen_permsg = (TextView) findViewById(R.id.tv_e_bergen_permsg);
		tv_ebergen_price = (TextView) findViewById(R.id.tv_ebergen_price);
		videoview = (FrameLayout) findViewById(R.id.video_view);
		videowebview = (WebView) findViewById(R.id.video_webview);
		rel_detail_msg = (RelativeLayout) findViewById(R.id.rel_detail_msg);
		iv_e_bergen = (ImageView) findViewById(R.id.iv_e_bergen);
		iv_ebergen_heart = (ImageView) findViewById(R.id.iv_ebergen_heart);
		tv_ebergen_subscribe = (TextView) findViewById(R.id.tv_ebergen_subscribe);
		iv_ebrgen_icon = (RoundImageView) findViewById(R.id.iv_ebrgen_icon);
		iv_ebergen_phone = (ImageView) findViewById(R.id.iv_ebergen_phone);
		lv_detail = (ListView) findViewById(R.id.lv_detail);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		iv_instructions = (ImageView) findViewById(R.id.iv_instructions);
		ratingbar_ebergen = (RatingBar) findViewById(R.id.ratingbar_ebergen);
		rl_eberge_detial = (RelativeLayout) findViewById(R.id.rl_eberge_detial);
		ll_left_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videowebview.loadUrl("");//退出清理内存
				finish();
			}
		});
		/*** **********************视频设置开始******************************* */
		videowebview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}

		});

		/**********************************视频设置结束********************************/

		/* **********************接收消息开始******************************* */
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			AppointedMsgBean appointedmsgbean = (AppointedMsgBean) bundle.getSerializable("moonwoman");
			// The profile bean passed under "moonwoman" is added to the appointment store before
			// its ysid is used for the detail request.
			AppointedService.addCar(appointedmsgbean, this);// 添加到购物车
			ysid = appointedmsgbean.getYsid();
			// userid is the stored customer id and is sent with the detail request; it can be
			// empty for a guest, as the favourite handler checks.
			userid = getCustId(this);
			// This marker decides, in the subscribe handler, which booking screen opens.
			orderdetail = bundle.getString("orderdetail");
			getHer_info(ysid, userid);
		}
	}

	@Override
	public void initonClick() {
		tv_imm_subscribe.setOnClickListener(this);// 立即订阅
		tv_ebergen_tel.setOnClickListener(this);
		tv_detail_evaluate.setOnClickListener(this);
		iv_ebergen_heart.setOnClickListener(this);// 收藏
		iv_ebergen_phone.setOnClickListener(this);
		tv_introduction.setOnClickListener(this);
		tv_ebergen_subscribe.setOnClickListener(this);// 联系客服
		header_right_pic.setOnClickListener(this);
		iv_instructions.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 分享
		// The share popup is built with this activity passed in, and these three button cases
		// dismiss it after sharing; they do nothing until getHer_info has supplied a photo,
		// because photo is the share image and link.
		case R.id.s_but:// qq
			if (StringUtil.isNotEmpty(photo)) {
				showShare(QZone.NAME);
				shareWindow.dismiss();
			}
			break;
		case R.id.m_but:// wechat
			if (StringUtil.isNotEmpty(photo)) {
				showShare(Wechat.NAME);
				shareWindow.dismiss();
			}
			break;
		case R.id.c_but:// wechatMoments
			if (StringUtil.isNotEmpty(photo)) {
				showShare(WechatMoments.NAME);
				shareWindow.dismiss();
			}
			break;
		case R.id.tv_ebergen_subscribe:// 联系客服
			Bundle scribundle = new Bundle();
			scribundle.putString("ebergen", "ebergen");
			skipActivityforClass(E_BergenDetailsActivity.this, SubscribeActivity.class, scribundle);
			break;
		case R.id.iv_ebergen_phone:// 拨打电话
			Intent iphone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
			iphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(iphone);
			break;
		case R.id.iv_ebergen_heart:
			// 收藏
			if (StringUtil.isNotEmpty(getCustId(E_BergenDetailsActivity.this))) {
				// Toggles against the current flag: "0" sends type "1" and "1" sends type "0";
				// while collection is still null, before the profile has loaded, the tap does
				// nothing.
				if ("0".equals(collection))
					getCollection(getCustId(E_BergenDetailsActivity.this), "1", ysid);
				else if ("1".equals(collection))
					getCollection(getCustId(E_BergenDetailsActivity.this), "0", ysid);
			} else {
				// A guest with no customer id is sent to login instead of toggling.
				skipActivityforClass(E_BergenDetailsActivity.this, LoginActivity.class, null);
			}
			break;
		case R.id.iv_instructions:// 闺秘标签弹出框
			if (StringUtil.isNotEmpty(characterContent)) {
				menuWindow = new CharacterWindow(E_BergenDetailsActivity.this,
						E_BergenDetailsActivity.this, characterContent);
				// Shown centred over the root layout rl_ebergedetial with the character text from
				// the profile response.
				menuWindow.showAtLocation((View) findViewById(R.id.rl_ebergedetial), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.tv_introduction:
			// 介绍
			tv_detail_evaluate.setTextColor(getResources().getColor(R.color.gray2));
			tv_introduction.setTextColor(getResources().getColor(R.color.red2));
			rel_detail_msg.setVisibility(View.VISIBLE);
			lv_detail.setVisibility(View.GONE);
			// strList is emptied before the profile is requested again; otherwise getHer_info
			// would append after the old entries and index past its four color slots.
			strList.clear();
			getHer_info(ysid, getCustId(this));
			break;
		case R.id.tv_detail_evaluate:
			// 评价
			tv_detail_evaluate.setTextColor(getResources().getColor(R.color.red2));
			tv_introduction.setTextColor(getResources().getColor(R.color.gray2));
			rel_detail_msg.setVisibility(View.GONE);
			lv_detail.setVisibility(View.VISIBLE);
			videowebview.loadUrl("");// 清除内存
			// Clearing the old list and dropping the adapter makes getHer_comments build a fresh
			// adapter, because it creates one only when commentMsgAdapter is null.
			if (commentmsgbean != null) {
				commentmsgbean.clear();
			}
			if (commentMsgAdapter != null) {
				commentMsgAdapter.notifyDataSetChanged();
				commentMsgAdapter = null;
			}
			getHer_comments(userid, ysid);
			break;
		case R.id.tv_ebergen_tel:
			Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
			tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(tel);
			break;
		case R.id.tv_imm_subscribe:
			// 立即订阅
			Bundle bundle = new Bundle();
			bundle.putString("ebergen", "ebergen");
			bundle.putString("orderdetail", orderdetail);
			// The "orderdetail" marker from the launching intent routes to SubOrderActivity; any
			// other value, including null, goes to SubscribeActivity, and both screens receive the
			// marker.
			if ("orderdetail".equals(orderdetail)) {
				skipActivityforClass(E_BergenDetailsActivity.this, SubOrderActivity.class, bundle);
			} else {
				skipActivityforClass(E_BergenDetailsActivity.this, SubscribeActivity.class, bundle);
			}
			break;
		case R.id.header_right_pic:
			// A new popup is made on each tap, and the reference is kept so the share cases above
			// can dismiss it.
			shareWindow = new SharePopupWindow(E_BergenDetailsActivity.this, E_BergenDetailsActivity.this);
			shareWindow.showAtLocation((View) findViewById(R.id.rl_ebergedetial), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a one-key share of description and photo for the chosen platform and shows it as a
	 * dialog. QZone gets a title URL, site and comment; Wechat uses photo as image path, link and
	 * title URL; Moments uses it as image path and link. photo is then also set as the image URL
	 * for every platform. The description goes through Html.fromHtml and is joined to "" to turn
	 * the Spanned into plain text.
	 */
	private void showShare(String platform) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// title标题，微信、QQ和QQ空间等平台使用
		if (platform.equals(Wechat.NAME)) {// weixin
			oks.setTitle("扫e嫒");
		}
		if (platform.equals(WechatMoments.NAME)) {// weixinfriends		
			oks.setTitle("扫e嫒");
		}
		if (platform.equals(QZone.NAME)) {
			oks.setTitle("扫e嫒");
			// titleUrl QQ和QQ空间跳转链接
			oks.setTitleUrl(photo);
		}
		// text是分享文本，所有平台都需要这个字段
		if (platform.equals(Wechat.NAME)) {// weixin
			oks.setText("" + Html.fromHtml(description));
			oks.setImagePath(photo);
			oks.setUrl(photo);
			oks.setTitleUrl(photo);
		}
		if (platform.equals(WechatMoments.NAME)) {// weixinfriends
			oks.setText("" + Html.fromHtml(description));
			oks.setImagePath(photo);
			oks.setUrl(photo);
		}
		if (platform.equals(QZone.NAME)) {
			oks.setText("" + Html.fromHtml(description));
			oks.setImageUrl(photo);
			oks.setSite("扫e嫒");
			oks.setSiteUrl(photo);
			oks.setComment("" + Html.fromHtml(description));// 对人们评论的简要描述
		}
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setImageUrl(photo);
		oks.setVenueName("扫e嫒");
		oks.setVenueDescription("扫e嫒");
		// 是否直接分享
		oks.setSilent(false);
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(null);
		// 设置分享事件回调
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				Log.i("dkkkkk", "====================" + action + "111111111111111111111");
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
				Log.i("dkkkkk", "====================" + action + "222222222222222222222222");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Log.i("dkkkkk", "====================" + action + "333333333333333333333");
			}
		});
		oks.show(this);
	}


	/**
	 * 获取女仆信息详情
	 * 
	 * @param ysid
	 * @param userid
	 */
	public void getHer_info(String ysid, String userid) {
		// Shows a progress dialog, which onFinish and onFailure close.
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=her_info";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ysid", ysid);
			jsonObject.put("userid", userid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The server takes the whole request as one JSON string in the postData form field, here
		// with ysid and userid.
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String s) {
				Log.i("TAG", "登陆：" + s);
				try {
					JSONObject jObj = new JSONObject(s.toString().trim());
					// ReturnCode "0" means success with the profile under Data, and any other code
					// shows ReturnInfo as a toast. A missing key or a bad number throws, and the
					// catch below then skips all remaining view updates.
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONObject jsonObj = jObj.getJSONObject("Data");
						String ysid = jsonObj.getString("ysid");
						String name = jsonObj.getString("name");
						String age = jsonObj.getString("age");
						String level = jsonObj.getString("level");
						photo = jsonObj.getString("photo");
						String province = jsonObj.getString("province");
						String schooling = jsonObj.getString("schooling");
						String salary = jsonObj.getString("salary");
						String label = jsonObj.getString("label");
						jsonObj.getString("workingplace");
						characterContent = jsonObj.getString("character");
						String character_red = jsonObj.getString("character_red");
						String character_yellow = jsonObj.getString("character_yellow");
						String character_blue = jsonObj.getString("character_blue");
						String character_green = jsonObj.getString("character_green");
						description = jsonObj.getString("description");
						collection = jsonObj.getString("collection");
						url = jsonObj.getString("video");
						String star = jsonObj.getString("star");
						// star is either the text "false" or a number: "4.5" gives 4.5 stars, and
						// "false" gives 0.
						if (!"false".equals(star)) {
							float floatMsg = Float.parseFloat(star);
							ratingbar_ebergen.setRating(floatMsg);
						} else {
							ratingbar_ebergen.setRating(0);
						}
						/**
						 * 存到本地
						 */
						sp.putValue("ysid", ysid);
						// ysid, level, salary and description are written to the appointedOrder
						// preferences opened in initView.
						sp.putValue("level", level);
						sp.putValue("salary", salary);
						sp.putValue("description", description);
						/**
						 * 封装数组
						 */
						int[] colors = new int[4];
						// Each non-empty, non-"0" value is appended in red, yellow, blue, green
						// order, and its color goes into the slot matching its position. Red "0",
						// yellow "20", blue "" and green "30" give ["20","30"] with colors
						// [YELLOW, GREEN, 0, 0].
						if (StringUtil.isNotEmpty(character_red) && !"0".equals(character_red)) {
							strList.add(character_red);
							colors[strList.size() - 1] = Color.RED;
						}
						if (StringUtil.isNotEmpty(character_yellow) && !"0".equals(character_yellow)) {
							strList.add(character_yellow);
							colors[strList.size() - 1] = Color.YELLOW;
						}
						if (StringUtil.isNotEmpty(character_blue) && !"0".equals(character_blue)) {
							strList.add(character_blue);
							colors[strList.size() - 1] = Color.BLUE;
						}
						if (StringUtil.isNotEmpty(character_green) && !"0".equals(character_green)) {
							strList.add(character_green);
							colors[strList.size() - 1] = Color.GREEN;
						}
						// The old chart is removed first, and a new one is added only if at least
						// one value was kept.
						ll_detail.removeAllViews();
						if (strList.size() != 0) {
							View view = ToolMsg.xychar(strList, colors, 2, 1, new double[] { 0, 3, 0, 15 }, new int[] { 1, 2, 3, 4 }, true, E_BergenDetailsActivity.this);
							ll_detail.addView(view);
						}
						if (StringUtil.isNotEmpty(photo)) {
							imageLoaderDown.imgdown(E_BergenDetailsActivity.this, photo, iv_ebrgen_icon);
						} else {
							iv_ebrgen_icon.setImageResource(R.drawable.default_avatar);
						}
						if (StringUtil.isNotEmpty(label)) {
							// label is comma-separated: "a,b" becomes two grid cells, and the grid
							// height is then set to fit all its rows.
							String[] strLab = label.split(",");
							if (strLab.length != 0) {
								LableAdapter lableAdapter = new LableAdapter(E_BergenDetailsActivity.this, strLab);
								gv_item_eberge.setAdapter(lableAdapter);
								GridHeightUtil.setGridViewHeightBasedOnChildren(gv_item_eberge);
							}
						}
						tv_e_bergen_name.setText(name);
						// Shown as province/age岁/schooling, with salary followed by the 元/月
						// suffix.
						tv_e_bergen_permsg.setText(province + "/" + age + "岁/" + schooling);
						tv_ebergen_price.setText(salary + "元/月");
						// Levels "1" to "3" pick a grade badge; any other value leaves the badge
						// unchanged.
						if ("1".equals(level)) {
							iv_e_bergen.setImageResource(R.drawable.grade_1);
						} else if ("2".equals(level)) {
							iv_e_bergen.setImageResource(R.drawable.grade_2);
						} else if ("3".equals(level)) {
							iv_e_bergen.setImageResource(R.drawable.grade_3);
						}
						// 收藏图标变化
						if ("0".equals(collection)) {
							// Empty heart for "0" and filled heart for "1", matching the toggle in
							// onClick and getCollection.
							iv_ebergen_heart.setImageResource(R.drawable.collection_red_a);
						} else if ("1".equals(collection)) {
							iv_ebergen_heart.setImageResource(R.drawable.collection_red_b);
						}
						/**
						 * 视频播放
						 */
						initwidget(url);
						// initwidget runs first so the WebView already has JavaScript and the
						// fullscreen-capable chrome client before the video page loads.
						videowebview.loadUrl(url);
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() { // 完成后调用，成功，失败，都调用
				// Closes the progress dialog whatever the outcome; onFailure below closes it as
				// well.
				close();
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				close();
			}
		});
	}

	/**
	 * 发送收藏请求
	 * 
	 * @param userid
	 * @param type
	 * @param ysid
	 */
	public void getCollection(String userid, final String type, String ysid) {
		// Sends the requested favourite state with the customer and profile ids, using the same
		// postData JSON form as the detail request.
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=collection";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("type", type);
			jsonObject.put("ysid", ysid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String s) {
				Log.i("TAG", "登陆：" + s);
				try {
					JSONObject jObj = new JSONObject(s.toString().trim());
					// The reply code, not the requested type, sets the new state: "0" marks the
					// profile collected (filled heart, collection "1"), "2" marks it removed
					// (empty heart, collection "0"), and any other code only shows ReturnInfo.
					if (jObj.getString("ReturnCode").equals("0")) {
						iv_ebergen_heart.setImageResource(R.drawable.collection_red_b);
						collection = "1";
						toast(jObj.getString("ReturnInfo"));
					} else if (jObj.getString("ReturnCode").equals("2")) {
						iv_ebergen_heart.setImageResource(R.drawable.collection_red_a);
						collection = "0";
						toast(jObj.getString("ReturnInfo"));
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() { // 完成后调用，成功，失败，都调用
				close();
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				close();
			}
		});
	}

	/**
	 * * 获得女仆评价
	 * 
	 * @param userid
	 * @param ysid
	 */
	public void getHer_comments(String userid, String ysid) {
		// Only ysid goes into the request, not the userid parameter, and page 1 with 100 entries
		// per page is asked for.
		String urlString = "index.php?g=Inter&m=Interface&a=her_comments";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ysid", ysid);
			jsonObject.put("pagenum", "1");
			jsonObject.put("pageline", "100");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String s) {
				Log.i("TAG", "登陆：" + s);
				try {
					JSONObject jObj = new JSONObject(s.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						// 解析json串
						Type type = new TypeToken<CommentDetailBean>() {
						}.getType();
						Gson gson = new Gson();
						// Gson maps the whole response body onto CommentDetailBean, not just Data,
						// and getData then yields the comment list.
						CommentDetailBean json = gson.fromJson(s, type);
						commentmsgbean = json.getData();
						// An adapter is built only when none exists, and the list height is then
						// set from its children. The evaluation tab nulls the adapter first, so
						// each visit gets a new one.
						if (commentMsgAdapter == null) {
							commentMsgAdapter = new CommentMsgAdapter(
									E_BergenDetailsActivity.this, commentmsgbean);
							lv_detail.setAdapter(commentMsgAdapter);
							LvHeightUtil.setListViewHeightBasedOnChildren(lv_detail);
						}
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() { // 完成后调用，成功，失败，都调用
				close();
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("hck", " onFailure" + error.toString());
				close();
			}
		});
	}

	private void initwidget(String url) {

		// Sets up the video WebView: zoom controls, wide viewport with overview fit, saved forms,
		// JavaScript, geolocation and DOM storage, then the chrome client for fullscreen video. It
		// runs on every successful profile response, so xwebchromeclient always points at the
		// client installed most recently.
		WebSettings ws = videowebview.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);

		// gps定位设置

		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

		// h5 相关设置
		ws.setDomStorageEnabled(true);
		/**************************
		 * 视频设置
		 ***********************************/

		xwebchromeclient = new xWebChromeClient();
		// hideCustomView calls through this field, so it has to be the same client the WebView is
		// using.
		videowebview.setWebChromeClient(xwebchromeclient);

		// 如果不使用webviewclient 则会调用系统的webviewclient
		videowebview.setWebViewClient(new xWebViewClientent());
		videowebview.setWebViewClient(new MyWebviewCient());
		videowebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 不占用空间，滚动条
	}

	/**
	 * Hands every resource request to the default WebViewClient handling.
	 */
	public class MyWebviewCient extends WebViewClient {

		@Override
		@TargetApi(11)
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}

	/**
	 * Keys other than back get their default handling. Back first leaves
	 * fullscreen video if it is showing, and only otherwise blanks the page and finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
				videowebview.loadUrl("about:blank");// 清除WEBVIEW内存
				finish();
				Log.i("testwebview", "===>>>2");
			}
			// Back is consumed in both branches, so the default back handling never runs for it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/** *********************************视频设置开始********************************* */
	public boolean inCustomView() {
		// Fullscreen is active exactly while xCustomView is set: onShowCustomView sets it and
		// onHideCustomView clears it.
		return (xCustomView != null);
	}

	public void hideCustomView() {
		// Reached from onKeyDown only while xCustomView is set, and only this chrome client sets
		// it, so xwebchromeclient is already assigned here.
		xwebchromeclient.onHideCustomView();
	}

	/**
	 * Moves the WebView's fullscreen video view into the videoview frame and back, keeping the
	 * view and its callback in the activity fields xCustomView and xCustomViewCallback.
	 */
	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (islandport) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			videowebview.setVisibility(View.GONE);
			// A second fullscreen request while one is showing is refused by reporting it hidden
			// at once, and the existing player stays.
			if (xCustomView != null) { // 如果打开视频页面未关闭又打开新页面(全屏播放)
				callback.onCustomViewHidden();
				return;
			}
			// While fullscreen, the frame holding the player is shown and the detail layout is
			// hidden.
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
			rl_eberge_detial.setVisibility(View.GONE);
		}

		@Override
		public void onHideCustomView() {
			// Returns at once when nothing is fullscreen, so a repeated call has no effect.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			// Undoes onShowCustomView step by step: portrait, remove the player, clear the field,
			// restore the layouts, then notify the WebView through the saved callback.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			rl_eberge_detial.setVisibility(View.VISIBLE);
			xCustomViewCallback.onCustomViewHidden();
			videowebview.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// The poster bitmap is decoded from R.drawable.icon on first use and then reused.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			}
			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once without a parent and reused for every later video load.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(E_BergenDetailsActivity.this);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Each page title the WebView reports becomes the activity title.
			E_BergenDetailsActivity.this.setTitle(title);
		}

	}

	/**
	 * Logs URL loads and page events, lets the WebView load every URL itself by returning false,
	 * hides the WebView on a load error and shows it again when a page finishes.
	 */
	public class xWebViewClientent extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			return false;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.i("onPageStarted", "错误");
			videowebview.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", "onPage               Started" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("onPageFinished", "onPageFinished>>>>>>" + url);
			videowebview.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}
	}

	/** *********************************视频设置结束********************************* */

	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		// Landscape sets islandport to false and portrait sets it to true; any other orientation
		// leaves it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "   现在是竖屏1");
			islandport = true;

		}
	}

}
