/*
 * Serializable read-only pair of a city name and its id, used as one entry in SelectCityMsgBean's
 * list.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class SelectCityItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city;
	private String cityid;

	public String getCity() {
		return city;
	}

	public String getCityid() {
		return cityid;
	}
}
