/*
 * Shows the signed-in user's personal center: a header set up for this screen, the avatar, name
 * and unread message count, and rows that each open another activity. Setup runs once in
 * onActivityCreated, where views are looked up before listeners are attached. Each onResume first
 * paints the values stored in the "loginMsg" preferences, then calls getLoginMessage with the
 * stored phone number. That request posts the number to the user-info endpoint, writes the
 * returned profile back into the same preferences and repaints the avatar, name and count, so the
 * cached copy and the screen are refreshed together.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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
import com.telbelia.activity.BrowseRecordActivity;
import com.telbelia.activity.ContractManageActivity;
import com.telbelia.activity.HomeActivity;
import com.telbelia.activity.MessageCenterActivity;
import com.telbelia.activity.MyCollectActivity;
import com.telbelia.activity.MyCommentActivity;
import com.telbelia.activity.MyCouponActivity;
import com.telbelia.activity.MyOrderActivity;
import com.telbelia.activity.PersonalInforActivity;
import com.telbelia.activity.ServiceOrderActivity;
import com.telbelia.activity.SettingActivity;
import com.telbelia.api.HttpUtil;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.HeaderView;
import com.telbelia.view.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class PersonalCenterFragment extends BaseFragment {

	private View view;
	private HeaderView headerView;
	private ImageView iv_middle;
	private TextView middleText;
	private ImageView leftImage;
	private LinearLayout ll_left_layout;
	private ImageView right_pic;
	private TextView leftText;
	private TextView titlelog;
	private TextView tv_name;
	private TextView tv_information;//消息数量
	private RoundImageView iv_icon;
	
	private RelativeLayout rl_infor; //消息中心
	private RelativeLayout rl_myorder;// 订单管理
	private RelativeLayout rl_pact_manage;// 合同管理
	private RelativeLayout rl_mycollect;// 我的收藏
	private RelativeLayout rl_browse_record;// 浏览记录
	private RelativeLayout rl_mycomment;// 我的评论
	private RelativeLayout rl_mycoupon;// 我的优惠券
	private RelativeLayout rl_serviceorder;// 上门服务
	private ImageLoaderDown imageLoaderDown;
	/**
	 * Preferences named "loginMsg"; getLoginMessage writes the fetched profile here, and onResume
	 * reads the same store through its own helper.
	 */
	private SharedPreferenceHelper spLogin;
	/**
	 * Preferences named "appointedOrder", emptied each time initView runs.
	 */
	private SharedPreferenceHelper spMsg;
	/**
	 * Host activity, assigned only when it is a HomeActivity; passed to the preference helpers,
	 * the image loader and every navigation call.
	 */
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personalcenter_fragment, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because initonClick attaches listeners to the views it looks
		// up.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new loader is built on each resume; the network callback later reuses it for the
		// refreshed photo.
		imageLoaderDown = new ImageLoaderDown();
		SharedPreferenceHelper sp = new SharedPreferenceHelper(activity, "loginMsg");
		// Cached photo and name are shown at once so the screen is filled before the request
		// answers; an empty value falls back to the default avatar or a prompt text.
		if(StringUtil.isNotEmpty(sp.getValue("photo"))){
			imageLoaderDown.imgdown(activity, sp.getValue("photo"), iv_icon);
		}else{
			iv_icon.setImageResource(R.drawable.default_avatar);
		}
		if(StringUtil.isNotEmpty(sp.getValue("name"))){
			tv_name.setText(sp.getValue("name"));
		}else{
			tv_name.setText("还未添加真实姓名哦~");
		}
		String tel = sp.getValue("tel");
		// If no phone number is stored, getLoginMessage stops at its first check and shows a toast
		// instead of sending a request.
		getLoginMessage(tel);
	}

	@Override
	public void initView() {
		if(getActivity() instanceof HomeActivity) {
			activity = getActivity();
		}
		// The "appointedOrder" store is cleared whenever this screen sets up its views.
		spMsg = new SharedPreferenceHelper(activity,"appointedOrder");
		spMsg.clearshared();
		spLogin = new SharedPreferenceHelper(activity,"loginMsg");
		// The header is found in the host activity rather than in this fragment's layout, so each
		// screen sets which header parts show and what the title says.
		headerView = (HeaderView) getActivity().findViewById(R.id.header_view);

		middleText = (TextView) headerView.findViewById(R.id.middleText);
		middleText.setVisibility(View.VISIBLE);
		middleText.setText("个人中心");

		iv_middle = (ImageView) headerView.findViewById(R.id.iv_middle);
		iv_middle.setVisibility(View.GONE);

		leftText = (TextView) headerView.findViewById(R.id.tv_left);
		leftText.setVisibility(View.GONE);
		leftImage = (ImageView) headerView
				.findViewById(R.id.header_left_arrow);
		leftImage.setVisibility(View.GONE);
		ll_left_layout = (LinearLayout) headerView
				.findViewById(R.id.ll_left_layout);

		right_pic = (ImageView) headerView.findViewById(R.id.header_right_pic);
		right_pic.setVisibility(View.VISIBLE);
		right_pic.setImageResource(R.drawable.seting);

		titlelog = (TextView) headerView.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);

		// Body views come from the layout inflated in onCreateView and kept in view.
		tv_name = (TextView)view.findViewById(R.id.tv_name);
		tv_information = (TextView)view.findViewById(R.id.tv_information);
		iv_icon = (RoundImageView) view.findViewById(R.id.iv_icon);
		rl_myorder = (RelativeLayout) view.findViewById(R.id.rl_myorder);
		rl_pact_manage = (RelativeLayout) view.findViewById(R.id.rl_pact_manage);
		rl_mycollect = (RelativeLayout) view.findViewById(R.id.rl_mycollect);
		rl_browse_record = (RelativeLayout) view.findViewById(R.id.rl_browse_record);
		rl_mycomment = (RelativeLayout) view.findViewById(R.id.rl_mycomment);
		rl_mycoupon = (RelativeLayout) view.findViewById(R.id.rl_mycoupon);

		rl_infor = (RelativeLayout) view.findViewById(R.id.rl_infor);

		rl_serviceorder = (RelativeLayout) view.findViewById(R.id.rl_serviceorder);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initonClick() {
		iv_icon.setOnClickListener(this);

		rl_myorder.setOnClickListener(this);
		rl_pact_manage.setOnClickListener(this);
		rl_mycollect.setOnClickListener(this);
		rl_browse_record.setOnClickListener(this);
		rl_mycomment.setOnClickListener(this);
		rl_mycoupon.setOnClickListener(this);

		rl_infor.setOnClickListener(this);

		right_pic.setOnClickListener(this);
		rl_serviceorder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row opens its target through skipActivityforClass with the host activity; only the
		// coupon and message rows add extras.
		case R.id.header_right_pic:
			skipActivityforClass(activity, SettingActivity.class, null);
			break;
		case R.id.iv_icon://头像点击
			skipActivityforClass(activity, PersonalInforActivity.class, null);
			break;
		case R.id.rl_myorder: //订单管理
			skipActivityforClass(activity, MyOrderActivity.class, null);
			break;
		case R.id.rl_serviceorder: // 上门服务
			skipActivityforClass(activity, ServiceOrderActivity.class, null);
			break;
		case R.id.rl_pact_manage: //合同管理
			skipActivityforClass(activity, ContractManageActivity.class, null);
			break;
		case R.id.rl_mycollect: // 我的收藏
			skipActivityforClass(activity, MyCollectActivity.class, null);
			break;
		case R.id.rl_mycomment: // 我的点评
			skipActivityforClass(activity, MyCommentActivity.class, null);
			break;
		case R.id.rl_browse_record: // 浏览记录
			skipActivityforClass(activity, BrowseRecordActivity.class, null);
			break;
		case R.id.rl_mycoupon: // 我的优惠券
			// Marker extra whose key and value are the same string.
			Bundle bundle = new Bundle();
			bundle.putString("personalCenter", "personalCenter");
			skipActivityforClass(activity, MyCouponActivity.class, bundle);
			break;
		case R.id.rl_infor: //消息中心
			Bundle mbundle = new Bundle();
			mbundle.putString("messagecenteractivity", "messagecenteractivity");
			skipActivityforClass(activity, MessageCenterActivity.class,
					mbundle);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取登录信息
	 */
	public void getLoginMessage(String tel) {
		// 判断手机号是否合法
		if (tel == null || tel.trim().length() == 0) {
			// Checks run in order and each stops the refresh with a toast: blank number, then
			// StringUtil.isPhone, then a length of exactly 11, so a number that isPhone accepts
			// but that has 10 characters still returns here.
			toast("请输入电话号码！");
			return;
		}
		if (!StringUtil.isPhone(tel)) {
			toast("手机号码格式不对！");
			return;
		}
		if (tel.length() != 11) {
			toast("手机号码格式不对！");
			return;
		}
		String urlString = "index.php?g=Inter&m=Interface&a=userinfo";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tel", tel);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The body carries one form field, postData, holding the JSON text, e.g.
		// {"tel":"<number>"}.
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(final String response) {
						Log.i("TAG", "登陆：" + response);
						try {
							JSONObject jObj = new JSONObject(response.toString().trim());
							// Only ReturnCode "0" stores the profile; any other code shows the
							// ReturnInfo text as a toast.
							if (jObj.getString("ReturnCode").equals("0")) {
								JSONObject jsonObj = jObj.getJSONObject("Data");
								// getString throws JSONException for a missing key, so a field
								// absent from Data ends the handler at the catch, keeping the
								// fields written before it and leaving later fields and the views
								// unchanged.
								spLogin.putValue("userid", jsonObj.getString("userid"));
								spLogin.putValue("tel", jsonObj.getString("tel"));
								spLogin.putValue("name", jsonObj.getString("name"));
								spLogin.putValue("nickname", jsonObj.getString("nickname"));
								spLogin.putValue("photo", jsonObj.getString("photo"));
								spLogin.putValue("email", jsonObj.getString("email"));
								spLogin.putValue("duedate", jsonObj.getString("duedate"));
								spLogin.putValue("address", jsonObj.getString("address"));
								spLogin.putValue("city", jsonObj.getString("city"));
								// City and address are joined with no separator, e.g. city "X" and
								// address "Y 5" give "XY 5".
								spLogin.putValue("useraddress", jsonObj.getString("city") + jsonObj.getString("address"));
								spLogin.putValue("create_time", jsonObj.getString("create_time"));
								// Without messagecount the badge shows 0 while the stored count
								// keeps its previous value.
								if(jsonObj.has("messagecount")){
									spLogin.putValue("messagecount", jsonObj.getString("messagecount"));
									tv_information.setText(jsonObj.getString("messagecount"));
								}else{
									tv_information.setText("0");
								}
								// Same fallbacks as onResume, now applied to the fresh values.
								if(StringUtil.isNotEmpty(jsonObj.getString("photo"))){
									imageLoaderDown.imgdown(activity, jsonObj.getString("photo"), iv_icon);
								}else{
									iv_icon.setImageResource(R.drawable.default_avatar);
								}
								if(StringUtil.isNotEmpty(jsonObj.getString("name"))){
									tv_name.setText(jsonObj.getString("name"));
								}else{
									tv_name.setText("还未添加真实姓名哦~");
								}
							} else {
								toast(jObj.getString("ReturnInfo"));
							}

						} catch (JSONException e) {
							// A malformed response is only logged; the screen keeps the cached
							// values painted in onResume.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(final Throwable throwable) {
						Log.e("hck", " onFailure" + throwable.toString());
						// onFinish below calls close as well.
						close();
					}

					@Override
					public void onFinish() {
						close();
					}
				});
	}
	
}
