/*
 * Serializable coupon record with id, price, full, description, start and end times, and status.
 * All values are strings with getters only, so callers must convert amounts and times themselves.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class CouponMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String price;
	private String full;
	private String description;
	private String start_time;
	private String end_time;
	private String status;

	public String getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getFull() {
		return full;
	}

	public String getDescription() {
		return description;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getStatus() {
		return status;
	}
}
