/*
 * Feeds a grid or list with one cell per Diary, showing its drawable resource in iv_diary and its
 * text in tv_diary from the item_ediary_adapter layout.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.Diary;

import java.util.ArrayList;

/**
 * 日记页的格子: icon and name
 */
public class EDiaryAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Diary> mList;
    private LayoutInflater mInflater;

    public EDiaryAdapter(Activity activity, ArrayList<Diary> mList) {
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
        // The position serves as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then recycled, and both views are set on every call so a
        // reused row never keeps old content. getPicture is unboxed into a resource id, so each
        // Diary needs a non-null picture.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ediary_adapter, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_diary)).setImageResource(mList.get(position).getPicture());
        ((TextView) convertView.findViewById(R.id.tv_diary)).setText(mList.get(position).getMsg());
        return convertView;
    }
}
