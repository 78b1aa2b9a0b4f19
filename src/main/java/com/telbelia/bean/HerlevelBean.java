/*
 * Holds a status, return code, return text and a list of HerlevelMsgBean records through plain
 * accessors.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HerlevelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	/**
	 * Null until setData is called, so iterating getData on a fresh bean throws a
	 * NullPointerException.
	 */
	private ArrayList<HerlevelMsgBean> Data;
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
	
	public ArrayList<HerlevelMsgBean> getData() {
		return Data;
	}
	
	public void setData(ArrayList<HerlevelMsgBean> data) {
		Data = data;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
