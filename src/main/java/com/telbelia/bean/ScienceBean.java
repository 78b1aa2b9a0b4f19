/*
 * Named group of ScienceMsgBean entries, the kind of list ScienceMsgAdapter displays. The list is
 * held by reference and is null until set.
 */
package com.telbelia.bean;

import java.util.ArrayList;

public class ScienceBean {
	private String name;
	private ArrayList<ScienceMsgBean> itemList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ScienceMsgBean> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<ScienceMsgBean> itemList) {
		this.itemList = itemList;
	}
}
