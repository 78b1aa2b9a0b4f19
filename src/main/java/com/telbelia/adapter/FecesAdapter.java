/*
 * Lists FecesBean records: the time goes to tv_item_lifetime and the color field to a second view,
 * on a row layout chosen at construction. The public constructor uses item_feces with
 * tv_item_color. The protected one lets subclasses such as PeeAdapter reuse the same binding on
 * another layout and value view. Both view ids must exist in the chosen layout.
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
import com.telbelia.bean.FecesBean;

import java.util.ArrayList;

/**
 * 大便 / 营养品 记录: time and amount per cell
 */
public class FecesAdapter extends BaseAdapter {
    private ArrayList<FecesBean> mList;
    private LayoutInflater mInflater;
    /**
     * The layout inflated for each new row and the id of the view that receives getColor().
     */
    private int rowLayout, valueId;

    public FecesAdapter(Activity activity, ArrayList<FecesBean> mList) {
        this(activity, mList, R.layout.item_feces, R.id.tv_item_color);
    }

    /** The same cell on another row layout, whose value view has the given id. */
    protected FecesAdapter(Activity activity, ArrayList<FecesBean> mList, int rowLayout, int valueId) {
        this.mList = mList;
        this.rowLayout = rowLayout;
        this.valueId = valueId;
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows were inflated from the same rowLayout, so they already hold both views,
        // and both texts are rewritten on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(rowLayout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_lifetime)).setText(mList.get(position).getTime());
        ((TextView) convertView.findViewById(valueId)).setText(mList.get(position).getColor());
        return convertView;
    }
}
