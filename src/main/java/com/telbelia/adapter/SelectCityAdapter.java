/*
 * Adapts a list of CityMsgBean to item_selectcity rows that show only each city's name. The bean's
 * id is neither displayed nor used as the row id.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.CityMsgBean;

import java.util.ArrayList;

/**
 * 城市列表, one city name per row
 */
public class SelectCityAdapter extends BaseAdapter {
    private ArrayList<CityMsgBean> mList;
    private LayoutInflater mInflater;

    public SelectCityAdapter(Activity activity, ArrayList<CityMsgBean> mList) {
        this.mList = mList;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Returns the position, not the city id; callers needing the id must read it from getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and only its text is replaced with the name at
            // this position.
            convertView = mInflater.inflate(R.layout.item_selectcity, parent, false);
        }
        TextView tv_item_select_city = (TextView) convertView.findViewById(R.id.tv_item_select_city);
        tv_item_select_city.setText(mList.get(position).getName());
        return convertView;
    }
}
