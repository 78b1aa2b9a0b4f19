/*
 * Offers a quick-order form: the contact name and phone fields are prefilled from the "loginMsg"
 * preferences, and the submit button checks them before opening QuickOrderActivity. On submit the
 * trimmed values are first written to the "ecombo_order" preferences and put in a bundle with a
 * "quickorder" marker, and only then validated, so the stored values reflect the last attempt even
 * when validation stops it. Views, the listener and the prefill are set up in that order from
 * onActivityCreated.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.HomeActivity;
import com.telbelia.activity.QuickOrderActivity;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.HeaderView;

public class QuickOrderFragment extends BaseFragment {

	private View view;
	private HeaderView headerView;
	private ImageView iv_middle;
	private TextView middleText;
	private ImageView leftImage;
	private LinearLayout ll_left_layout;
	private ImageView right_pic;
	private TextView leftText;
	private TextView titlelog;
	/**
	 * Host activity, kept only when it is a HomeActivity.
	 */
	private Activity activity;
	private EditText linkman;//联系人
	private EditText subphonemsg;//电话号码
	private TextView tv_submit_order;
	/**
	 * Preferences "ecombo_order", which receive strPerson and strTel on each submit press.
	 */
	private SharedPreferenceHelper sporder;
	private SharedPreferenceHelper sp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.subquickorder, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initonClick();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		if(getActivity() instanceof HomeActivity) {
			activity = getActivity();
		}

		// The header is looked up in the host activity; this screen hides each header part it
		// looks up except the title.
		headerView = (HeaderView) getActivity().findViewById(R.id.header_view);

		middleText = (TextView) headerView.findViewById(R.id.middleText);
		middleText.setVisibility(View.VISIBLE);
		middleText.setText("快速下单");

		iv_middle = (ImageView) headerView.findViewById(R.id.iv_middle);
		iv_middle.setVisibility(View.GONE);

		leftText = (TextView) headerView.findViewById(R.id.tv_left);
		leftText.setVisibility(View.GONE);
		leftImage = (ImageView) headerView
				.findViewById(R.id.header_left_arrow);
		leftImage.setVisibility(View.GONE);
		ll_left_layout = (LinearLayout) headerView
				.findViewById(R.id.ll_left_layout);

		right_pic = (ImageView) headerView.findViewById(R.id.header_right_pic);
		right_pic.setVisibility(View.GONE);
		right_pic.setImageResource(R.drawable.ic_launcher);

		titlelog = (TextView) headerView.findViewById(R.id.titlelog);
		titlelog.setVisibility(View.GONE);
		linkman = (EditText)view.findViewById(R.id.et_sub_linkman);
		subphonemsg = (EditText)view.findViewById(R.id.et_sub_phonemsg);

		tv_submit_order = (TextView)view.findViewById(R.id.tv_submit_order);
		sporder = new SharedPreferenceHelper(activity, "ecombo_order");
	}

	@Override
	public void initData() {
		sp = new SharedPreferenceHelper(activity, "loginMsg");
		String name = sp.getValue("name");
		String tel = sp.getValue("tel");
		// Fields are filled unconditionally first; the checks below set the same values again, the
		// phone only when a duedate is stored.
		linkman.setText(name);
		subphonemsg.setText(tel);
		if(StringUtil.isNotEmpty(name)){
			linkman.setText(name);
		}
		if(StringUtil.isNotEmpty(sp.getValue("duedate"))){
			subphonemsg.setText(tel);
		}
	}

	@Override
	public void initonClick() {
		tv_submit_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit_order: //提交订单
			String strPerson = linkman.getText().toString().trim();
			String strTel = subphonemsg.getText().toString().trim();
			// Values are saved before validation, so even rejected input is stored.
			sporder.putValue("strPerson",strPerson);
			sporder.putValue("strTel",strTel);
				Bundle bundle = new Bundle();
				bundle.putString("quickorder", "quickorder");
			bundle.putString("strPerson", strPerson);
			bundle.putString("strTel", strTel);
			// Checks stop at the first failure with a toast: empty name, empty phone,
			// StringUtil.isPhone, then a length of exactly 11; each break leaves the switch and
			// skips navigation.
			if(StringUtil.isEmpty(strPerson)) {
				toast("请填写联系人姓名！");
				break;
			}
			if(StringUtil.isEmpty(strTel)){
				toast("请填写联系人电话号码！");
				break;
			}
			if(!StringUtil.isPhone(strTel)){
				toast("手机号码格式不对！");
				break;
			}
			if(strTel.length() != 11){
				toast("手机号码格式不对！");
				break;
			}
			// Reached only when all four checks pass; the bundle carries the marker plus both
			// values.
			skipActivityforClass(activity, QuickOrderActivity.class, bundle);
			break;
		default:
			break;
		}
	}

}
