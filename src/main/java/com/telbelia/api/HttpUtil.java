/*
 * Routes all of the app's HTTP traffic through one shared asynchronous client. Most overloads take
 * a relative path and put ApiConstant.URL in front of it, while getFullUrl and getMsg send the URL
 * unchanged. Every call returns immediately, and the outcome reaches the caller only through the
 * handler's callbacks.
 */
package com.telbelia.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil {

	/**
	 * A single static instance is shared by every request, so the timeout set below applies to all
	 * of them.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// 设置链接超时，如果不设置，默认为10s
		client.setTimeout(10000);
	}

	/**
	 * 
	 * 方法用途: 用一个完整url访问网络
	 * 
	 * @param urlString
	 * @param res
	 */
	public static void getFullUrl(String urlString, AsyncHttpResponseHandler res) {
		// No prefix is added here; use this for absolute addresses such as ApiConstant.WEIXIN.
		client.get(urlString, res);
	}

	/**
	 * 用一个完整url获取一个string对象
	 * 
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void getMsg(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

	/**
	 * 用服务器地址下的相对路径获取一个string对象
	 * 
	 * @param urlString
	 * @param res
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) {
		// For example, get(ApiConstant.VERSION, h) requests URL + DATA_URL + "version".
		client.get(ApiConstant.URL + urlString, res);
	}

	/**
	 * url里面带参数
	 *
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		client.get(ApiConstant.URL + urlString, params, res);
	}

	/**
	 * 不带参数，获取json对象或者数组
	 * 
	 * @param urlString
	 * @param res
	 */
	public static void get(String urlString, JsonHttpResponseHandler res) {
		// This behaves the same as the AsyncHttpResponseHandler overload; Java picks it because
		// the handler type is more specific.
		client.get(ApiConstant.URL + urlString, res);
	}

	/**
	 * 
	 * 方法用途: 使用二进制文件写入输入流进行访问网络
	 * 
	 * @param uString
	 * @param bHandler
	 */
	public static void get(String uString, BinaryHttpResponseHandler bHandler) {
		client.get(ApiConstant.URL + uString, bHandler);
	}

	/**
	 * 
	 * 方法用途: 带参数，获取json对象或者数组
	 * 
	 * @param urlString
	 * @param params
	 * @param res
	 */
	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) {
		client.get(ApiConstant.URL + urlString, params, res);
	}

	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) { // 带参数，获取json对象或者数组
		// Unlike get, the library sends params in the request body rather than in the query
		// string.
		client.post(ApiConstant.URL + urlString, params, res);
	}

	public static void post(String urlString, AsyncHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		client.post(ApiConstant.URL + urlString, res);
	}

	public static void post(String urlString, RequestParams params,
			JsonHttpResponseHandler res) {
		client.post(ApiConstant.URL + urlString, params, res);
	}

	public static AsyncHttpClient getClient() {
		// Exposes the shared instance, so any change made through it affects every later request.
		return client;
	}

}
