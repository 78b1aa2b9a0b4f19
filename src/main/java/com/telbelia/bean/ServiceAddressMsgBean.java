/*
 * Serializable read-only service address record: id, city, address text and status, all strings
 * exposed only through getters.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class ServiceAddressMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String city;
	private String address;
	private String status;

	public String getId() {
		return id;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public String getStatus() {
		return status;
	}
}
