/*
 * Lists service packages and styles each row by type_id. "1", "2" and "3" each pick a matching
 * background, icon and button with a booking label, and "0" picks a fourth set with a consulting
 * label and a text price in place of an amount. Tapping the row's button first saves the package's
 * id, type, level, price and description in the "ecombo_order" preferences. It then opens
 * SubscribeActivity with the package, or the phone dialer for type "0". Rows are reused through a
 * ViewHolder kept as the tag.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.SubscribeActivity;
import com.telbelia.bean.HerlevelMsgBean;
import com.telbelia.db.SharedPreferenceHelper;

import java.util.ArrayList;

/**
 * E保套餐
 */
public class EComboAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mInflater = null;
    private ArrayList<HerlevelMsgBean> mList;
    /**
     * Sent as both key and value of a Bundle extra to SubscribeActivity, so the caller picks the
     * name of the flag that screen receives.
     */
    private String msg;

    public EComboAdapter(Activity activity,
                         ArrayList<HerlevelMsgBean> mList,String message) {
        this.activity = activity;
        this.mList = mList;
        this.msg=message;
        if (activity != null)
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = (RelativeLayout) mInflater.inflate(
                    R.layout.item_ecombo_adapter, null);
            holder = new ViewHolder();

            holder.tv_item_price = (TextView) convertView
                    .findViewById(R.id.tv_item_price);
            holder.rl_combo = (RelativeLayout) convertView
                    .findViewById(R.id.rl_combo);
            holder.item_combo_adapter = (RelativeLayout) convertView
                    .findViewById(R.id.item_combo_adapter);
            holder.tv_item_e = (TextView) convertView.findViewById(R.id.tv_item_e);
            holder.tv_imm_order = (TextView) convertView.findViewById(R.id.tv_imm_order);
            holder.tv_item_select = (TextView) convertView.findViewById(R.id.tv_item_select);
            holder.imageview = (ImageView) convertView
                    .findViewById(R.id.imageview);
            holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HerlevelMsgBean herlevel = mList.get(position);
        final String type_id = herlevel.getType_id();

        // A type_id outside "0" to "3" matches no branch, so a reused row keeps the previous row's
        // drawables and button label.
        if ("1".equals(type_id)) {
            holder.rl_combo.setBackgroundResource(R.drawable.grade_bg_1);
            holder.imageview.setImageResource(R.drawable.grade_icon_1);
            holder.item_combo_adapter
                    .setBackgroundResource(R.drawable.grade_buttom_k154_1);
            holder.tv_imm_order.setBackgroundResource(R.drawable.grade_buttom_appointment_1);
            holder.tv_imm_order.setText("立即预约");
        } else if ("2".equals(type_id)) {
            holder.rl_combo.setBackgroundResource(R.drawable.grade_bg_2);
            holder.imageview.setImageResource(R.drawable.grade_icon_2);
            holder.item_combo_adapter
                    .setBackgroundResource(R.drawable.grade_buttom_k154_2);
            holder.tv_imm_order.setBackgroundResource(R.drawable.grade_buttom_appointment_2);
            holder.tv_imm_order.setText("立即预约");
        } else if ("3".equals(type_id)) {
            holder.rl_combo.setBackgroundResource(R.drawable.grade_bg_3);
            holder.imageview.setImageResource(R.drawable.grade_icon_3);
            holder.item_combo_adapter
                    .setBackgroundResource(R.drawable.grade_buttom_k154_3);
            holder.tv_imm_order.setBackgroundResource(R.drawable.grade_buttom_appointment_3);
            holder.tv_imm_order.setText("立即预约");
        } else if ("0".equals(type_id)){
            holder.rl_combo.setBackgroundResource(R.drawable.grade_bg_4);
            holder.imageview.setImageResource(R.drawable.grade_icon_4);
            holder.item_combo_adapter.setBackgroundResource(R.drawable.grade_buttom_k154_4);
            holder.tv_imm_order.setBackgroundResource(R.drawable.grade_buttom_appointment_4);
            holder.tv_imm_order.setText("立即咨询");
        }

        // A new listener is set on every bind and captures this row's herlevel and type_id, so a
        // reused row acts on its current package.
        holder.tv_imm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package fields are written before either kind of navigation, so they are
                // stored even when only the dialer opens.
                SharedPreferenceHelper sp = new SharedPreferenceHelper(activity, "ecombo_order");
                sp.putValue("ysid", herlevel.getId());
                sp.putValue("type_id", herlevel.getType_id());
                sp.putValue("ys_level", herlevel.getYs_level());
                sp.putValue("ys_price", herlevel.getYs_price());
                sp.putValue("description", herlevel.getDescription());

                // Compared against "0", equalsIgnoreCase acts the same as equals, so every type
                // except "0" goes to booking.
                if(!"0".equalsIgnoreCase(type_id)){
                    Bundle bun = new Bundle();
                    bun.putString(msg, msg);
                    // The whole bean goes in as a Serializable extra, so HerlevelMsgBean must stay
                    // Serializable for this launch to work.
                    bun.putSerializable("herlevelMsg", herlevel);
                    Intent intent = new Intent(activity,SubscribeActivity.class);
                    intent.putExtras(bun);
                    activity.startActivity(intent);
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent tel = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:400-0000-000"));
                    tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(tel);
                }

            }
        });
        holder.tv_item_e.setText(mList.get(position).getYs_level());

        // Every type except "0" shows its numeric price with a currency sign, while "0" shows a
        // fixed on-demand pricing text.
        if (!"0".equals(type_id)) {
            holder.tv_item_price.setText("￥" + herlevel.getYs_price());
        }else {
            holder.tv_item_price.setText("按需定价");
        }

        holder.tv_item_select.setText(herlevel.getDescription());

        return convertView;
    }

    private static class ViewHolder {
        public TextView tv_item_price;
        public RelativeLayout rl_combo;
        public RelativeLayout item_combo_adapter;
        public TextView tv_item_e;
        public TextView tv_imm_order;
        public TextView tv_item_select;
        public TextView tv_msg;
        public ImageView imageview;
    }

}
