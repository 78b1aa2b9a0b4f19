/*
 * Mutable pair of time and color strings, each bound to one text view by FecesAdapter and
 * PeeAdapter.
 */
package com.telbelia.bean;

public class FecesBean {
	private String time;
	private String color;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
