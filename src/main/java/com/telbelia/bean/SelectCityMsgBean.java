/*
 * Serializable read-only group of cities under one province. getItem returns the list itself, so
 * changes made to it affect this object.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectCityMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String province;
	private ArrayList<SelectCityItemBean> item;

	public String getProvince() {
		return province;
	}

	public ArrayList<SelectCityItemBean> getItem() {
		return item;
	}
}
