/*
 * Shows FecesBean time and color values on the item_pee row, with the value in tv_item_heat, by
 * reusing FecesAdapter's binding.
 */
package com.telbelia.adapter;

import android.app.Activity;

import com.telbelia.R;
import com.telbelia.bean.FecesBean;

import java.util.ArrayList;

/**
 * 小便 记录: time and amount per cell
 */
public class PeeAdapter extends FecesAdapter {

    public PeeAdapter(Activity activity, ArrayList<FecesBean> mList) {
        super(activity, mList, R.layout.item_pee, R.id.tv_item_heat);
    }
}
