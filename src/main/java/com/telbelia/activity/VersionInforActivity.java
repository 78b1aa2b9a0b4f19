/*
 * Shows the installed version name and asks the server for the latest release when the screen is
 * built. getLatestVersion fills the version and link fields from the response. The update button
 * acts only once version is set: it compares that value with getVersion and offers
 * showUpdataDialog when the server's is newer. Accepting starts downLoadApk, which fetches the
 * file on a worker thread. It launches the system installer through installApk only after
 * isSignedLikeInstalled confirms the file has this app's package name and signatures.
 */
package com.telbelia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.CustomDialogUpd;
import com.telbelia.view.Update;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息界面
 * 
 */
public class VersionInforActivity extends BaseActivity 
{
	private TextView tv_imm_update,tv_order,update_version_msg,tv_version_num;
	/**
	 * Both fields stay null until a successful server response sets them, so a click before then
	 * does nothing.
	 */
	private String version,link;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_infor);
		
		//添加当前Activity到addActivitylist
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		
		initView();
		initonClick();
		initData();
		
	}

	@Override
	public void initView() 
	{
		tv_imm_update=(TextView) findViewById(R.id.tv_imm_update);
		tv_order=(TextView) findViewById(R.id.tv_order);
		update_version_msg=(TextView) findViewById(R.id.update_version_msg);
		tv_version_num=(TextView) findViewById(R.id.tv_version_num);
		tv_version_num.setText(getVersion());
		getLatestVersion(getCustId(VersionInforActivity.this));
	}
	
	@Override
	public void initonClick() 
	{
		tv_imm_update.setOnClickListener(this);
	}

	@Override
	public void initData() 
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tv_imm_update:
			if (StringUtil.isNotEmpty(version)) {
				// The two versions are compared part by part as numbers: "1.10.0" is greater than
				// "1.9.5". A newer version with no link shows neither a dialog nor a message.
				if (compareVersion(version, getVersion())>0) {
					if (StringUtil.isNotEmpty(link)) {
						showUpdataDialog(link);
					}
				}else{
					Toast.makeText(VersionInforActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取服务器上的最新版本信息
	 * 
	 */
	public void getLatestVersion(String userid) 
	{
		// Sends {"type":"1"} in "postData". A ReturnCode of "0" carries the release in "Data"; any
		// other code shows ReturnInfo. A missing key raises JSONException, which is only printed,
		// and fields assigned before that key keep their new values.
		String urlString = "index.php?g=Inter&m=Interface&a=version";
		RequestParams params = new RequestParams();
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("type", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(final String response) 
		    {
		    	Log.i("TAG", "版本更新："+response);
		    	JSONObject jObj;
				try {
					jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						JSONObject jsObj=jObj.getJSONObject("Data");
						//版本号
						version=jsObj.getString("version");
						update_version_msg.setText(version+"版更新动态");
						//版本更新说明
						String descirption=jsObj.getString("descirption");
						tv_order.setText(descirption);
						//下载链接
						link=jsObj.getString("link");
						//版本创建时间
						jsObj.getString("create_time");
						
						
					}else{
						toast(jObj.getString("ReturnInfo"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		    
		    @Override
			public void onFailure(Throwable throwable) 
			{
		    	Log.e("hck", " onFailure" + throwable.toString());
		    	close();
			}
		    @Override
		    public void onFinish() 
		    {
		    	close();
		    }
		});
	}
	
	protected void showUpdataDialog(final String link) 
    {
        CustomDialogUpd.Builder builder = new CustomDialogUpd.Builder(VersionInforActivity.this);
        builder.setMessage("是否版本升级");
        builder.setTitle("版本升级");
        builder.setPositiveButton("立即升级",new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
            	downLoadApk(link);
            	dialog.dismiss();
        	}
    	});
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
		});
        builder.create().show();
    }
	
	/** 按数字逐段比较两个版本号 */
	private static int compareVersion(String a, String b) {
		// Each dot-separated segment keeps only its digits, and a missing or digit-less segment
		// counts as 0. For example, "2.1-rc" against "2.1.0" compares 2 with 2, then "1-rc" (read
		// as 1) with 1, then the absent third segment (0) with 0, so the result is 0.
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].replaceAll("\\D", "") : "";
			String y = i < pb.length ? pb[i].replaceAll("\\D", "") : "";
			long diff = (x.isEmpty() ? 0 : Long.parseLong(x)) - (y.isEmpty() ? 0 : Long.parseLong(y));
			if (diff != 0) {
				// Only the sign of the first differing segment matters, so the method returns just
				// 1, -1 or 0.
				return diff > 0 ? 1 : -1;
			}
		}
		return 0;
	}

	/**
     * 获取当前本地apk的版本
     * 
     * @return
     */
    @SuppressWarnings("deprecation")
    public String getVersion() 
    {
    	// "0.0.0" is returned if the package lookup fails; it compares lower than any version with
    	// a nonzero segment.
    	String version = "0.0.0";
        PackageManager pManager = getPackageManager();
        PackageInfo packageInfo;
        try {
			packageInfo = pManager.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        return version;
    }

    protected void downLoadApk(final String link) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        // The user cannot cancel the dialog. It is handed to Update.getFileFromServer, and this
        // thread dismisses it on both success and failure.
        pd.setCancelable(false);
        pd.show();
        new Thread(){
            @Override
            public void run() {
                try {
                    File file = Update.getFileFromServer(link, pd);
                    // The worker waits 3000 ms after the download before checking the file. A null
                    // file or a failed check dismisses the dialog silently, with no install and no
                    // message.
                    sleep(3000);
                    if (file != null && isSignedLikeInstalled(file)) {
                        installApk(file);
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    // The failure toast is posted to the UI thread because the catch block runs on
                    // the worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            toast("下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    //校验下载的apk与当前应用包名及签名一致
    private boolean isSignedLikeInstalled(File file) {
        PackageManager pm = getPackageManager();
        // GET_SIGNATURES makes the parsed archive carry its signing certificates. An unparsable
        // file, one without signatures, or a different package name is rejected before the
        // installed app is queried.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same count and order of signatures. Requiring at least
            // one installed signature keeps two empty arrays from counting as a match.
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //安装apk
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
	
	/**
	  * 获取当前应用程序的版本号，在AndroidManifest.xml中设置,一个整数。<br>
	 * 例如:<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp; android:versionCode="101"
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static int getVersionCode(Context context, String packageName)
	{
		// Returns 1 when the named package is not found. Unlike getVersion, it reads the integer
		// versionCode and can check any package name.
		int versioncode = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			versioncode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versioncode;
	}

}
