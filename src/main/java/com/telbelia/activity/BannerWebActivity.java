/*
 * Shows a web page in a WebView under a header title, and picks the page from the launching
 * intent's extras. initView chooses a title and a URL by checking whether an extra holds its own
 * key as its value. It then sets up the WebView with JavaScript, zoom, a 130 percent initial scale
 * and no caching. It also installs clients that keep link navigation in the same view and show
 * JavaScript alerts as native dialogs. getActivity_list separately posts a fixed request through
 * HttpUtil and shows a toast for any return code other than "0".
 */
package com.telbelia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.view.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerWebActivity extends BaseActivity {

	
	private HeaderView header_view;
	private TextView titlelog;

	private WebView wb_user_agreement;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		// The activity is registered twice, once in the BaseActivity list and once in the
		// SesApplication list.
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		header_view = (HeaderView) this.findViewById(R.id.header_view);
		titlelog = (TextView) header_view.findViewById(R.id.middleText);
		wb_user_agreement=(WebView) this.findViewById(R.id.wb_user_agreement);
		// Extras act as flags: a branch runs only when the extra named contractManage, home or
		// freeUrl holds that same string, and the first match wins. With no extras or no matching
		// flag, the title stays as laid out and no URL is loaded here.
		Bundle bundle=getIntent().getExtras();
		if (bundle != null) {
			if("contractManage".equals(bundle.getString("contractManage"))){
				titlelog.setText("合同详情");
				// Contract mode loads the page from the url extra, while the freeUrl branch below
				// reads dataUrl instead.
				wb_user_agreement.loadUrl(bundle.getString("url"));
			}else if("home".equals(bundle.getString("home"))){
				
			}else if("freeUrl".equals(bundle.getString("freeUrl"))){
				titlelog.setText("测试体质");
				wb_user_agreement.loadUrl(bundle.getString("dataUrl"));
			}
		}
		
		wb_user_agreement.getSettings().setJavaScriptEnabled(true);  
		wb_user_agreement.getSettings().setLoadWithOverviewMode(true);
		wb_user_agreement.getSettings().setSupportZoom(true);
		wb_user_agreement.getSettings().setBuiltInZoomControls(true);
		  // The scale is a percentage, so 130 starts the page at 1.3 times its size.
		  wb_user_agreement.setInitialScale(130);
		wb_user_agreement.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式  
		// 不使用缓存  
		wb_user_agreement.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		  
		wb_user_agreement.setWebViewClient(new MyWebViewClient());    
		wb_user_agreement.setWebChromeClient(new HelloWebChromeClient());  
		wb_user_agreement.setWebViewClient(new WebViewClient(){

		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }

		});
		
	}

	@Override
	public void initonClick() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	
	 
    private class HelloWebChromeClient extends WebChromeClient  
    {  
  
        /**
         * Returning true tells the WebView that the alert is handled here, and the page's script
         * waits until result.confirm() runs from the OK button.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  
        {  
            //警示框  
         	AlertDialog.Builder builder = new AlertDialog.Builder(BannerWebActivity.this ) .setTitle("提示：")  
                    .setMessage(message)  
                    .setPositiveButton("ok",new DialogInterface.OnClickListener()  
                    {  
                        public void onClick(DialogInterface dialog, int which)  
                        {  
                            result.confirm();  
                        }  
                    });  
            //屏幕外点击无效  
            builder.setCancelable(false);  
            builder.create();  
            builder.show();  
  
            return true;  
        }  
    }  



		private class MyWebViewClient extends WebViewClient {    
	    @Override    
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {    
	        view.loadUrl(url);    
	        return true;    
	    }    


	  @Override       
	    public void onPageFinished(WebView view, String url) { 
		  
	        // After a page finishes, the page's whole html markup, wrapped in head tags, is passed
	        // to a showSource method on the window.local_obj JavaScript object.
	        view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");    
	        super.onPageFinished(view, url);    
	    }    

	}

	
	/**
	 * Posts postData as the JSON string {"id":"1"} to the activity_list endpoint while the
	 * progress dialog from initProgressDialog is shown.
	 */
	public void getActivity_list() {
		String urlString = "index.php?g=Inter&m=Interface&a=activity_list";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "登陆：" + response);
				JSONObject jObj;
				try {
					jObj = new JSONObject(response.toString().trim());
					// A ReturnCode of "0" counts as success and changes nothing; any other code
					// shows ReturnInfo as a toast, and unparsable responses are only logged.
					if (jObj.getString("ReturnCode").equals("0")) {

					} else {
						toast(jObj.getString("ReturnInfo"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e("hck", " onFailure" + throwable.toString());
				// close() runs here and again in onFinish, so a failed request calls it twice.
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}
}
