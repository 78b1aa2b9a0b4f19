/*
 * Holds a status, return code, return text and a list of ContractMsgBean records. Its getters and
 * setters store and return values unchanged.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	private ArrayList<ContractMsgBean> Data;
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

	public ArrayList<ContractMsgBean> getData() {
		return Data;
	}

	public void setData(ArrayList<ContractMsgBean> data) {
		Data = data;
	}

	/**
	 * This method is static and returns the constant 1L, so it reports the class's serialization
	 * version rather than anything about an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
