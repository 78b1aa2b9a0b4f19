/*
 * Shows the baby diary screen: a grid of the user's babies loaded from the server, and a fixed
 * grid of eight diary categories that each open a detail screen. When the screen is built,
 * initView fills the category grid from two parallel arrays and starts the show_baby request. The
 * response fills list, picks the first baby as the default babyMsg and switches between the baby
 * and no-baby layouts. Tapping a baby replaces babyMsg and moves the highlight in BabyAdapter.
 * Tapping a category passes the current babyMsg and a key that names the record type to the next
 * activity.
 */
package com.telbelia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.EDiaryAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.BabyMsgBean;
import com.telbelia.bean.Diary;
import com.telbelia.view.GridHeightUtil;
import com.telbelia.view.view.HeaderView;
import com.telbelia.view.view.ProScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDiaryActivity extends BaseActivity {
	private EDiaryAdapter eAdapter;
	private GridView gv_baby_diary;
	private BabyAdapter babyAdapter;
	/**
	 * Baby handed to every category screen; null until show_baby succeeds with data, then the
	 * first baby, then whichever baby was tapped last.
	 */
	private BabyMsgBean babyMsg;
	private String ordersn;
	private ProScrollView sc;
	private GridView gv_diary;
	private HeaderView header_view;
	private TextView leftText;
	private RelativeLayout rl_baby_ediary;
	private RelativeLayout rl_nobaby_ediary;
	private ArrayList<Diary> strDate;
	/**
	 * Rebuilt by every getShow_baby call; BabyAdapter keeps the instance from the call that
	 * created it.
	 */
	private ArrayList<BabyMsgBean> list;
	/**
	 * Parallel to strMsg: entry i of both arrays makes the Diary for grid cell i, so both need the
	 * same order and at least strMsg.length entries.
	 */
	private Integer[] aPicture = { R.drawable.body_temperature,
			R.drawable.move_bowels, R.drawable.weight, R.drawable.urinate,
			R.drawable.height, R.drawable.nutrition, R.drawable.feeding,
			R.drawable.note };
	/**
	 * Cell labels; their order fixes the positions the gv_diary switch below depends on.
	 */
	private String[] strMsg = { "体温", "大便", "体重", "小便", "身高", "营养品", "科学喂养",
			"备注" };

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ediary);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {

		header_view = (HeaderView) findViewById(R.id.header_view);
		leftText = (TextView) header_view.findViewById(R.id.titlelog);

		gv_baby_diary = (GridView) findViewById(R.id.gv_baby_diary);
		gv_diary = (GridView) findViewById(R.id.gv_diary);
		rl_nobaby_ediary = (RelativeLayout)findViewById(R.id.rl_nobaby_ediary);
		rl_baby_ediary = (RelativeLayout)findViewById(R.id.rl_baby_ediary);
		sc = (ProScrollView) findViewById(R.id.sc);
		// Tapping a baby records its position for highlighting and makes it the baby sent to the
		// category screens.
		gv_baby_diary
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						babyAdapter.setSelectedPosition(position);
						// Forces every visible row through getView again so the old highlight
						// clears and the new one is drawn.
						babyAdapter.notifyDataSetInvalidated();
						babyMsg = (BabyMsgBean) parent
								.getItemAtPosition(position);
					}
				});
		
			gv_diary.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Positions follow strMsg: 0 temperature, 1 stool, 2 weight, 3 urine, 4
					// height, 5 supplements, 6 feeding, 7 notes. Even cases 0, 2 and 4 open
					// BodyMessageActivity and odd cases 1, 3 and 5 open BodyIntroduceActivity,
					// told apart only by the string key put in the bundle.
					switch (position) {
					case 0:
						Bundle wbundle = new Bundle();
						wbundle.putString("tiwen", "tiwen");
						wbundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								BodyMessageActivity.class, wbundle);
						toast("体温");
						break;
					case 1:
						
						Bundle dbundle = new Bundle();
						dbundle.putString("dabian", "dabian");
						dbundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								BodyIntroduceActivity.class, dbundle);
						toast("大便");
						break;
					case 2:
						
						Bundle zbundle = new Bundle();
						zbundle.putString("tizhong", "tizhong");
						zbundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								BodyMessageActivity.class, zbundle);
						toast("体重");
						break;
					case 3:
						
						Bundle xbundle = new Bundle();
						xbundle.putString("xiaobian", "xiaobian");
						xbundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								BodyIntroduceActivity.class, xbundle);
						toast("小便");
						break;
					case 4:
						
						Bundle sbundle = new Bundle();
						sbundle.putString("shengao", "shengao");
						sbundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								BodyMessageActivity.class, sbundle);
						toast("身高");
						break;
					case 5:
						
						Bundle ybundle = new Bundle();
						ybundle.putString("yingyangpin", "yingyangpin");
						ybundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								BodyIntroduceActivity.class, ybundle);
						toast("营养品");
						break;
					// Feeding and notes have their own screens, so only the baby is passed and no
					// type key.
					case 6:
						
						Bundle kbundle = new Bundle();
						
						kbundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								ScienceActivity.class, kbundle);
						toast("科学喂养");
						break;
					case 7:
						
						Bundle bbundle = new Bundle();
						
						bbundle.putSerializable("babyMsg", babyMsg);
						skipActivityforClass(EDiaryActivity.this,
								RemarkActivity.class, bbundle);
						toast("备注");
						break;

					default:
						break;
					}
				}

			});
		
		// Builds the eight Diary items, one per label, e.g. index 2 pairs R.drawable.weight with
		// "体重".
		strDate = new ArrayList<Diary>();
		for (int i = 0; i < strMsg.length; i++) {
			Diary diary = new Diary(aPicture[i], strMsg[i]);
			strDate.add(diary);
		}
		// The adapter is made once; the grid height is set after setAdapter, once the eight items
		// are attached.
		if (eAdapter == null) {
			eAdapter = new EDiaryAdapter(this, strDate);
			gv_diary.setAdapter(eAdapter);
			GridHeightUtil.setGridViewHeightBasedOnChildren(gv_diary);
		}
		
		// The baby request starts while the view is being set up; the baby grid stays empty until
		// the response arrives.
		getShow_baby(getCustId(this));
	}
	
	@Override
	public void initonClick() {

	}

	@Override
	public void initData() {

	}

	

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Binds baby names to the baby grid and shows the row at selectedPosition in red2 and every
	 * other row in gray2.
	 */
	public class BabyAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<BabyMsgBean> mList;
		private LayoutInflater mInflater = null;
		private String babyname="1";
		/**
		 * -1 means no row is chosen yet, so no position matches.
		 */
		private int selectedPosition = -1;

		public BabyAdapter(Activity activity,
				ArrayList<BabyMsgBean> babyList) {
			this.activity = activity;
			this.mList = babyList;
			if (activity != null) {
				this.mInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = (RelativeLayout) mInflater.inflate(
						R.layout.item_baby_activity, parent, false);
				holder = new ViewHolder();
				holder.tv_baby = (TextView) convertView
						.findViewById(R.id.tv_baby);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Rows are recycled through the ViewHolder tag, so text and colour are set again on
			// every call.
			holder.tv_baby.setText(mList.get(position).getName());
			
			if (selectedPosition == position) {
				holder.tv_baby.setSelected(true);
				holder.tv_baby.setPressed(true);
				holder.tv_baby.setTextColor(activity.getResources().getColor(
						R.color.red2));
			} else {
				holder.tv_baby.setSelected(true);
				holder.tv_baby.setPressed(true);
				holder.tv_baby.setTextColor(activity.getResources().getColor(
						R.color.gray2));
				// The first time row 0 is drawn unselected while number is 1, the selection moves
				// to row 0 and number becomes 2, so this runs once. Row 0 is still gray in this
				// call; the red shows the next time getView draws it.
				if (position==0&&number==1) {
					number++;
					setSelectedPosition(0);
				}
				
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView tv_baby;

		}
	}
    /**
     * Counter shared with BabyAdapter.getView; it starts at 1 so the default selection of row 0
     * happens only once.
     */
    private int number=1;
	/**
	 * Posts the user id as JSON in the postData field to show_baby and handles the result on the
	 * callback.
	 */
	public void getShow_baby(String userid) {
		list = new ArrayList<BabyMsgBean>();
		String urlString = "index.php?g=Inter&m=Interface&a=show_baby";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("userid", userid);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The dialog opened here is closed by onFinish, and by onFailure too.
		initProgressDialog();

		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {

				Log.i("TAG", "我的订单：" + response);

				try {
					JSONObject jObj = new JSONObject(response.toString().trim());

					// ReturnCode "0" shows the scroll view and the baby layout and reads every
					// entry of Data into a BabyMsgBean.
					if (jObj.getString("ReturnCode").equals("0")) {
						sc.setVisibility(View.VISIBLE);
						rl_baby_ediary.setVisibility(View.VISIBLE);
						rl_nobaby_ediary.setVisibility(View.GONE);
						JSONArray jsonArr = jObj.getJSONArray("Data");
						for (int i = 0; i < jsonArr.length(); i++) {
							BabyMsgBean babyMsgBean = new BabyMsgBean();
							JSONObject jsonObj = jsonArr.getJSONObject(i);
							babyMsgBean.setOrdersn(jsonObj.getString("ordersn"));
							babyMsgBean.setBabyid(jsonObj.getString("babyid"));
							babyMsgBean.setName(jsonObj.getString("name"));
							babyMsgBean.setSex(jsonObj.getString("sex"));
							babyMsgBean.setBirth_date(jsonObj
									.getString("birth_date"));
						
							// The first baby gets BabyMsg "1" and all others "11".
							if (i==0) {								
									babyMsgBean.setBabyMsg("1");
								}else {
									babyMsgBean.setBabyMsg("11");
								}

							list.add(babyMsgBean);
						}
						// Picks the first baby as the default, matching the row that BabyAdapter
						// highlights first.
						babyMsg=list.get(0);
					} else if (jObj.getString("ReturnCode").equals("1")) {
						rl_nobaby_ediary.setVisibility(View.VISIBLE);
						sc.setVisibility(View.GONE);
						rl_baby_ediary.setVisibility(View.GONE);
						toast(jObj.getString("ReturnInfo"));
					} else {
						toast(jObj.getString("ReturnInfo"));

					}
					// Runs for every ReturnCode, so the grid is attached even when list is empty;
					// it is created only once.
					if (babyAdapter == null) {
						babyAdapter = new BabyAdapter(EDiaryActivity.this, list);
						gv_baby_diary.setAdapter(babyAdapter);
						GridHeightUtil.setGridViewHeightBasedOnChildren(gv_baby_diary);
					}	
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("hck", " onFailure" + arg0.toString());
				close();
			}

			@Override
			public void onFinish() {
				close();
			}

		});
	
	}
	

}
