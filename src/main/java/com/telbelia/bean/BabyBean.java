/*
 * Holds a status, a return code, return text and a list of BabyMsgBean records behind unchecked
 * getters and setters, with the same shape as the other list wrapper beans in this package.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	private ArrayList<BabyMsgBean> Data;
	
	public String getStatus() {
		return Status;
	}
	
	/**
	 * The field names start with a capital letter, so the lowercase parameter does not shadow the
	 * field and no "this." is needed.
	 */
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
	
	public ArrayList<BabyMsgBean> getData() {
		return Data;
	}
	
	public void setData(ArrayList<BabyMsgBean> data) {
		Data = data;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
