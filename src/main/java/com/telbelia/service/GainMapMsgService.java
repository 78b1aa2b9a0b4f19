/*
 * Runs a Baidu location lookup in a started, unbound service and saves the detected city under
 * mapCity in the nameCity preferences. Each start stops any earlier BaiduMapUtil, builds a new one
 * with its options and listener, then starts locating only if no city is stored yet. The listener
 * stops locating once it has saved a network-based fix, so later starts skip the lookup.
 */
package com.telbelia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.telbelia.baidu.BaiduMapUtil;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;

/**
 * 获取当前所在城市
 * 
 */
public class GainMapMsgService extends Service {
	public static String GET_DATA = "getData";
	
	private Context context;
	private String city;
	private SharedPreferenceHelper spMap;
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {
		super.onCreate();
	    Log.i("服务", "服务被创建");
	}
    BaiduMapUtil baiduMap=null;
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("服务", "服务被创建");
		spMap = new SharedPreferenceHelper(this,
				"nameCity");
		//开启定位服务
				if (baiduMap != null) {
					baiduMap.stop();
				}
				baiduMap=new BaiduMapUtil(this);
				baiduMap.setOption();
				baiduMap.getData(new BDLocationListener() {
					@Override
					public void onReceivePoi(BDLocation location) {
						
					}
					
					@Override
					public void onReceiveLocation(BDLocation location) {
						if (location != null ) {
							// Only a 161 result is stored, once: locating then stops, so a city picked later stays.
							if (location.getLocType() == BDLocation.TypeNetWorkLocation){	//161表示网络定位结果
								city = location.getCity();
								spMap.putValue("mapCity", city);
								baiduMap.stop();
							}
						}
					}
				});
				SharedPreferenceHelper mapCity = new SharedPreferenceHelper(this, "nameCity");
				String city=mapCity.getValue("mapCity");
				// A city stored earlier skips start, so no fix is requested on this call.
				if(StringUtil.isEmpty(city)){
					baiduMap.start();	
				}

		return super.onStartCommand(intent, flags, startId);
	}
	public void onDestroy() {
		baiduMap.stop();
		if (baiduMap.mLocationClient != null && baiduMap.mLocationClient.isStarted()) { //判断LocationClient是否已经发出请求，如果LocationClient被成功请求，返回true，否则返回false。
			baiduMap.stop();  //如果定位SDK还在正常使用，则停止定位SDK退出应用
			baiduMap.mLocationClient = null;
		}
		super.onDestroy();
	}
}
