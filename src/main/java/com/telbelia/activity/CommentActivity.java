/*
 * Lets a customer rate and review an order, attach photos, and post the review to one of two
 * server endpoints. The photo grid's adapter holds the chosen image paths followed by a trailing
 * add tile, and camIndex tracks where that tile sits so taps can tell it apart from a photo.
 * Tapping the tile opens a popup whose buttons are handled in onClick. Camera or gallery results
 * pass through onActivityResult into CropImageActivity, and each returned path is inserted just
 * before the tile. On submit the images are Base64-encoded and joined, and the extra named
 * "package" picks the package or the service endpoint; a ReturnCode of "0" moves on to
 * RedPacketActivity.
 */
package com.telbelia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telbelia.R;
import com.telbelia.adapter.ImageShowAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.Base64;
import com.telbelia.view.popupwindow.PhotographPopupWindow;
import com.telbelia.view.view.FilterEditText;
import com.telbelia.view.view.HeaderView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增评论导航界面
 */
public class CommentActivity extends BaseActivity {
	private MyOrderMsgBean myOrderMsgBean;// 订单列表（框架）
	private HeaderView header_view;
	private DisplayImageOptions mOptions;
	private int width;
	private LinearLayout ll_left_layout, ll_upload_pic;// 头部和上传图片（布局）
	private RatingBar rb_ratingbar_clean, rb_ratingbar_harmony, rb_ratingbar_mind, rb_ratingbar_major, rb_ratingbar_confined_meal;// 服务星级
	private RatingBar rb_appraise_clean;// 套餐星级
	private GridView gv_gridView;
	private TextView tv_submit_comment;// 提交评论
	private FilterEditText et_comment;// 填写评论的内容
	private ImageShowAdapter mImagePathAdapter = null;
	/**
	 * Backing list handed to the adapter; it starts with one entry, the add tile's drawable id as
	 * a string, and that entry stays last because photos are inserted ahead of it.
	 */
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	/**
	 * Filled from the launching intent in initView; when strPackages equals "package" the review
	 * goes to getComments_package, and anything else, null included, goes to getComments_ys.
	 */
	private String ordersn, username, packages, strPackages, comment, ysid;
	private PhotographPopupWindow menuWindow;
	private float star, fclean, fharmony, fmind, fmajor, fconfined_meal;// 点评星星数
	private String rank = "1";

	/**
	 * Request codes that onActivityResult switches on; a gallery pick and a camera shot both lead
	 * to a CAMERA_CROP_DATA request, and only that request's result adds a photo to the grid.
	 */
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Grid position of the add tile, equal to the number of photos added; it rises on each crop
	 * result and falls on each deletion, e.g. after two photos the list is [p1, p2, add] and
	 * camIndex is 2.
	 */
	private int camIndex = 0;
	private int selectIndex = 0;
	private File PHOTO_DIR = null;
	private File mCurrentPhotoFile;
	/**
	 * Fixed once, when the activity instance is created, so every camera shot taken in this
	 * instance writes to the same file in external storage.
	 */
	private String mFileName = System.currentTimeMillis() + ".jpg";
	/**
	 * Delete mode, toggled by a long press; while it is on, tapping a photo removes it and tapping
	 * the add tile leaves the mode instead of opening the popup.
	 */
	private boolean isShowDelete = false;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run first, because initonClick and initData use the views it looks up.
		initView();
		initonClick();
		initData();
	}

	/**
	 * 获取布局
	 */
	@Override
	public void initView() {
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory()
				.cacheOnDisc().build();
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth() / 4;
		header_view = (HeaderView) findViewById(R.id.header_view);// 导航栏
		ll_left_layout = (LinearLayout) header_view
				.findViewById(R.id.ll_left_layout);
		ll_left_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The camera writes here through EXTRA_OUTPUT in doTakePhoto, and onActivityResult reads
		// the same file back when the shot returns.
		mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory(),
				mFileName);// 图片
		ll_upload_pic = (LinearLayout) findViewById(R.id.ll_upload_pic);
		tv_submit_comment = (TextView) findViewById(R.id.tv_submit_comment);// 提交
		et_comment = (FilterEditText) findViewById(R.id.et_comment);// 评论内容
		// With no photos this single entry sits at position 0, which matches camIndex's starting
		// value.
		mPhotoList.add(String.valueOf(R.drawable.buttom_comment_add));// 上传图片
		gv_gridView = (GridView) findViewById(R.id.gv_gridView);
		mImagePathAdapter = new ImageShowAdapter(CommentActivity.this,
				mPhotoList, StringUtil.dip2px(this, 99),
				StringUtil.dip2px(this, 99));
		rb_ratingbar_clean = (RatingBar) findViewById(R.id.rb_ratingbar_clean);// 服务星级
		rb_ratingbar_harmony = (RatingBar) findViewById(R.id.rb_ratingbar_harmony);
		rb_ratingbar_mind = (RatingBar) findViewById(R.id.rb_ratingbar_mind);
		rb_ratingbar_major = (RatingBar) findViewById(R.id.rb_ratingbar_major);
		rb_ratingbar_confined_meal = (RatingBar) findViewById(R.id.rb_ratingbar_confined_meal);
		rb_appraise_clean = (RatingBar) findViewById(R.id.rb_appraise_clean);// 套餐星级
		gv_gridView.setAdapter(mImagePathAdapter);
		// 订单号接收
		Bundle bundle = getIntent().getExtras();
		// Without extras the order fields stay null and strPackages is null, so a submit goes to
		// the service endpoint.
		if (bundle != null) {
			myOrderMsgBean = (MyOrderMsgBean) bundle
					.getSerializable("MyOrderMsgBean");
			ordersn = myOrderMsgBean.getOrdersn();
			username = myOrderMsgBean.getName();
			packages = myOrderMsgBean.getPackages();
			ysid = myOrderMsgBean.getYsid();
			strPackages = bundle.getString("package");
		}
	}

	/**
	 * 监控触发
	 */
	@Override
	public void initonClick() {
		tv_submit_comment.setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.getSerializable("orderMsg");
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth() / 4;
			// Stretches the upload area to the full display width; this happens only when the
			// intent carries extras.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wm.getDefaultDisplay()
					.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			ll_upload_pic.setLayoutParams(layoutParams);
		}
		// 获取存储卡图片目录
		String photo_dir = AbFileUtil.getFullImageDownPathDir();
		// PHOTO_DIR stays null when no image directory is available; the toast is the only sign of
		// this to the user.
		if (StringUtil.isEmpty(photo_dir)) {
			toast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
		// 选择图片
		gv_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				selectIndex = position;
				// Comparing the position with camIndex tells the add tile from a photo; the
				// popup's tv_take_pic and tv_from_phone buttons are handled in onClick below.
				if (selectIndex == camIndex) {// 拍照
					if (!isShowDelete) {
						// 实例化PhotographPopupWindow
						menuWindow = new PhotographPopupWindow(
								CommentActivity.this, CommentActivity.this);
						// 显示窗口
						menuWindow.showAtLocation(
								(View) CommentActivity.this.findViewById(R.id.rl_comment),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
					} else {
						// 退出删除模式
						isShowDelete = false;
						mImagePathAdapter.setIsShowDelete(isShowDelete);
					}
				} else {
					if (isShowDelete) {
						// Removing a photo shifts the add tile one place left, hence the
						// decrement; e.g. deleting p1 from [p1, p2, add] leaves [p2, add] and
						// camIndex 1.
						mImagePathAdapter.removeItem(position);
						camIndex--;
						mImagePathAdapter.notifyDataSetChanged();
					}
				}

			}
		});
		// 长按删除
		gv_gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press on any item, the add tile included, flips delete mode; returning
				// true consumes the press, so no item click follows it.
				selectIndex = position;
				if (isShowDelete) {
					// 退出删除模式
					isShowDelete = false;
				} else {
					// 进入删除模式
					isShowDelete = true;
				}
				mImagePathAdapter.setIsShowDelete(isShowDelete);
				return true;
			}
		});

	}

	/**
	 * 监控触发
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 提交评论事件
		case R.id.tv_submit_comment:
			String picMores = "";
			ArrayList<String> picList = mImagePathAdapter.getItemData();
			// Joins the Base64 file contents with commas and adds no comma after the last entry,
			// e.g. three images give "A,B,C". An item whose encoding throws adds nothing, and a
			// comma left at the end (before the add tile) is dropped.
			for (int i = 0; i < picList.size(); i++) {
				if (i != picList.size() - 1) {
					try {
						// 将图片转换成Base64格式字符串上传
						picMores += Base64.encodeFromFile(picList.get(i)) + ",";
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					try {
						picMores += Base64.encodeFromFile(picList.get(picList
								.size() - 1));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (picMores.endsWith(",")) {
				picMores = picMores.substring(0, picMores.length() - 1);
			}
			// Routing depends only on the "package" extra read in initView; both calls validate
			// the input first and may return without sending anything.
			if ("package".equals(strPackages)) {
				getComments_package(getCustId(CommentActivity.this), picMores);
			} else {
				getComments_ys(getCustId(CommentActivity.this), picMores);
			}
			break;
		case R.id.tv_take_pic: // 拍照
			ArrayList<String> picList1 = mImagePathAdapter.getItemData();
			// The limit counts the entries returned by getItemData; at 8 or more the camera is not
			// started.
			if (picList1.size() < 8) {
				doPickPhotoAction();
			} else {
				toast("照片最多只能传8张!");
			}
			// menuWindow is set only when the add tile opens the popup, which is where these two
			// buttons come from; it is dismissed whether or not a photo is requested.
			menuWindow.dismiss();
			break;
		case R.id.tv_from_phone: // 从相册中获取照片
			ArrayList<String> picList2 = mImagePathAdapter.getItemData();
			if (picList2.size() < 8) {
				try {
					// ACTION_GET_CONTENT with an image type lets any picker app answer;
					// onActivityResult turns the returned URI into a file path through getPath.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					toast("没有找到照片");
				}
			} else {
				toast("照片最多只能传8张!");
			}
			menuWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/*
	 * 拍照或查询相册
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent imageReturnIntent) {
		// Cancelled or failed results are ignored, so the grid stays unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
				Uri uri = imageReturnIntent.getData();
				// Only pickers whose URI maps to a MediaStore DATA path can be used; any other
				// result ends in the toast below.
				String filePath = getPath(uri);
				if (!AbStrUtil.isEmpty(filePath)) {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("PATH", filePath);
					startActivityForResult(intent, CAMERA_CROP_DATA);
				} else {
					toast("未在存储卡中找到这个文件");
				}

				break;
			case CAMERA_CROP_DATA:// 裁剪返回
				String path = imageReturnIntent.getStringExtra("PATH");
				// Inserting at getCount() - 1 puts the new photo just before the add tile, so the
				// tile stays last; camIndex is then raised to keep pointing at it.
				mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1,
						path);
				camIndex++;
				AbViewUtil.setAbsListViewHeight(gv_gridView, 3, 25);
				break;
			case CAMERA_WITH_DATA:// 拍照返回
				// The camera wrote to mCurrentPhotoFile through EXTRA_OUTPUT, so the returned
				// intent is not read; the file goes on to cropping just like a gallery pick.
				String path2 = mCurrentPhotoFile.getPath();
				Intent intent2 = new Intent(this, CropImageActivity.class);
				intent2.putExtra("PATH", path2);
				startActivityForResult(intent2, CAMERA_CROP_DATA);
				break;
			default:
				break;
			}
		}
	}

	/*
	 * 拍照并获取返回照片的File
	 */
	protected void doTakePhoto() {
		// Any failure to launch the camera shows the same toast, not only a missing camera app.
		try {
			// 启动系统相机拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			toast("未找到系统相机程序");
		}
	}

	/**
	 * 从相册中选择对应图片的地址
	 * 
	 * @param contentUri
	 * @return
	 */
	public String getPath(Uri contentUri) {
		String res = null;
		// Only URIs with an authority are queried; otherwise null is returned and the caller shows
		// a toast. The path comes from the DATA column of the first row, and is null when the
		// provider gives no cursor or no such column.
		if (!AbStrUtil.isEmpty(contentUri.getAuthority())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor == null ? -1 : cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst()) {
				res = cursor.getString(column_index);
			}
		}
		return res;

	}

	/*
	 * 从相机获取
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// The shot is written to external storage, so the camera is started only when that storage
		// is mounted.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			toast("没有可用的存储卡");
		}
	}

	/**
	 * 服务星级
	 * 
	 * @param userid
	 *            评论者id
	 */
	public void getComments_ys(String userid, String images) {
		// Posts the service review as one JSON string in the postData form field. An empty comment
		// returns after a toast, before the progress dialog is shown or anything is sent. The five
		// star values are read straight from the rating bars as floats.
		String urlString = "index.php?g=Inter&m=Interface&a=comments_ys";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
			jsonObject.put("ysid", ysid);
			jsonObject.put("userid", userid);
			jsonObject.put("username", username);
			jsonObject.put("images", images);
			comment = et_comment.getText().toString().trim();
			if (StringUtil.isEmpty(comment)) {
				toast("请填写评论内容！");
				return;
			} else {
				jsonObject.put("contents", comment);
				// 获取星级
				fclean = rb_ratingbar_clean.getRating();
				fharmony = rb_ratingbar_harmony.getRating();
				fmind = rb_ratingbar_mind.getRating();
				fmajor = rb_ratingbar_major.getRating();
				fconfined_meal = rb_ratingbar_confined_meal.getRating();
				jsonObject.put("clean_star", fclean);
				jsonObject.put("harmony_star", fharmony);
				jsonObject.put("care_star", fmind);
				jsonObject.put("professional_star", fmajor);
				jsonObject.put("month_meal_star", fconfined_meal);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Reached only after validation passes; onFinish runs when the request ends, after success
		// or failure, so close() always follows, and onFailure calls it as well.
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的评论：" + response);
				// A response that is not JSON or lacks these keys is only logged, and the user
				// sees no message.
				try {
					JSONObject jObj = new JSONObject(response.toString()
							.trim());
					// A ReturnCode of "0" means success: the server's message is shown and
					// RedPacketActivity opens with the order number; any other code only shows the
					// message.
					if (jObj.getString("ReturnCode").equals("0")) {
						toast(jObj.getString("ReturnInfo"));
						Bundle bundle = new Bundle();
						bundle.putString("ordersn", ordersn);
						skipActivityforClassClose(CommentActivity.this,
								RedPacketActivity.class, bundle);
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
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}

	/**
	 * 套餐星级
	 * 
	 * @param userid
	 */
	public void getComments_package(String userid, String images) {
		// Posts the package review with a single overall star taken from rb_appraise_clean. Unlike
		// getComments_ys it also rejects an empty user id. Each failed check returns after a
		// toast, before any request is made.
		String urlString = "index.php?g=Inter&m=Interface&a=comments_package";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ordersn", ordersn);
			if (StringUtil.isEmpty(userid)) {
				toast("顾客Id为空");
				return;
			} else {
				jsonObject.put("userid", userid);
				jsonObject.put("username", username);
				jsonObject.put("package", packages);
				comment = et_comment.getText().toString().trim();
				if (StringUtil.isEmpty(comment)) {
					toast("请填写评论内容！");
					return;
				} else {
					jsonObject.put("contents", comment);
					jsonObject.put("images", images);
					// 获取星级
					star = rb_appraise_clean.getRating();
					jsonObject.put("star", star);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		initProgressDialog();
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "我的评论：" + response);
				try {
					JSONObject jObj = new JSONObject(response.toString()
							.trim());
					// The success and failure handling here is the same as in getComments_ys.
					if (jObj.getString("ReturnCode").equals("0")) {
						toast(jObj.getString("ReturnInfo"));
						Bundle bundle = new Bundle();
						bundle.putString("ordersn", ordersn);
						skipActivityforClassClose(CommentActivity.this,
								RedPacketActivity.class, bundle);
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
				close();
			}

			@Override
			public void onFinish() {
				close();
			}
		});
	}

}
