/*
 * Static feedback helpers: one alert dialog with a single dismiss button, kept in a static field
 * so it can be closed later, and short toasts.
 */
package com.telbelia.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/** QQ 登录回调中用到的提示 */
public class Util {

	private static Dialog dialog;

	/**
	 * Each call replaces the stored dialog, so dismissDialog() closes only the most recent one.
	 */
	public static void showResultDialog(Context context, String message, String title) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton("知道了", null).create();
		dialog.show();
	}

	public static void toastMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the field no longer refers to it.
		dialog = null;
	}
}
