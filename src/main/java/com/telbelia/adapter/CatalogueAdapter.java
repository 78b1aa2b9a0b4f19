/*
 * Feeds an expandable list of province groups, each holding city children, from one list of
 * SelectCityMsgBean. Group rows show the province name with an arrow that follows the expanded
 * state, and child rows show the city name. Tapping a child saves that city under "mapCity" in the
 * "nameCity" preferences and finishes the hosting activity, so the choice reaches the rest of the
 * app only through those preferences.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.SelectCityItemBean;
import com.telbelia.bean.SelectCityMsgBean;
import com.telbelia.db.SharedPreferenceHelper;

import java.util.ArrayList;

/**
 * 目录索引Adapter
 */
public class CatalogueAdapter extends BaseExpandableListAdapter {

	/**
	 * Group list. Each entry's getItem() holds its cities, so every group and child lookup indexes
	 * into this one list.
	 */
	private ArrayList<SelectCityMsgBean> listDate;
	private Activity activity;

	public CatalogueAdapter(Activity activity,ArrayList<SelectCityMsgBean> list) {
		// The activity is needed both to inflate rows and to finish on a tap, so a null one fails
		// here rather than at the first bind.
		if (activity == null)
			throw new NullPointerException();
		this.activity = activity;
		this.listDate = list;
	}
	public Object getChild(int groupPosition, int childPosition) {
		return listDate.get(groupPosition).getItem().get(childPosition);
	}

	/**
	 * Ids are positions within a group, so children of different groups share ids, and they stay
	 * valid only while the list order is unchanged.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return listDate.get(groupPosition).getItem().size();
	}

	public Object getGroup(int groupPosition) {
		return listDate.get(groupPosition);
	}

	public int getGroupCount() {
		return listDate.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		SelectCityMsgBean group = (SelectCityMsgBean) getGroup(groupPosition);

		// A new row is inflated on each call and convertView is ignored, so no arrow state carries
		// over between groups.
		RelativeLayout glayout = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.catatitle, null);
		ImageView iv = (ImageView) glayout.findViewById(R.id.downorup);
		TextView tv = (TextView) glayout.findViewById(R.id.girltx);

		tv.setText(group.getProvince());
		if (isExpanded) {
			iv.setImageResource(R.drawable.cata_down);
		} else {
			iv.setImageResource(R.drawable.cata_up);
		}

		return glayout;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final SelectCityItemBean child = listDate.get(groupPosition).getItem()
				.get(childPosition);
		
		RelativeLayout catalayout = (RelativeLayout) LayoutInflater.from(
				activity).inflate(R.layout.catatitle_child, null);
		TextView englishName = (TextView) catalayout
				.findViewById(R.id.tv_englishName);

		// Only the shown text is trimmed; the tap below saves getCity() as it is.
		englishName.setText(child.getCity().trim());

		catalayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 传递改变城市
				SharedPreferenceHelper spMap = new SharedPreferenceHelper(
						activity, "nameCity");
				spMap.putValue("mapCity", child.getCity());

				activity.finish();
			}
		});


		return catalayout;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
