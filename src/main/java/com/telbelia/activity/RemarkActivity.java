/*
 * Shows the saved note for one baby's log on a chosen date. When started with a "babyMsg" extra,
 * the activity takes ordersn and babyid from it and fetches the note for today's date. Tapping the
 * date field or the icon opens a bottom-anchored TimeDialog2, whose confirm button writes the
 * picked time into the field and fetches again with that date. Without extras no fetch is made on
 * start.
 */
package com.telbelia.activity;

import android.app.Dialog;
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
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.BabyMsgBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog2;

import org.json.JSONException;
import org.json.JSONObject;

// 备注
public class RemarkActivity extends BaseActivity {
	private ImageView iv_confinement;
	private EditText body_date;
	private Dialog dialog;
	private BabyMsgBean babyMsg;
	/**
	 * ordersn and babyid come from the extra and userid from getCustId; today is used only for the
	 * first request.
	 */
	private String ordersn, babyid, today, userid;
	private TextView tv_ramark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remark);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		body_date = (EditText) findViewById(R.id.et_body_dates);
		iv_confinement = (ImageView) findViewById(R.id.iv_confinement);
		// The field is not focusable, so a tap shows no keyboard and is delivered as a click,
		// which onClick turns into opening the dialog.
		body_date.setFocusable(false);
		// The displayed text comes from StringUtil.NowString, while the first request's date comes
		// from StringUtil.getCurrentTime; the two values are never compared.
		body_date.setText(StringUtil.NowString());
		tv_ramark = (TextView) findViewById(R.id.tv_ramark);
		userid = getCustId(this);
		today = StringUtil.getCurrentTime();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			babyMsg = (BabyMsgBean) bundle.getSerializable("babyMsg");
			ordersn = babyMsg.getOrdersn();
			babyid = babyMsg.getBabyid();
			getShow_baby_log_note(ordersn, userid, babyid, today);
		}
		// The dialog is built inside initView, so it already exists when initonClick wires the
		// clicks that show it.
		initDialog();
	}

	@Override
	public void initonClick() {
		body_date.setOnClickListener(this);
		iv_confinement.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_confinement:
			dialog.show();
			break;
		case R.id.et_body_dates:
			dialog.show();
			break;
		default:
			break;
		}
	}

	public void getShow_baby_log_note(String ordersn, String id,
			String babyid, String thedate) {
		// Only the date is validated; a blank date shows a toast and sends no request.
		if (thedate == null || thedate.trim().length() == 0) {
			toast("请输入您的时间！！");
			return;
		}
		String urlString = "index.php?g=Inter&m=Interface&a=show_baby_log_note";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
			jsonObject.put("userid", id);
			jsonObject.put("babyid", babyid);
			jsonObject.put("thedate", thedate);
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
					// The Data string is shown as is. On any other ReturnCode the text is cleared,
					// so a note from the previously selected date does not remain on screen.
					if (jObj.getString("ReturnCode").equals("0")) {
						tv_ramark.setText(jObj.getString("Data"));
					} else {
						toast(jObj.getString("ReturnInfo"));
						tv_ramark.setText("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e("hck", " onFailure" + throwable.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}

	private void initDialog() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// TimeDialog2 is given the date field and the screen height in pixels. Only the bt_ok id
		// is handled: it stores the picked time and refetches with it.
		dialog = new TimeDialog2(this, R.style.gril_dialog, body_date,
				metric.heightPixels, new TimeDialog2.MyDialogListener() {
					@Override
					public void onClick(View view, String msgTime) {
						switch (view.getId()) {
						case R.id.bt_ok:
							body_date.setText(msgTime);
							getShow_baby_log_note(ordersn, userid, babyid,
									msgTime);
							break;
						}
					}
				});
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		// The window attributes are read, their width is set to the display width, and they are
		// written back with setAttributes. Together with bottom gravity, this makes the dialog
		// span the full width at the bottom of the screen.
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
		dialog.setCancelable(true);
	}

}
