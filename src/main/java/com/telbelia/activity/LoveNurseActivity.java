/*
 * Shows the details of one service package, taken from the HerlevelMsgBean in the launching
 * intent. Four section titles each switch the WebView to that section's HTML. The package fields
 * are saved to the "ecombo_order" preferences for the following order step. The extra keyed and
 * valued "ecombo" or "echild" sets msg, and the bean's type_id picks the case. When type_id is
 * "0", the price reads as on demand and subscribing opens the dialer. For "echild" packages with a
 * set price, a popup lets the user pick 1, 3 or 6 months, which rescales the shown and saved
 * price.
 */
package com.telbelia.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.adapter.CommentPageMsgAdapter;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.CommentPagesMsgBean;
import com.telbelia.bean.CommentsPackageMsgBean;
import com.telbelia.bean.HerlevelMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.view.HeaderView;

import java.util.ArrayList;

public class LoveNurseActivity extends BaseActivity {
	private PopupWindow popupWindow;
	private View popupView;
	private TextView tv_ln_content1, tv_ln_content2, tv_ln_content3,
			tv_ln_content4, middleText, tv_ln_price1, tv_ln_price, tv_ln_tel,
			tv_service_day;
	private TextView tv_immediately_subscribe, tv_one_month, tv_three_month,
			tv_six_month;
	private WebView tv_ln_content5;
	private HeaderView header_view;
	private HerlevelMsgBean herlevelMsgBean;
	private CommentPagesMsgBean commentPagesMsgBean;
	private RelativeLayout rl_service_day;
	private CommentPageMsgAdapter msgAdapter;

	private ArrayList<CommentsPackageMsgBean> dateList = new ArrayList<CommentsPackageMsgBean>();
	/**
	 * Created in initView. It holds the order fields that onClick later overwrites with a rescaled
	 * price.
	 */
	private SharedPreferenceHelper sp = null;

	private String type_id, content1, content2, content3, content4;
	private String msg, ys_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovenurse);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {

		// Built first, because the extras block below writes the order fields into it.
		sp = new SharedPreferenceHelper(this, "ecombo_order");
		tv_immediately_subscribe = (TextView) findViewById(R.id.tv_immediately_subscribe);
		tv_ln_content1 = (TextView) findViewById(R.id.tv_ln_content1);
		tv_ln_content2 = (TextView) findViewById(R.id.tv_ln_content2);
		tv_ln_content3 = (TextView) findViewById(R.id.tv_ln_content3);
		tv_ln_content4 = (TextView) findViewById(R.id.tv_ln_content4);
		tv_ln_price1 = (TextView) findViewById(R.id.tv_ln_price1);
		tv_ln_content5 = (WebView) findViewById(R.id.tv_ln_content5);
		tv_service_day = (TextView) findViewById(R.id.tv_service_day);
		tv_ln_price = (TextView) findViewById(R.id.tv_ln_price);
		header_view = (HeaderView) findViewById(R.id.header_view);
		middleText = (TextView) header_view.findViewById(R.id.middleText);
		tv_ln_tel = (TextView) findViewById(R.id.tv_ln_tel);
		rl_service_day = (RelativeLayout) findViewById(R.id.rl_service_day);

		popupView = getLayoutInflater().inflate(R.layout.today_popup, null);

		// The last argument makes the popup focusable, so it takes key and touch input while
		// shown.
		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A fully transparent background. On older platform versions, PopupWindow only dismisses
		// on outside touches when a background drawable is set.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		popupWindow.setBackgroundDrawable(dw);

		tv_one_month = (TextView) popupView.findViewById(R.id.tv_one_month);
		tv_three_month = (TextView) popupView
				.findViewById(R.id.tv_three_month);
		tv_six_month = (TextView) popupView.findViewById(R.id.tv_six_month);


		// Without extras, the views keep their layout defaults and no order fields are saved.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Each flag is read under a key equal to its value, for example "echild" stored under
			// "echild". Both branches below also set middleText to ys_level, so the final title
			// always comes from the bean.
			if ("ecombo".equals(bundle.getString("ecombo"))) {
				middleText.setText("爱心e媳");
				msg = bundle.getString("ecombo");
			} else if ("echild".equals(bundle.getString("echild"))) {
				middleText.setText("爱心育儿嫂");
				msg = bundle.getString("echild");
			}
			herlevelMsgBean = (HerlevelMsgBean) bundle
					.getSerializable("herlevelMsg");
			tv_ln_content1.setText(herlevelMsgBean.getS1_title());
			tv_ln_content2.setText(herlevelMsgBean.getS2_title());
			tv_ln_content3.setText(herlevelMsgBean.getS3_title());
			tv_ln_content4.setText(herlevelMsgBean.getS4_title());

			content1 = herlevelMsgBean.getS1_content();
			content2 = herlevelMsgBean.getS2_content();
			content3 = herlevelMsgBean.getS3_content();
			content4 = herlevelMsgBean.getS4_content();
			type_id = herlevelMsgBean.getType_id();

			if (!"0".equals(type_id)) {
				middleText.setText(herlevelMsgBean.getYs_level());
				tv_ln_price.setText("￥" + herlevelMsgBean.getYs_price());
				ys_price = herlevelMsgBean.getYs_price();
				// Echild packages get no day count here; their duration is chosen in months
				// through the popup.
				if (!"echild".equals(msg)) {
					tv_service_day.setText(herlevelMsgBean.getYs_day() + "天");
				}
			} else {
				tv_ln_price.setText("按需定价");
				middleText.setText(herlevelMsgBean.getYs_level());
				// For on-demand packages, ys_day is shown as it is, without the day suffix.
				tv_service_day.setText(herlevelMsgBean.getYs_day());
			}

			// Loads the first section, so the WebView has content before any title is tapped.
			getTextMsg(content1);
			sp.putValue("ysid", herlevelMsgBean.getId());
			sp.putValue("type_id", herlevelMsgBean.getType_id());
			sp.putValue("ys_level", herlevelMsgBean.getYs_level());
			// Saves the base price. A month choice from the popup overwrites it with the scaled
			// total.
			sp.putValue("ys_price", herlevelMsgBean.getYs_price());
			sp.putValue("description", herlevelMsgBean.getDescription());
			sp.putValue("userid", getCustId(LoveNurseActivity.this));
		}
	}

	@Override
	public void initonClick() {
		tv_immediately_subscribe.setOnClickListener(this);
		tv_ln_content1.setOnClickListener(this);
		tv_ln_content2.setOnClickListener(this);
		tv_ln_content3.setOnClickListener(this);
		tv_ln_content4.setOnClickListener(this);
		tv_ln_tel.setOnClickListener(this);
		rl_service_day.setOnClickListener(this);

		tv_one_month.setOnClickListener(this);
		tv_three_month.setOnClickListener(this);
		tv_six_month.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ln_content1:
			tv_ln_content1.setTextColor(getResources().getColor(R.color.red2));
			tv_ln_content2
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content3
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content4
					.setTextColor(getResources().getColor(R.color.gray2));
			getTextMsg(content1);
			break;
		case R.id.tv_ln_content2:
			tv_ln_content1
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content2.setTextColor(getResources().getColor(R.color.red2));
			tv_ln_content3
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content4
					.setTextColor(getResources().getColor(R.color.gray2));
			getTextMsg(content2);
			break;
		case R.id.tv_ln_content3:
			tv_ln_content1
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content2
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content3.setTextColor(getResources().getColor(R.color.red2));
			tv_ln_content4
					.setTextColor(getResources().getColor(R.color.gray2));
			getTextMsg(content3);
			break;
		case R.id.tv_ln_content4:
			tv_ln_content1
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content2
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content3
					.setTextColor(getResources().getColor(R.color.gray2));
			tv_ln_content4.setTextColor(getResources().getColor(R.color.red2));
			getTextMsg(content4);
			break;
		case R.id.rl_service_day:
			if ("echild".equals(msg)) {
				if (!"0".equals(type_id)) {
					// Only priced echild packages open the duration popup. It drops below the row,
					// shifted 85 pixels to the right.
					popupWindow.showAsDropDown(rl_service_day, 85, 0);
				}
			}
			break;
		case R.id.tv_ln_tel:
			// 拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + "400-0000-000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.tv_immediately_subscribe:
			if ("0".equals(type_id)) {
				// 拨打电话
				Intent itel = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + "400-0000-000"));
				itel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(itel);
			} else {
				Bundle bun = new Bundle();
				// Passes the flag on under the same key-equals-value scheme that this activity
				// reads.
				bun.putString(msg, msg);
				skipActivityforClass(LoveNurseActivity.this,
						SubscribeActivity.class, bun);
			}
			break;
		case R.id.tv_one_month:
			if ("echild".equals(msg)) {
				tv_service_day.setText("1个月");
				// ys_price must parse as an integer, so a value such as "99.5" throws
				// NumberFormatException here.
				int inprice = Integer.parseInt(ys_price);
				tv_ln_price.setText("￥" + ys_price);
				sp.putValue("ys_price", inprice + "");
				popupWindow.dismiss();
			}
			break;
		case R.id.tv_three_month:
			if ("echild".equals(msg)) {
				tv_service_day.setText("3个月");
				// The field ys_price stays the base price, so repeated picks never compound. A
				// base of "2000" shows "￥6000" and saves "6000".
				int inprice = Integer.parseInt(ys_price) * 3;
				tv_ln_price.setText("￥" + Integer.parseInt(ys_price) * 3);
				sp.putValue("ys_price", inprice + "");
				popupWindow.dismiss();
			}
			break;
		case R.id.tv_six_month:
			if ("echild".equals(msg)) {
				tv_service_day.setText("6个月");
				int inprice = Integer.parseInt(ys_price) * 6;
				tv_ln_price.setText("￥" + Integer.parseInt(ys_price) * 6);
				sp.putValue("ys_price", inprice + "");
				popupWindow.dismiss();
			}
			break;
		}
	}

	public void getTextMsg(String content) {
		// Renders the section HTML with no base URL. JavaScript support and a WebChromeClient are
		// set again on every call.
		tv_ln_content5.loadDataWithBaseURL(null, content, "text/html", "utf-8",
				null);
		WebSettings settings = tv_ln_content5.getSettings();
		// 页面中要与Javascript交互，WebView必须设置支持Javascript
		settings.setJavaScriptEnabled(true);
		
		tv_ln_content5.setWebChromeClient(new WebChromeClient());
	}
}
