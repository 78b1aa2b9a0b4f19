/*
 * Binds each ScienceMsgBean to an item_pee row, writing its time into tv_item_lifetime and its
 * amount into tv_item_heat. Rows are recycled through convertView.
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
import com.telbelia.bean.ScienceMsgBean;

import java.util.ArrayList;

/**
 * 科学喂养: one cell per feeding (time and amount), same cell as the urine log
 */
public class ScienceMsgAdapter extends BaseAdapter {
    private ArrayList<ScienceMsgBean> mList;
    private LayoutInflater mInflater;

    public ScienceMsgAdapter(Activity activity, ArrayList<ScienceMsgBean> mList) {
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
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up again on each call because no holder is kept. A recycled row has
        // both texts overwritten before it is returned.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pee, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_lifetime)).setText(mList.get(position).getTime());
        ((TextView) convertView.findViewById(R.id.tv_item_heat)).setText(mList.get(position).getAmount());
        return convertView;
    }
}
