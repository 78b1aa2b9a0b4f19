/*
 * Wraps a Baidu LocationClient by forwarding the calls that start, stop and request positioning
 * and that register listeners. A client is built from the given context in the constructor.
 * onCreate builds a fresh client on the application context and assigns it to the same field,
 * replacing the earlier one. Anything configured on the earlier client is therefore not carried
 * over. Positions reach the caller only through listeners added with getData.
 */
package com.telbelia.baidu;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduMapUtil extends Application {

	public LocationClient mLocationClient = null;

	public TextView mLocationResult, trigger, exit;
	public TextView logMsg;
	public Vibrator mVibrator;

	public BaiduMapUtil(Context ctx) {
		mLocationClient = new LocationClient(ctx);
	}

	@Override
	public void onCreate() {
		// Replaces the constructor's client, so options and listeners must be set after this runs.
		mLocationClient = new LocationClient(getApplicationContext());
		super.onCreate();
	}

	/**
	 * 设置定位参数
	 */
	public void setOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// Asks the library for a position every 5000 ms once start has been called.
		option.setScanSpan(5000);
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000.0F); // poi查询距离
		mLocationClient.setLocOption(option);
	}




	public void stop() {
		mLocationClient.stop();
	}

	//开启定位
	public void start() {
		mLocationClient.start();
	}

	//请求定位
	//可以通过setOption方法直接设定定位时间间隔。
	public int requestLocation() {
		// Passes the library's int status straight through without checking it.
		return mLocationClient.requestLocation();
	}

	//获得版本信息
	public String Version() {
		return mLocationClient.getVersion();
	}

	//注册位置提醒监听
	public void registerNotify(BDNotifyListener mNotify) {
		mLocationClient.registerNotify(mNotify);
	}

	/**
	 *
	 * 取消注册定位监听
	 *
	 * @param listener
	 */
	public void unRegisterLocationListener(BDLocationListener listener) {
		mLocationClient.unRegisterLocationListener(listener);
	}

	/**
	 * 移除位置提醒监听
	 *
	 * @param mNotify
	 */
	public void removeNotifyEvent(BDNotifyListener mNotify) {
		mLocationClient.removeNotifyEvent(mNotify);
	}
	/**
	 *
	 * 取得数据_注册定位监听
	 *
	 */
	public void getData(BDLocationListener bdLocationLi) {
		// Despite its name, this only registers the listener; position data arrives later through
		// that listener's callbacks.
		mLocationClient.registerLocationListener(bdLocationLi);
	}


	/**
	 * 方法用途: 将信息显示在定位结果控件上，用于检查调试
	 * 
	 * @param msg
	 */
	public void logMsg(String msg) {
		try {
			// mLocationResult is public and assigned from outside; while it is null, messages are
			// silently dropped.
			if (mLocationResult != null) {
				mLocationResult.setText(msg);
			}

		} catch (Exception e) {
			// Only prints the failure, so the caller never sees it.
			e.printStackTrace();
		}

	}

}
