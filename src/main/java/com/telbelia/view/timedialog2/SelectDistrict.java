/*
 * Shows a popup with two linked wheels: provinces, and the cities of the selected province. They
 * are filled from the data ObjectUtil.loadAccount reads, and the chosen place is written into a
 * TextView. Turning the province wheel calls update, which rebuilds the city adapter, resets the
 * city wheel to 0 and recomputes the address through disUpdate. Turning the city wheel calls
 * disUpdate alone. The flag set by disUpdate tells onClick whether a city can be read. On submit,
 * a chosen city's name and id are also stored in shared preferences.
 */
package com.telbelia.view.timedialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telbelia.R;
import com.telbelia.bean.SelectCityBean;
import com.telbelia.bean.SelectCityItemBean;
import com.telbelia.bean.SelectCityMsgBean;
import com.telbelia.db.SharedPreferenceHelper;

import java.util.ArrayList;

public class SelectDistrict extends PopupWindow implements View.OnClickListener{
	private View mMenuView;
	private WheelView1 pro;
	private WheelView1 city;
	private Button btn_submit;
	private Button btn_cancel;
	private Activity mContext;
	private ArrayList<SelectCityMsgBean> prAsData;
	private ArrayList<SelectCityItemBean> crAsData;
	private ProvWheelAdapter proAdapter;
	private CityWheelAdapter cityAdapter;
	private String[] dateType;
	private TextView etInput;
	private ViewFlipper viewfipper;
	SelectCityBean checkList;
	int flag = 0;
	String address;
	private SharedPreferenceHelper spMsg;
	public SelectDistrict(Activity context, TextView et,SharedPreferenceHelper sp) {
		super(context);
		this.mContext = context;
		this.etInput = et;
		this.spMsg = sp;
		dateType = mContext.getResources().getStringArray(R.array.area);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.area, null);
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pro = (WheelView1) mMenuView.findViewById(R.id.province);
		city = (WheelView1) mMenuView.findViewById(R.id.city);
		btn_submit = (Button) mMenuView.findViewById(R.id.submit);
		btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		OnWheelChangedListener1 listener = new OnWheelChangedListener1() {
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				update(newValue);
			}
		};
		// update(0) below reads index 0 of prAsData, so the loaded data needs at least one
		// province here.
		checkList=ObjectUtil.loadAccount(context);
		prAsData=checkList.getData();
		proAdapter = new ProvWheelAdapter(context, prAsData);
		proAdapter.setTextType("");
		pro.setViewAdapter(proAdapter);
		int index = 0;
		pro.setCurrentItem(index);
		pro.addChangingListener(listener);
		// The province listener is attached after setCurrentItem, so the city wheel for the first
		// province is filled by this explicit call.
		update(index);
		viewfipper.addView(mMenuView);
		// The flipper holds only mMenuView, so starting it in showAtLocation keeps showing that
		// same view.
		viewfipper.setFlipInterval(6000000);
		this.setContentView(viewfipper);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.update();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	/**
	 * Takes a province index, loads that province's cities into a new adapter and selects city 0.
	 * listener1 is passed to addChangingListener on every call.
	 */
	private void update(int id) {
		crAsData=prAsData.get(id).getItem();
		cityAdapter= new CityWheelAdapter(mContext, crAsData);
		cityAdapter.setTextType("");
		city.setViewAdapter(cityAdapter);
		int index = 0;
		city.setCurrentItem(index);
		disUpdate(index);
		city.addChangingListener(listener1);		
	}
	
	OnWheelChangedListener1 listener1 =new OnWheelChangedListener1() {
		
		@Override
		public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
			disUpdate(newValue);
		}
	};

	// flag is 1 while the selected province has no cities
	private void disUpdate(int id){
		// A null or empty city list gives the province name alone and flag 1. Otherwise the
		// province and city names are joined with no separator, so province A with city B gives
		// "AB", and flag is 0.
		if(crAsData!=null&&crAsData.size()>0){
			address = prAsData.get(pro.getCurrentItem())
					.getProvince()
					+ crAsData.get(
							city.getCurrentItem()).getCity();
			flag=0;
		}else{
			address = prAsData.get(pro.getCurrentItem())
					.getProvince();
			flag=1;
		}
	}

	@Override
	public void onClick(View v) {
		// 取消：不写入所选地区
		if (v == btn_cancel) {
			dismiss();
			return;
		}
		// Flag 1 means the province has no cities, so only the province name is shown and nothing
		// is stored in preferences.
		if(flag==1){
			address = prAsData.get(pro.getCurrentItem())
					.getProvince();
		}else{
			// With cities present, the shown text is the city name alone, not the joined address
			// from disUpdate.
			address = crAsData.get(city.getCurrentItem())
					.getCity();
			// For each entry whose name matches the selection, this writes the name under
			// strCityid and the current city's id under cityid. Duplicate names rewrite the same
			// values.
			for(int i=0;i<crAsData.size();i++){
				if(address.equals(crAsData.get(i).getCity())){
					spMsg.putValue("strCityid", address);
					spMsg.putValue("cityid",crAsData.get(city.getCurrentItem()).getCityid());
				}
			}
		}
		etInput.setText(address);
		dismiss();
	}
	
}
