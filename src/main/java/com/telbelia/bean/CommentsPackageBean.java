/*
 * Has the same shape as CommentBean, with a status, return code, return text, a
 * CommentPagesMsgBean page block and a list, but the list element type is CommentsPackageMsgBean.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsPackageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	/**
	 * Null until setPage runs. The getter returns the same object, so changing its fields changes
	 * this bean's paging data.
	 */
	private CommentPagesMsgBean Page;
	/**
	 * Independent of Page. Nothing ties the list size to the counts held there.
	 */
	private ArrayList<CommentsPackageMsgBean> Data;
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

	public ArrayList<CommentsPackageMsgBean> getData() {
		return Data;
	}

	public void setData(ArrayList<CommentsPackageMsgBean> data) {
		Data = data;
	}

	public CommentPagesMsgBean getPage() {
		return Page;
	}

	public void setPage(CommentPagesMsgBean page) {
		Page = page;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
