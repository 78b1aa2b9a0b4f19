/*
 * Gives every screen the same set-up order and shared helpers: subclasses implement initView,
 * initonClick and initData and call them in that order from onCreate, so views exist before
 * listeners are attached and before data fills them. A static list collects screens passed to
 * addActivity so finActivity can finish them together. One loading dialog per screen is opened by
 * initProgressDialog and hidden by close, which the network callbacks call when a request ends.
 */
package com.telbelia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telbelia.R;
import com.telbelia.api.ApiConstant;
import com.telbelia.api.HttpUtil;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.popupwindow.CharacterWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 由 addActivity 登记、finActivity 一并关闭的页面 */
	private static List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Created on the first initProgressDialog call and reused afterwards, so repeated calls show
	 * the same dialog instead of stacking new ones.
	 */
	private Dialog progressDialog;

	public abstract void initView();

	public abstract void initonClick();

	public abstract void initData();

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void finActivity() {
		// Finishes every registered screen, then empties the list so no screen is finished twice
		// and no finished screen stays referenced.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void initProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.load_dialog);
			progressDialog.setContentView(R.layout.anim_load);
		}
		progressDialog.show();
	}

	public void close() {
		// Does nothing when no dialog was ever created or it is already hidden, so callbacks may
		// call it more than once.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public String getCustId(Context context) {
		// Reads the value stored under userid in the loginMsg preferences.
		return new SharedPreferenceHelper(context, "loginMsg").getValue("userid");
	}

	public void skipActivityforClass(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	public void skipActivityforClassClose(Activity activity, Class<?> cls, Bundle bundle) {
		// Starts the target first and then finishes the given activity, so pressing back does not
		// return to it.
		skipActivityforClass(activity, cls, bundle);
		activity.finish();
	}

	/** 性格说明，弹窗显示在 anchor 上 */
	public void getPersonality_description(final Activity activity, final View anchor) {
		initProgressDialog();
		HttpUtil.post(ApiConstant.PERSONALITY_DESCRIPTION, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jObj = new JSONObject(t.trim());
					// ReturnCode "0" means success and the Data string is handed to
					// CharacterWindow; any other code shows ReturnInfo as a toast.
					if ("0".equals(jObj.getString("ReturnCode"))) {
						CharacterWindow window = new CharacterWindow(activity, BaseActivity.this,
								jObj.getString("Data"));
						window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				// onFinish runs after the request ends, whether it succeeded or failed, so the
				// dialog opened before the post is dismissed either way.
				close();
			}
		});
	}
}
