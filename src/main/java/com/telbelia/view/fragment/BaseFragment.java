/*
 * Base for fragments that also handle clicks: subclasses supply initView, initonClick and
 * initData. The shared helpers give them toasts, one loading dialog, the stored user id and
 * activity launches. The loading dialog is created on first use and kept, so initProgressDialog
 * and close can be paired across many requests.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.telbelia.R;
import com.telbelia.db.SharedPreferenceHelper;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	private Dialog progressDialog;

	public abstract void initView();

	public abstract void initonClick();

	public abstract void initData();

	public void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void initProgressDialog() {
		// Created once per fragment and reused on every later call.
		if (progressDialog == null) {
			progressDialog = new Dialog(getActivity(), R.style.load_dialog);
			progressDialog.setContentView(R.layout.anim_load);
		}
		progressDialog.show();
	}

	public void close() {
		// Does nothing when the dialog was never created or is already hidden, so it may run twice
		// for one request.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public String getCustId(Context context) {
		// Reads the userid entry stored under loginMsg, using the context the caller passes rather
		// than the fragment's own.
		return new SharedPreferenceHelper(context, "loginMsg").getValue("userid");
	}

	public void skipActivityforClass(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// Extras are added only when a bundle is given.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
}
