/*
 * Shows a one-day list of one of three baby log kinds (大便, 小便 or 营养品) for the baby passed in the
 * launching Intent, loads it from the server and shows it in a grid. initView finds the views,
 * reads the BabyMsgBean extra, picks the kind from the extras and requests today's entries. Each
 * of the three request methods posts ordersn, userid, babyid and thedate as one JSON string, turns
 * Data.item entries into FecesBean time and amount pairs and attaches an adapter to the grid.
 * Tapping the date field or the icon opens a TimeDialog2, and confirming a date clears the list,
 * drops the adapter and repeats the request for the saved kind.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.FecesAdapter;
import com.telbelia.adapter.PeeAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.BabyMsgBean;
import com.telbelia.bean.FecesBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.timedialog.TimeDialog2;
import com.telbelia.view.view.HeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身体情况介绍
 */
public class BodyIntroduceActivity extends BaseActivity {
	/**
	 * Date field with focus turned off, so it only opens the picker on tap and shows the chosen
	 * date.
	 */
	private EditText body_date;

	private TextView middle;
	private HeaderView header_view;
	private ImageView iv_confinement;
	private Dialog dialog;
	private TextView tv_body_msg;
	private GridView gv_body;
	/**
	 * Taken from the "babyMsg" extra; ordersn and babyid are read from it.
	 */
	private BabyMsgBean babyMsg;
	private String ordersn;
	private String userid;
	private String babyid;
	/**
	 * Date used only for the first request; later requests use the value picked in the dialog.
	 */
	private String today;
	// 用来接受传过来的值
	private String msg;

	/**
	 * Adapter for 大便 and 营养品 results; while it is non-null the response handlers build no new
	 * adapter, so the date dialog sets it to null before requesting again.
	 */
	private FecesAdapter fecesAdapter;

	/**
	 * Items from the latest response, shared by all three request paths and by the date dialog,
	 * which clears it.
	 */
	private ArrayList<FecesBean> fecesBeanList;
	private PeeAdapter peeadapter;

	/**
	 * initView must run before initonClick because the listeners go on views it finds; it also
	 * builds the dialog and starts the first request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodyintroduce);
		// The activity is registered both with BaseActivity and with the SesApplication instance.
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();

	}

	public void initView() {
		header_view = (HeaderView) findViewById(R.id.header_view);
		middle = (TextView) header_view.findViewById(R.id.middleText);
		body_date = (EditText) findViewById(R.id.et_body_dates);
		iv_confinement = (ImageView) findViewById(R.id.iv_confinement);
		body_date.setFocusable(false);
		// 获取当前时间
		body_date.setText(StringUtil.NowString());

		tv_body_msg = (TextView) findViewById(R.id.tv_body_msg);
		gv_body = (GridView) findViewById(R.id.gv_body);

		initDialog();

		userid = getCustId(this);
		today = StringUtil.getCurrentTime();

		// Without extras no kind is chosen, no titles are set and nothing is requested.
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			// A bundle is expected to carry a "babyMsg" Serializable, since its getters are called
			// right away.
			babyMsg = (BabyMsgBean) bundle.getSerializable("babyMsg");

			ordersn = babyMsg.getOrdersn();
			babyid = babyMsg.getBabyid();
			// 判断从哪个页面传递过来的值
			if ("dabian".equals(bundle.getString("dabian"))) {
				middle.setText("大便");
				tv_body_msg.setText("大便");
				msg = bundle.getString("dabian");
				getSaveduedate(ordersn, userid, babyid, today);
			} else if ("xiaobian".equals(bundle.getString("xiaobian"))) {
				middle.setText("小便");
				tv_body_msg.setText("小便");
				msg = bundle.getString("xiaobian");
				getShow_baby_log_urinate(ordersn, userid, babyid, today);
			} else if ("yingyangpin".equals(bundle.getString("yingyangpin"))) {
				middle.setText("营养品");
				tv_body_msg.setText("营养品");
				msg = bundle.getString("yingyangpin");
				getShow_baby_log_nutrition(ordersn, userid, babyid, today);
			}
		}
	}

	public void initonClick() {
		// 设置监听
		body_date.setOnClickListener(this);
		iv_confinement.setOnClickListener(this);
	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// The icon and the date field both open the same date dialog.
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

	/**
	 * Loads 大便 entries for thedate; a null or blank date only shows a toast and sends nothing.
	 */
	public void getSaveduedate(String ordersn, String id, String babyid,
			String thedate) {
		// The list is replaced here, before the request, while the other two paths replace it
		// inside onSuccess.
		fecesBeanList = new ArrayList<FecesBean>();
		if (thedate == null || thedate.trim().length() == 0) {
			toast("请输入您的时间！！");
			return;
		} else {

			String urlString = "index.php?g=Inter&m=Interface&a=show_baby_log_movebowels";
			RequestParams params = new RequestParams();
			//json，封装数据
			JSONObject jsonObject = new JSONObject(); // {}
			try {
				jsonObject.put("ordersn", ordersn);
				jsonObject.put("userid", id);
				jsonObject.put("babyid", babyid);
				jsonObject.put("thedate", thedate);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 进度条
			initProgressDialog();

			// HashMap集合封装参数,提交给服务器
			params.put("postData", jsonObject.toString());
			//发送请求，得到响应
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Log.i("TAG", "登陆：" + response);
					try {
						JSONObject jObj = new JSONObject(response.toString()
								.trim());
						// ReturnCode "0" means success; otherwise ReturnInfo is shown and the list
						// stays empty, yet the adapter below is still attached.
						if (jObj.getString("ReturnCode").equals("0")) {
							JSONObject jsObj = jObj.getJSONObject("Data");
							jsObj.getString("type");
							jsObj.getString("name");
							// Each element of Data.item becomes one FecesBean, with its "amount"
							// stored through setColor.
							JSONArray jsArray = jsObj.getJSONArray("item");
							for (int i = 0; i < jsArray.length(); i++) {
								FecesBean fecesBean = new FecesBean();
								JSONObject jsonObj = jsArray.getJSONObject(i);
								fecesBean.setTime(jsonObj.getString("time"));
								fecesBean.setColor(jsonObj.getString("amount"));
								fecesBeanList.add(fecesBean);
							}
						} else {
							toast(jObj.getString("ReturnInfo"));
						}

						// 初始化适配器
						if (fecesAdapter == null) {
							fecesAdapter = new FecesAdapter(
									BodyIntroduceActivity.this, fecesBeanList);
							gv_body.setAdapter(fecesAdapter);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				/*************************
				 * 以上为请求成功时，对数据的处理
				 */

				@Override
				public void onFailure(Throwable throwable) {
					// On failure close runs here and again in onFinish.
					Log.e("hck", " onFailure" + throwable.toString());
					close();
				}

				@Override
				public void onFinish() {// 请求结束是触发这个方法，请求成功或者失败都执行
					close();
				}
			});
		}
	}

	
	/**
	 * 小便 variant with the same request body and parsing; it differs in the action name, in
	 * building the list inside onSuccess and in showing a PeeAdapter.
	 */
	public void getShow_baby_log_urinate(String ordersn, String id,
			String babyid, String thedate)

	{
		if (thedate == null || thedate.trim().length() == 0) {
			toast("请输入您的时间！！");
			return;
		} else {
			String urlString = "index.php?g=Inter&m=Interface&a=show_baby_log_urinate";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject(); // {}
			try {
				jsonObject.put("ordersn", ordersn);
				jsonObject.put("userid", id);
				jsonObject.put("babyid", babyid);
				jsonObject.put("thedate", thedate);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			initProgressDialog();

			// HashMap集合封装参数,提交给服务器
			params.put("postData", jsonObject.toString());

			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Log.i("TAG", "登陆：" + response);
					try {
						// A new list per response, so entries from earlier dates do not pile up.
						fecesBeanList = new ArrayList<FecesBean>();
						JSONObject jObj = new JSONObject(response.toString()
								.trim());
						if (jObj.getString("ReturnCode").equals("0")) {
							JSONObject jsObj = jObj.getJSONObject("Data");
							jsObj.getString("type");
							jsObj.getString("name");
							JSONArray jsArray = jsObj.getJSONArray("item");
							for (int i = 0; i < jsArray.length(); i++) {
								FecesBean fecesBean = new FecesBean();
								JSONObject jsonObj = jsArray.getJSONObject(i);
								fecesBean.setTime(jsonObj.getString("time"));
								fecesBean.setColor(jsonObj.getString("amount"));
								fecesBeanList.add(fecesBean);
							}
						} else {
							toast(jObj.getString("ReturnInfo"));
						}
						// The guard reads fecesAdapter, which this path never sets, so a new
						// PeeAdapter is attached on each successful response while fecesAdapter is
						// null.
						if (fecesAdapter == null) {
							peeadapter = new PeeAdapter(
									BodyIntroduceActivity.this, fecesBeanList);
							gv_body.setAdapter(peeadapter);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				/*************************
				 * 以上为请求成功时，对数据的处理
				 */

				@Override
				public void onFailure(Throwable throwable) {
					Log.e("hck", " onFailure" + throwable.toString());
					close();
				}

				@Override
				public void onFinish() {// 请求结束是触发这个方法，请求成功或者失败都执行
					close();
				}
			});
		}

	}

	
	/**
	 * 营养品 variant; same body and parsing, shown with a FecesAdapter as for 大便.
	 */
	public void getShow_baby_log_nutrition(String ordersn, String id,
			String babyid, String thedate) {
		if (thedate == null || thedate.trim().length() == 0) {
			toast("请输入您的时间！！");
			return;
		} else {
			String urlString = "index.php?g=Inter&m=Interface&a=show_baby_log_nutrition";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject(); // {}
			try {
				jsonObject.put("ordersn", ordersn);
				jsonObject.put("userid", id);
				jsonObject.put("babyid", babyid);
				jsonObject.put("thedate", thedate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			initProgressDialog();

			// HashMap集合封装参数,提交给服务器
			params.put("postData", jsonObject.toString());

			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Log.i("TAG", "登陆：" + response);
					try {
						// A new list per response, as in the 小便 path.
						fecesBeanList = new ArrayList<FecesBean>();

						JSONObject jObj = new JSONObject(response.toString()
								.trim());
						if (jObj.getString("ReturnCode").equals("0")) {
							JSONObject jsObj = jObj.getJSONObject("Data");
							jsObj.getString("type");
							jsObj.getString("name");
							JSONArray jsArray = jsObj.getJSONArray("item");
							for (int i = 0; i < jsArray.length(); i++) {
								FecesBean fecesBean = new FecesBean();
								JSONObject jsonObj = jsArray.getJSONObject(i);
								fecesBean.setTime(jsonObj.getString("time"));
								fecesBean.setColor(jsonObj.getString("amount"));
								fecesBeanList.add(fecesBean);
							}
						} else {
							toast(jObj.getString("ReturnInfo"));
						}
						// Same gating as the 大便 path: an adapter is built only when fecesAdapter
						// is null.
						if (fecesAdapter == null) {
							fecesAdapter = new FecesAdapter(
									BodyIntroduceActivity.this, fecesBeanList);
							gv_body.setAdapter(fecesAdapter);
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
				public void onFinish() {// 请求结束是触发这个方法，请求成功或者失败都执行
					close();
				}
			});
		}
	}

	/***
	 * 提交时间 获取时间控件
	 */
	private void initDialog() {
		// The screen height in pixels is passed to TimeDialog2 together with the date field.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		dialog = new TimeDialog2(this, R.style.gril_dialog, body_date,
				metric.heightPixels, new TimeDialog2.MyDialogListener() {

					@Override
					public void onClick(View view, String msgTime) {

						// Only the bt_ok button acts here; any other view id is ignored.
						switch (view.getId()) {
						// 选择日期提交
						case R.id.bt_ok:
							body_date.setText(msgTime);
							// The list is null if no request was ever made, e.g. when no extras
							// arrived.
							if (fecesBeanList != null) {
								fecesBeanList.clear();
							}

							// Dropping the adapter lets the next response attach a fresh one; the
							// grid keeps showing the old adapter until then.
							if (fecesAdapter != null) {
								fecesAdapter = null;
							}

							// 判断从哪个页面传递过来的值
							if ("dabian".equals(BodyIntroduceActivity.this.msg)) {
								getSaveduedate(ordersn, userid, babyid, msgTime);
							} else if ("xiaobian"
									.equals(BodyIntroduceActivity.this.msg)) {
								getShow_baby_log_urinate(ordersn, userid,
										babyid, msgTime);
							} else if ("yingyangpin"
									.equals(BodyIntroduceActivity.this.msg)) {
								getShow_baby_log_nutrition(ordersn, userid,
										babyid, msgTime);
							}

							break;
						default:
							break;
						}
					}
				});

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog sits at the bottom of the screen and spans the full display width.
		window.setGravity(Gravity.BOTTOM);
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
		// Back or an outside tap can dismiss it without changing the date.
		dialog.setCancelable(true);

	}

}
