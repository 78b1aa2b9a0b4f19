/*
 * Holds a status, a return code, return text and a list of AppointedMsgBean records, all exposed
 * through plain getters and setters with no checks.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointedBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	/**
	 * Null until setData is called. getData hands back this same list, so changes a caller makes
	 * to it show up in the bean.
	 */
	private ArrayList<AppointedMsgBean> Data;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

	public String getReturnInfo() {
		return ReturnInfo;
	}

	public void setReturnInfo(String returnInfo) {
		ReturnInfo = returnInfo;
	}

	public ArrayList<AppointedMsgBean> getData() {
		return Data;
	}

	public void setData(ArrayList<AppointedMsgBean> data) {
		Data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
