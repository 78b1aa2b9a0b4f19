package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.FecesBean;

import java.util.ArrayList;

/**
 * 大便 / 营养品 记录: time and amount per cell
 */
public class FecesAdapter extends BaseAdapter {
    private ArrayList<FecesBean> mList;
    private LayoutInflater mInflater;

    public FecesAdapter(Activity activity, ArrayList<FecesBean> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_feces, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_lifetime)).setText(mList.get(position).getTime());
        ((TextView) convertView.findViewById(R.id.tv_item_color)).setText(mList.get(position).getColor());
        return convertView;
    }
}
