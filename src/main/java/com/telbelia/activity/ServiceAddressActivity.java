/*
 * Shows the user's service addresses, fetched from the server, and lets the user pick one, delete
 * one with a long press, set one as default, or open the add and edit screen. Each onResume drops
 * the adapter and calls getServices_address, whose success handler fills dateList and builds or
 * refreshes the inner ServiceAddressAdapter. Deleting and setting the default use their own POST
 * requests. A chosen address is handed on by writing it into the "appointedOrder" preferences
 * under "address" and "message" and then finishing, not through a result intent. comMsg and
 * isRefresh decide whether rows are cleared before new ones are appended.
 */
package com.telbelia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.ServiceAddressBean;
import com.telbelia.bean.ServiceAddressMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.CustomDialogUpd;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;
import com.telbelia.view.view.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAddressActivity extends BaseActivity {

	/**
	 * Pull directions passed to onRefresh; initView calls setPullToRefreshEnabled(false) on this
	 * list.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_DEFAULT_LOAD = 2;
	private PullToRefreshListView mPullListView = null;
	private ServiceAddressAdapter msgAdapter;
	private ListView mListView = null;
	private RelativeLayout rl_add_address;
	private HeaderView header_view;
	private TextView titlelog;
	private LinearLayout ll_left_layout;
	/**
	 * Incremented on MODE_DEFAULT_LOAD and reset on pull-down; it is not part of the request that
	 * getServices_address sends.
	 */
	private int pageIndex = 0;
	/**
	 * Set true by a pull-down, which makes the success handler clear dateList before appending.
	 */
	private boolean isRefresh = false;
	/**
	 * The adapter holds this same list by reference, so rows change by editing this list and then
	 * calling notifyDataSetChanged.
	 */
	private ArrayList<ServiceAddressMsgBean> dateList = new ArrayList<ServiceAddressMsgBean>();
	/**
	 * Read from the launching intent's extras; stays null when there are no extras.
	 */
	private String basicInfor;
	/**
	 * When it equals "personalInfor", tapping a row does nothing; any other value, null included,
	 * makes a tap select the address.
	 */
	private String personalInfor;
	/**
	 * The "loginMsg" preferences; the adapter writes the default address here while drawing rows,
	 * and the default request stores "useraddress" here.
	 */
	private SharedPreferenceHelper sp;
	/**
	 * 1 for ordinary loads, 2 after a default address is saved; when it is 2, the next load clears
	 * dateList before appending.
	 */
	private int comMsg = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_address);
		// Registered twice: once through BaseActivity's addActivity and once with the
		// SesApplication instance.
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView must run first, because initonClick and initData use the views it looks up.
		initView();
		initonClick();
		initData();
	}

	@Override
	public void initView() {
		sp = new SharedPreferenceHelper(this, "loginMsg");
		rl_add_address = (RelativeLayout) findViewById(R.id.rl_add_address);
		header_view = (HeaderView) findViewById(R.id.header_view);
		titlelog = (TextView) header_view.findViewById(R.id.titlelog);
		ll_left_layout = (LinearLayout) header_view
				.findViewById(R.id.ll_left_layout);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_service);
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshEnabled(false);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			basicInfor = bundle.getString("basicInfor");
			personalInfor = bundle.getString("personalInfor");
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!"personalInfor".equals(personalInfor)) {
					SharedPreferenceHelper sp = new SharedPreferenceHelper(
							ServiceAddressActivity.this, "appointedOrder");

					ServiceAddressMsgBean sAddressMsgBean = (ServiceAddressMsgBean) parent
							.getItemAtPosition(position);
					String city = sAddressMsgBean.getCity();
					String addrss = sAddressMsgBean.getAddress();
					String idAddress = sAddressMsgBean.getId();

					Bundle bundle = new Bundle();
					bundle.putString("updateaddress", "updateaddress");
					bundle.putString("city", city);
					bundle.putString("addrss", addrss);
					bundle.putString("id", idAddress);

					// The selection travels through the "appointedOrder" preferences: "address"
					// holds the city followed by the street address with no separator, and
					// "message" is set alongside it. For example, city "A" and address "B1" store
					// "AB1".
					sp.putValue("address", city + addrss);
					sp.putValue("message", "message");
					// Closes the screen right after storing, without setting a result.
					finish();
				}
			}
		});
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							View view, final int position, long id) {
						ServiceAddressMsgBean sAddressMsgBean = (ServiceAddressMsgBean) parent
								.getItemAtPosition(position);
						// The server id names the address to delete; position is kept so the row
						// can be dropped locally once the server confirms.
						String addId = sAddressMsgBean.getId();
						showUpdataDialog(getCustId(ServiceAddressActivity.this),
								addId, position);
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});
	}

	@Override
	public void initonClick() {
		rl_add_address.setOnClickListener(this);
		titlelog.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, including the first one after onCreate and any return from the
		// add and edit screen.
		super.onResume();
		if (msgAdapter != null) {
			// Emptying dateList and nulling msgAdapter makes the next success build a new adapter
			// and call setAdapter, rather than adding to stale rows.
			dateList.clear();
			msgAdapter.notifyDataSetChanged();
			msgAdapter = null;
		}
		// Resets comMsg so this load counts as an ordinary one.
		comMsg = 1;
		String userid = getCustId(this);
		getServices_address(userid);
	}

	@Override
	public void initData() {
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(int pullDirection) {
						switch (pullDirection) {
						case MODE_PULL_DOWN_TO_REFRESH:
							// A pull-down reloads from the start and replaces the current rows.
							isRefresh = true;
							pageIndex = 0;
							comMsg = 1;
							getServices_address(getCustId(ServiceAddressActivity.this));
							break;
						case MODE_DEFAULT_LOAD:
							// With isRefresh false, the existing rows are kept and the new results
							// are appended after them.
							isRefresh = false;
							pageIndex++;
							comMsg = 1;
							getServices_address(getCustId(ServiceAddressActivity.this));
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Both the title view and the add-address row open AddServiceAddressActivity with no
		// extras; the adapter's edit button opens it with "updateaddress" extras instead.
		switch (v.getId()) {
		case R.id.titlelog:
			skipActivityforClass(this, AddServiceAddressActivity.class, null);
			break;
		case R.id.rl_add_address:
			skipActivityforClass(this, AddServiceAddressActivity.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * POSTs {"userid": userid} in the postData form field and handles the reply in the callbacks.
	 * ReturnCode "0" shows the list and parses the body with Gson into ServiceAddressBean. "1"
	 * hides the list and shows the add-address row as the empty state. Any other code shows
	 * ReturnInfo as a toast. The progress dialog opened here is closed in onFinish and onFailure.
	 */
	public void getServices_address(String userid) {
		// Holds only this reply's rows; it stays empty unless ReturnCode is "0", so nothing is
		// appended in the other cases.
		final ArrayList<ServiceAddressMsgBean> list = new ArrayList<>();
		initProgressDialog();
		String urlString = "index.php?g=Inter&m=Interface&a=services_address";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);// 用户id

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "服务地址：" + response);
				JSONObject jObj;
				try {
					jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						rl_add_address.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
						Type type = new TypeToken<ServiceAddressBean>() {
						}.getType();
						Gson gson = new Gson();
						ServiceAddressBean json = gson.fromJson(response, type);
						ArrayList<ServiceAddressMsgBean> addressList = json
								.getData();
						for (int i = 0; i < addressList.size(); i++) {
							list.add(addressList.get(i));
						}
					} else if (jObj.getString("ReturnCode").equals("1")) {
						rl_add_address.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
					} else {
						toast(jObj.getString("ReturnInfo"));
					}
					// Rows are cleared first when comMsg is 2 or isRefresh is true; otherwise new
					// rows follow the old ones. For example, onResume has already emptied
					// dateList, so a first load of 3 addresses leaves exactly 3 rows.
					if (comMsg == 2) {
						dateList.clear();
					} else if (isRefresh) {
						dateList.clear();
					}
					if (list != null) {
						for (ServiceAddressMsgBean addressBean : list) {
							dateList.add(addressBean);
						}
					}
					// A new adapter, bound to dateList and to this request's userid, is built only
					// after onResume has nulled the old one.
					if (msgAdapter == null) {
						msgAdapter = new ServiceAddressAdapter(
								ServiceAddressActivity.this, dateList, userid);
						mListView.setAdapter(msgAdapter);
					} else {
						msgAdapter.notifyDataSetChanged();
					}

					if (comMsg == 2) {
						msgAdapter.notifyDataSetChanged();
					} else if (isRefresh) {
						msgAdapter.notifyDataSetChanged();
					}
					// Reached for all three ReturnCode branches, so the refresh indicator ends
					// even on the empty or error replies; a JSONException skips it.
					mPullListView.onRefreshComplete();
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
	 * Asks for confirmation first. Only the positive button sends the delete request, and it
	 * dismisses the dialog as soon as the request is started, not when the reply arrives.
	 */
	protected void showUpdataDialog(final String userid, final String id,
			final int position) {
		CustomDialogUpd.Builder builder = new CustomDialogUpd.Builder(this);
		builder.setMessage("是否删除地址");
		builder.setTitle("删除地址");
		builder.setPositiveButton("删除",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getServices_address_delete(userid, id, position);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * POSTs the address id and userid with no progress dialog. On ReturnCode "0" it removes the
	 * row at position from dateList and redraws the list without fetching it again. position must
	 * still point to the same row when the reply arrives.
	 */
	public void getServices_address_delete(String userid, String id,
			final int position) {

		String urlString = "index.php?g=Inter&m=Interface&a=delete_services_address";
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("userid", userid);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("postData", jsonObject.toString());
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.i("TAG", "删除服务地址：" + response);
				JSONObject jObj;
				try {
					jObj = new JSONObject(response.toString().trim());
					if (jObj.getString("ReturnCode").equals("0")) {
						toast(jObj.getString("ReturnInfo"));
						dateList.remove(position);
						msgAdapter.notifyDataSetChanged();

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
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Draws each address row from mList, which is the activity's dateList, and wires two buttons
	 * per row: the choice image sets that address as default, and the edit image opens
	 * AddServiceAddressActivity with the row's fields.
	 */
	public class ServiceAddressAdapter extends BaseAdapter {
		private Activity activity;
		private String userid;
		private LayoutInflater mInflater = null;
		private ArrayList<ServiceAddressMsgBean> mList;
		private SharedPreferenceHelper spAppoint;

		public ServiceAddressAdapter(Activity activity,
				ArrayList<ServiceAddressMsgBean> mList, String userid) {
			this.activity = activity;
			this.mList = mList;
			this.userid = userid;
			// getView inflates rows through mInflater, so a non-null activity is required; the
			// activity passes itself.
			if (activity != null) {
				mInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			spAppoint = new SharedPreferenceHelper(ServiceAddressActivity.this,
					"appointedOrder");
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		/**
		 * The position doubles as the item id; the server id comes from each bean's getId.
		 */
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public ImageView iv_service_next, iv_edit;
			public TextView tv_default_next, tv_default_address;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder kept in its tag, so findViewById runs only once for
			// each inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_serviceaddress_adapter, null);
				holder = new ViewHolder();
				holder.iv_service_next = (ImageView) convertView
						.findViewById(R.id.iv_service_next);
				holder.tv_default_next = (TextView) convertView
						.findViewById(R.id.tv_default_next);
				holder.tv_default_address = (TextView) convertView
						.findViewById(R.id.tv_default_address);
				holder.iv_edit = (ImageView) convertView
						.findViewById(R.id.iv_edit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Status "0" shows choice_a and hides the default label. Status "1" shows choice_b and
			// the label, and also writes this row's city plus address into the "loginMsg"
			// preferences. Any other status leaves the recycled row's image and label as they
			// were.
			String status = mList.get(position).getStatus();
			if ("0".equals(status)) {
				holder.iv_service_next.setImageResource(R.drawable.choice_a);
				holder.tv_default_next.setVisibility(View.GONE);
			} else if ("1".equals(status)) {
				holder.iv_service_next.setImageResource(R.drawable.choice_b);
				holder.tv_default_next.setVisibility(View.VISIBLE);

				String city = mList.get(position).getCity();
				String addrss = mList.get(position).getAddress();
				sp.putValue("address", city + addrss);
				sp.putValue("message", "message");
			}
			// Listeners are set again on every call, because a recycled row may now be showing a
			// different position.
			final String id = mList.get(position).getId();
			holder.iv_service_next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final String useraddress = mList.get(position).getCity()
							+ mList.get(position).getAddress();
					getServices_address_defaul(userid, id, useraddress);
				}
			});
			holder.iv_edit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String city = mList.get(position).getCity();
					String addrss = mList.get(position).getAddress();
					String idAddress = mList.get(position).getId();

					Bundle bundle = new Bundle();
					bundle.putString("updateaddress", "updateaddress");
					bundle.putString("city", city);
					bundle.putString("addrss", addrss);
					bundle.putString("id", idAddress);

					skipActivityforClass(ServiceAddressActivity.this,
							AddServiceAddressActivity.class, bundle);
				}
			});
			holder.tv_default_address.setText(mList.get(position).getCity()
					+ mList.get(position).getAddress());
			return convertView;
		}

		/**
		 * POSTs userid and id to make this address the default. On ReturnCode "0" it stores the
		 * address text under "useraddress" in "loginMsg" and under "address", along with
		 * "message", in "appointedOrder". It then toasts ReturnInfo and finishes the screen. Any
		 * other code only shows the toast.
		 */
		public void getServices_address_defaul(final String userid,
				String id, final String useraddress) {

			String urlString = "index.php?g=Inter&m=Interface&a=services_address_default";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userid", userid);
				jsonObject.put("id", id);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			params.put("postData", jsonObject.toString());
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Log.i("TAG", "服务地址：" + response);
					JSONObject jObj;
					try {
						jObj = new JSONObject(response.toString().trim());
						if (jObj.getString("ReturnCode").equals("0")) {
							sp.putValue("useraddress", useraddress);
							SharedPreferenceHelper spApp = new SharedPreferenceHelper(
									ServiceAddressActivity.this, "appointedOrder");
							spApp.putValue("address", useraddress);
							spApp.putValue("message", "message");
							Toast.makeText(activity, jObj.getString("ReturnInfo"),
									Toast.LENGTH_LONG).show();
							// Marks that a following list load must clear dateList before
							// appending.
							comMsg = 2;
							finish();
						} else {
							Toast.makeText(activity, jObj.getString("ReturnInfo"),
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable throwable) {
					Log.e("hck", " onFailure" + throwable.toString());
				}

				@Override
				public void onFinish() {

				}
			});
		}
	}
}
