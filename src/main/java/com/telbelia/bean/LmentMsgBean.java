/*
 * Serializable record with status, payid, period, price and date as read-only strings, plus a
 * select flag.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class LmentMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String payid;
	private String period;
	private String price;
	private String thedate;
	/**
	 * Starts false and is the only field with a setter, so it can be toggled while the loaded
	 * values stay unchanged.
	 */
	private boolean select;

	public String getStatus() {
		return status;
	}

	public String getPayid() {
		return payid;
	}

	public String getPeriod() {
		return period;
	}

	public String getPrice() {
		return price;
	}

	public String getThedate() {
		return thedate;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
