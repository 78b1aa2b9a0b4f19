/*
 * Copies the logged-in user's profile fields from a server JSON object into shared preferences,
 * then registers the user's phone number as the JPush alias.
 */
package com.telbelia.view;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.telbelia.db.SharedPreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 用户登陆保持login的接口
 */
public class KeepLogMsg {
	
	public static void getKeepLogMsg(Activity activity, JSONObject jsonObj, SharedPreferenceHelper sp){
		try {
			
		// Keys are written one at a time. If a required key is missing, getString throws and the
		// catch only logs it. Keys already written stay, while the later keys and the alias are
		// skipped.
		sp.putValue("userid", jsonObj.getString("userid"));
		sp.putValue("tel", jsonObj.getString("tel"));
		sp.putValue("name", jsonObj.getString("name"));
		sp.putValue("nickname", jsonObj.getString("nickname"));
		sp.putValue("photo",jsonObj.getString("photo"));
		sp.putValue("email", jsonObj.getString("email"));
		sp.putValue("duedate", jsonObj.getString("duedate"));
		sp.putValue("address", jsonObj.getString("address"));
		sp.putValue("city", jsonObj.getString("city"));
		sp.putValue("create_time", jsonObj.getString("create_time"));
		// useraddress is city followed directly by address, with no separator.
		sp.putValue("useraddress", jsonObj.getString("city")+jsonObj.getString("address"));
		// messagecount is the only optional key. When it is absent, nothing is written for it, so
		// any earlier stored value stays.
		if(jsonObj.has("messagecount")){
			sp.putValue("messagecount", jsonObj.getString("messagecount"));
		}
		
		sp.putValue("wechatid", jsonObj.getString("wechatid"));
		sp.putValue("qqid", jsonObj.getString("qqid"));
		
		JPushInterface.setAlias(activity.getApplicationContext(),
				jsonObj.getString("tel"), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
