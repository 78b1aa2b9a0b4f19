/*
 * Shows and edits the user's profile, which is kept in the "loginMsg" preference store. onResume
 * re-reads that store every time the screen returns, so edits made in the screens launched from
 * onClick appear without a reload. The avatar flow is a chain of results. The popup's camera or
 * album choice starts an activity; that result is sent to CropImageActivity; the cropped path is
 * uploaded by toUpdateImage and shown at once. A successful reply stores the server photo URL back
 * under "photo", the key initData reads.
 */
package com.telbelia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.Base64;
import com.telbelia.view.popupwindow.PhotographPopupWindow;
import com.telbelia.view.view.RoundImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  个人信息页面
 */
public class PersonalInforActivity extends BaseActivity {
	private RoundImageView iv_icon;
	private RelativeLayout log_nickname, log_name,log_email, rl_service_address,rl_pre_production;
	private TextView tv_name, tv_nickname, tv_phone, tv_email,tv_select_production,tv_service_address;
	private SharedPreferenceHelper sp,spLogin,spAppoint;
	private PhotographPopupWindow menuWindow;// 照相选择
	/**
	 * These fields describe the camera's output file.
	 */
	private File PHOTO_DIR = null;
	/**
	 * The name is fixed once per activity instance, so retaking a photo in the same session
	 * overwrites the same file.
	 */
	private String mFileName =System.currentTimeMillis() + ".jpg";
	private File mCurrentPhotoFile ;
	/**
	 * These three request codes let onActivityResult tell an album pick, a crop result and a
	 * camera shot apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册图片
	private static final int CAMERA_CROP_DATA = 3022;// 截图
	private static final int CAMERA_WITH_DATA = 3023;// 相机
	private ImageLoaderDown imageLoaderDown;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_msg);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
		
	}

	@Override
	// 控件初始化事件
	public void initView() {
		imageLoaderDown = new ImageLoaderDown();
		// The camera writes to this file in the root of external storage, which is why
		// doPickPhotoAction checks that storage is mounted first.
		mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory(), mFileName);
		sp = new SharedPreferenceHelper(PersonalInforActivity.this, "loginMsg");
		spLogin = new SharedPreferenceHelper(PersonalInforActivity.this, "user_psw");
		iv_icon = (RoundImageView) findViewById(R.id.iv_personal_icon);// 头像
		log_nickname = (RelativeLayout) findViewById(R.id.log_nickname);// 昵称
		log_name = (RelativeLayout) findViewById(R.id.log_name);// 姓名
		log_email = (RelativeLayout) findViewById(R.id.log_email);// 邮箱
		rl_service_address = (RelativeLayout) findViewById(R.id.rl_service_address);// 服务地址
		rl_pre_production = (RelativeLayout) findViewById(R.id.rl_pre_production);// 预产期
		tv_phone = (TextView) findViewById(R.id.tv_phone);// 手机号码
		tv_name = (TextView) findViewById(R.id.tv_name);// 姓名
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);// 昵称
		tv_email = (TextView) findViewById(R.id.tv_email);// 邮箱
		tv_select_production = (TextView) findViewById(R.id.tv_select_production);// 选择日期
		tv_service_address = (TextView) findViewById(R.id.tv_service_address);// 服务地址
	}

	@Override
	//按钮初始化事件
	public void initonClick() {
		iv_icon.setOnClickListener(this);
		rl_service_address.setOnClickListener(this);
		log_nickname.setOnClickListener(this);//昵称
		log_name.setOnClickListener(this);// 姓名
		log_email.setOnClickListener(this);// 邮箱
		rl_pre_production.setOnClickListener(this);//预产期
	}

	@Override
	//数据初始化事件
	public void initData() {
		// The same "photo" key is rewritten by toUpdateImage after a successful upload; without it
		// the default avatar is shown.
		String photo = sp.getValue("photo");
		if (StringUtil.isNotEmpty(photo)) {
			imageLoaderDown.imgdown(this, photo, iv_icon);
		}else{
			iv_icon.setImageResource(R.drawable.default_avatar);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fields are re-read on every resume so values saved by the edit screens show on return;
		// an empty value leaves the current text unchanged.
		spAppoint = new SharedPreferenceHelper(PersonalInforActivity.this, "appointedOrder");
		String tel = sp.getValue("tel");
		if (StringUtil.isNotEmpty(tel)) {
			tv_phone.setText(tel);
		}
		String name = sp.getValue("name");
		if (StringUtil.isNotEmpty(name)) {
			tv_name.setText(name);
		}
		String nickname = sp.getValue("nickname");
		if (StringUtil.isNotEmpty(nickname)) {
			tv_nickname.setText(nickname);
		}
		String email = sp.getValue("email");
		if (StringUtil.isNotEmpty(email)) {
			tv_email.setText(email);
		}
		String duedate = sp.getValue("duedate");
		if (StringUtil.isNotEmpty(duedate)) {
			tv_select_production.setText(duedate);
		}
		String address = sp.getValue("useraddress");
		if (StringUtil.isNotEmpty(address)) {
			tv_service_address.setText(address.toString().trim());
		}
		
		// When the "appointedOrder" store holds a message, its address overrides the profile
		// address. It is also saved into "useraddress", so it persists after that store changes.
		String message = spAppoint.getValue("message");
		if(StringUtil.isNotEmpty(message)){
			String addressMsg = spAppoint.getValue("address").toString().trim();
			if(StringUtil.isNotEmpty(addressMsg)){
				tv_service_address.setText(addressMsg);
				sp.putValue("useraddress", addressMsg);				
			}
		}
		
	}
	//控件点击响应事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_personal_icon:// 头像
			// The activity is passed to the popup as both context and listener, and the popup's
			// take-photo and album ids are handled in this same switch below.
			menuWindow = new PhotographPopupWindow(this, this);
			menuWindow.showAtLocation((View) findViewById(R.id.rl_person_msg), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.log_name:// 姓名
			String strName = tv_name.getText().toString().trim();
			// The key whose value equals its own name tells UpdateNickNameActivity which field is
			// being edited, while "personalInfor" carries the current text. The nickname and email
			// cases follow the same pattern.
			Bundle bundle = new Bundle();
			bundle.putString("name", "name");
			bundle.putString("personalInfor", strName);
			skipActivityforClass(PersonalInforActivity.this, UpdateNickNameActivity.class,
					bundle);
			break;
		case R.id.log_nickname:// 昵称	
			String strNickName = tv_nickname.getText().toString().trim();
			Bundle nbundle = new Bundle();
			nbundle.putString("nickname", "nickname");
			nbundle.putString("personalInfor", strNickName);
			skipActivityforClass(PersonalInforActivity.this, UpdateNickNameActivity.class,
					nbundle);
			break;
		case R.id.log_email:// 邮箱
			String strEmail = tv_email.getText().toString().trim();
			Bundle ebundle = new Bundle();
			ebundle.putString("email", "email");
			ebundle.putString("personalInfor", strEmail);
			skipActivityforClass(PersonalInforActivity.this, UpdateNickNameActivity.class,
					ebundle);
			break;
		case R.id.rl_pre_production:// 预产期
			String strProduction = tv_select_production.getText().toString().trim();
			Bundle pbundle = new Bundle();
			pbundle.putString("production", strProduction);
			skipActivityforClass(PersonalInforActivity.this, SaveDuedateActivity.class,
					pbundle);
			break;
		case R.id.rl_service_address:// 服务地址
			Bundle bun = new Bundle();
			bun.putString("personalInfor", "personalInfor");
			skipActivityforClass(PersonalInforActivity.this,ServiceAddressActivity.class, bun);
			break;
		// menuWindow is only assigned in the avatar case, so these two cases rely on the popup
		// having been opened first.
		case R.id.tv_take_pic:// 拍摄
			doPickPhotoAction();
			menuWindow.dismiss();
			break;
		case R.id.tv_from_phone:// 相册选择
			pickPhoto();
			menuWindow.dismiss();
			break;
		}

	}

	@Override
	// 装载点击响应结果事件
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so backing out of the camera, album or crop
		// leaves the avatar unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 相册
				Uri uri = data.getData();
				// A null path means the picked URI could not be resolved to a file, which triggers
				// the toast below.
				String filesCurrentPath = getPath(uri,data);
				if (StringUtil.isNotEmpty(filesCurrentPath)) {
					Intent intent1 = new Intent(this, CropImageActivity.class);
					intent1.putExtra("PATH", filesCurrentPath);
					startActivityForResult(intent1, CAMERA_CROP_DATA);// 裁剪图片
				} else {
					// 用户出错啦
					toast("未在存储卡中找到这个文件");
				}
				break;
			case CAMERA_CROP_DATA:

				// The crop screen returns the cropped file path under "PATH". The upload starts
				// and the local preview is shown at once, before the server replies.
				String path = data.getStringExtra("PATH");
				toUpdateImage(path);// 上传头像
				BitmapFactory.Options options = new BitmapFactory.Options();//获取图片对象  
				// A sample size of 2 halves each dimension, so a 1200x800 image decodes as
				// 600x400, using a quarter of the memory.
				options.inSampleSize = 2;//设定缩放比  
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				iv_icon.setImageBitmap(bitmap);

				break;
			case CAMERA_WITH_DATA:
				// This is the file handed to the camera as EXTRA_OUTPUT. Its fixed name means the
				// path is never empty, so a camera result always goes on to cropping.
				String filesCurrentPath2 = mCurrentPhotoFile.getPath();
				if (StringUtil.isNotEmpty(filesCurrentPath2)) {
					Intent intent2 = new Intent(this, CropImageActivity.class);
					intent2.putExtra("PATH", filesCurrentPath2);
					startActivityForResult(intent2, CAMERA_CROP_DATA);// 裁剪图片
				} 
				break;
			}

		}
	}
	
	// 调用系统相机拍照，保存到mCurrentPhotoFile
	 protected void doTakePhoto() {
	  try
	  { 
	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
	   startActivityForResult(intent, CAMERA_WITH_DATA);
	  }
	  catch (Exception e)
	  {  
	   toast("未找到系统相机程序");
	  }
	 }
	 
	public String getPath(Uri uri,Intent data) {
		String filePath = null;
		// Only URIs with an authority are queried; any other URI returns null.
		if (!StringUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			// Position the cursor at the first row of the result set
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			// A null cursor or a missing DATA column gives -1, so filePath stays null.
			int columnIndex = cursor == null ? -1 : cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				filePath = cursor.getString(columnIndex);
			}
		}  
		return filePath;
	}
	// 拍照上传
	private void doPickPhotoAction() {  
		 String status = Environment.getExternalStorageState(); 
		 if (status.equals(Environment.MEDIA_MOUNTED)) { //判断是否有存储卡 
		  doTakePhoto();
		 } else { 
		  toast("没有可用的存储卡"); 
		 } 
	}
	 // 相册选取
	private void pickPhoto() {
		try {
			// ACTION_GET_CONTENT with an image type lets any installed picker supply the image; if
			// none exists, the catch shows a toast instead of crashing.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		    intent.setType("image/*");
		    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA); 
		} catch (ActivityNotFoundException e) {
			toast("没有找到照片");
		}
		
	}
	
	// 上传头像
	private void toUpdateImage(String srcPath) {
		String urlString = "index.php?g=Inter&m=Interface&a=savephoto";
		RequestParams params = new RequestParams();
		// The body is a JSON string holding the user id and the image file as Base64, sent as the
		// single "postData" form field.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", getCustId(this));
			if (StringUtil.isNotEmpty(srcPath)) {
				jsonObject.put("photo", Base64.encodeFromFile(srcPath));
			} else {
				toast("请重新上传图片！");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The progress dialog opened here is closed in onFinish once the request ends.
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.i("TAG", "修改头像成功！" + response);
						try {
							JSONObject jObj = new JSONObject(response.toString()
									.trim());
							// ReturnCode "0" is success. The new photo_url is saved under "photo"
							// and loaded into the avatar. Either way the server's ReturnInfo text
							// is shown.
							if (jObj.getString("ReturnCode").equals("0")) {
								JSONObject jsonObj = jObj.getJSONObject("Data");
								String photo = jsonObj.getString("photo_url");
								sp.putValue("photo", photo);
								imageLoaderDown.imgdown(PersonalInforActivity.this, photo, iv_icon);
								toast(jObj.getString("ReturnInfo"));
							} else {
								toast(jObj.getString("ReturnInfo"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							close();
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						close();
						Log.e("hck", " onFailure" + throwable.toString());
					}

					@Override
					public void onFinish() {
						// 结束后将progressDialog销毁
						close();
					}
				});
	}

}
