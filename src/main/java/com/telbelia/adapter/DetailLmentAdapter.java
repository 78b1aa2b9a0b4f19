/*
 * Shows installment periods as paid or unpaid with their price and due date, and keeps the unpaid
 * periods chosen for payment in hashMap, keyed by row position. getView both draws rows and, as a
 * side effect, auto-selects unpaid rows into the map up to unpaidCount. DetailClick toggles a
 * row's select flag and its map entry on tap, and getMsg joins the chosen payids for the caller.
 * Because selection is filled in while rows are bound, getMsg covers only rows already drawn, and
 * the binding order decides which rows get picked.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.LmentMsgBean;
import com.telbelia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 详情Adapter
 *
 */
public class DetailLmentAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mInflater = null;
    private ArrayList<LmentMsgBean> mList;
    /**
     * unpaidCount caps how many rows getView adds to hashMap on its own, and autoAdded counts those
     * additions. autoAdded never goes down, so once it reaches unpaidCount no more rows are
     * auto-added.
     */
    private int unpaidCount;
    private int autoAdded = 0;
    /**
     * Starts at "1". The first bound unpaid row whose payid is "1" switches it to "2", and nothing
     * sets it back, so from then on unpaid rows with any other payid show no checkbox and are not
     * auto-added.
     */
    private String isTranche = "1";
    /**
     * Keys are the row position as a string. Values are the row's getPayid().
     */
    private HashMap<String, String> hashMap;

    public DetailLmentAdapter(Activity activity,
                              ArrayList<LmentMsgBean> mList, int unpaidCount) {
        this.activity = activity;
        this.mList = mList;
        this.unpaidCount = unpaidCount;
        if (activity != null)
            mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hashMap = new HashMap<>();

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

    /**
     * Joins the map's values with commas and cuts the trailing comma; an empty map gives "".
     * HashMap order is unspecified, so positions 0 and 2 holding payids "7" and "9" may give "7,9"
     * or "9,7".
     */
    public String getMsg() {
        StringBuilder sb = new StringBuilder();
        if (hashMap.size() != 0) {
            Iterator<Map.Entry<String, String>> iter = hashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String payidValue = entry.getValue();
                sb.append(payidValue);
                sb.append(",");
            }
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
        return "";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = (RelativeLayout) mInflater.inflate(
                    R.layout.item_detaillment_adapter, parent, false);
            holder = new ViewHolder();

            holder.tv_lment_issue = (TextView) convertView
                    .findViewById(R.id.tv_lment_issue);
            holder.tv_issue_lment_pay = (TextView) convertView
                    .findViewById(R.id.tv_issue_lment_pay);
            holder.tv_up_to_date = (TextView) convertView
                    .findViewById(R.id.tv_up_to_date);
            holder.iv_lment_combo = (ImageView) convertView
                    .findViewById(R.id.iv_lment_combo);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A status other than "0" or "1" matches neither branch, so a reused row keeps the
        // previous row's period text, price and checkbox; only the date below is rewritten.
        String status = mList.get(position).getStatus();
        String strPayid = mList.get(position).getPayid();
        if("0".equals(status)){//未支付
            holder.tv_lment_issue.setText(mList.get(position).getPeriod() + "未付");
            holder.tv_issue_lment_pay.setTextColor(activity.getResources().getColor(R.color.red2));
            holder.tv_issue_lment_pay.setText(Html.fromHtml("￥" + mList.get(position).getPrice()));

            // A recycled row may have hidden its checkbox for a paid period.
            holder.iv_lment_combo.setVisibility(View.VISIBLE);
            // isSelect() true means the user took this row out; a re-bind keeps it out.
            boolean deselected = mList.get(position).isSelect();
            // isTranche is set to "2" before the check below, so this row then takes the else
            // branch. It is added to the map only here, not twice.
            if ("1".equals(strPayid)) {
                isTranche = "2";
                holder.iv_lment_combo.setImageResource(deselected ? R.drawable.choice_a : R.drawable.choice_b);
                // A re-bind of the same position, for example after scrolling, finds its key in
                // the map and does not count against the allowance again.
                if (!deselected && autoAdded < unpaidCount && !hashMap.containsKey("" + position)) {
                    autoAdded++;
                    hashMap.put("" + position, mList.get(position).getPayid());
                }
                // Only rows that get a listener here or in the branch below react to taps. Hidden
                // rows in the else branch keep whatever listener their reused view had.
                holder.iv_lment_combo.setOnClickListener(new DetailClick(holder.iv_lment_combo,mList.get(position),position));

            }
            // While no payid-"1" row has been bound, every unpaid row is shown as chosen and
            // added, up to unpaidCount rows.
            if (!"2".equals(isTranche)) {
                holder.iv_lment_combo.setImageResource(deselected ? R.drawable.choice_a : R.drawable.choice_b);
                holder.iv_lment_combo.setOnClickListener(new DetailClick(holder.iv_lment_combo,mList.get(position),position));
                if (!deselected && autoAdded < unpaidCount && !hashMap.containsKey("" + position)) {
                    autoAdded++;
                    hashMap.put("" + position, mList.get(position).getPayid());
                }
            } else {
                if("1".equals(strPayid)){
                    holder.iv_lment_combo.setImageResource(deselected ? R.drawable.choice_a : R.drawable.choice_b);
                } else {
                    // INVISIBLE keeps the checkbox's space, so row contents stay aligned whether
                    // or not it shows. choice_a is also set so a later reuse starts from the
                    // unchosen image.
                    holder.iv_lment_combo.setVisibility(View.INVISIBLE);
                    holder.iv_lment_combo.setImageResource(R.drawable.choice_a);
                }

            }
        } else if ("1".equals(status)) {//已支付
            // Paid periods are never selectable: the box is hidden and set to the unchosen image,
            // and nothing is added to the map.
            holder.iv_lment_combo.setImageResource(R.drawable.choice_a);
            holder.iv_lment_combo.setVisibility(View.INVISIBLE);
            holder.tv_lment_issue.setText(mList.get(position).getPeriod() + "已付");
            holder.tv_issue_lment_pay.setTextColor(activity.getResources().getColor(R.color.gray2));
            holder.tv_issue_lment_pay.setText(Html.fromHtml("￥" + mList.get(position).getPrice()));
        }

        // The date is cleared when empty so a reused row does not show the previous row's date.
        if (StringUtil.isNotEmpty(mList.get(position).getThedate())) {
            holder.tv_up_to_date.setText("截止至"
                    + Html.fromHtml(mList.get(position).getThedate()));
        } else {
            holder.tv_up_to_date.setText("");
        }

        return convertView;
    }

    /*
     * 单击
     */

    class DetailClick implements View.OnClickListener {

        /**
         * Holds the checkbox view, bean and position captured at bind time, so a tap updates the
         * row that was bound when this listener was set.
         */
        private ImageView lment_combo;
        private LmentMsgBean lmentMsgBean;
        private int position;

        public DetailClick(ImageView lment, LmentMsgBean lmentMsgBean,
                           int position) {
            this.lment_combo = lment;
            this.lmentMsgBean = lmentMsgBean;
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            // A tap on a chosen row sets the bean's flag, shows choice_a and removes its key; a
            // tap on an unchosen row reverses all three. The flag lives on the bean, so getView
            // draws the same state after scrolling. Choosing by tap ignores unpaidCount and leaves
            // autoAdded unchanged.
            if (!lmentMsgBean.isSelect()) {
                lmentMsgBean.setSelect(true);
                lment_combo.setImageResource(R.drawable.choice_a);
                if (hashMap.size() != 0) {
                    hashMap.remove("" + position);
                }
            } else {
                lmentMsgBean.setSelect(false);
                hashMap.put("" + position, lmentMsgBean.getPayid());
                lment_combo.setImageResource(R.drawable.choice_b);
            }

        }
    }

    private static class ViewHolder {
        public TextView tv_lment_issue;
        public TextView tv_issue_lment_pay;
        public TextView tv_up_to_date;
        public ImageView iv_lment_combo;
    }

}
