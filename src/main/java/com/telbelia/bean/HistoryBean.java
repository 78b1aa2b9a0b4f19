/*
 * Holds a status, return code, return text and a list of HistoryMsgBean records behind plain
 * getters and setters.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	private ArrayList<HistoryMsgBean> Data;
	/**
	 * Does the same as the default constructor would, leaving every field null.
	 */
	public HistoryBean() {
		super();
	}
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
	public ArrayList<HistoryMsgBean> getData() {
		return Data;
	}
	/**
	 * Stores the given list by reference, so later changes the caller makes to it show through
	 * getData.
	 */
	public void setData(ArrayList<HistoryMsgBean> data) {
		Data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
