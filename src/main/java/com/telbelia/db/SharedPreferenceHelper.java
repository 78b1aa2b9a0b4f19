/*
 * Wraps one named, app-private SharedPreferences file: the constructor opens the file and a single
 * editor, and each write method stages its change on that editor and commits it at once, so the
 * value is saved when the call returns.
 */
package com.telbelia.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference 操作工具类
 * 
 */
public class SharedPreferenceHelper {
	private Context act = null;
	private String name = "";
	private SharedPreferences sp = null;
	private SharedPreferences.Editor et = null;

	@SuppressLint("CommitPrefEdits")
	public SharedPreferenceHelper(Context ctx, String sName) {
		act = ctx;
		name = sName;
		// With a null context, sp and et stay null, so any later get or put call throws
		// NullPointerException.
		if (act != null) {
			sp = act.getSharedPreferences(name, Context.MODE_PRIVATE);
			et = sp.edit();
		}
	}

	/**
	 * 向SharedPreference中添加数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putValue(String key, String value) {
		et.putString(key, value);
		et.commit();
	}

	/**
	 * 从SharedPreference中获得数据
	 * 
	 * @param key
	 * @return
	 */
	public String getValue(String key) {
		String value = "";
		value = sp.getString(key, "");
		return value;
	}

	/**
	 * 从SharedPrefrence中删除数据
	 * 
	 * @param key
	 */
	public void delValue(String key) {
		et.remove(key);
		et.commit();
	}

	/**
	 * 清空sharedPrefrence
	 */
	public void clearshared() {
		et.clear();
		et.commit();
	}
	// 当调用putValue()方法或着其他操作修改sharedpreference的数据时，在没有commit之前，sharedprefrence的状态是没有变化的。
}
