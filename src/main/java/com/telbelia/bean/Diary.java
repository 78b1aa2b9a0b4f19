/*
 * Fields are set only by the constructor and have no setters, so each cell is fixed once built.
 * picture is a boxed Integer and may be null.
 */
package com.telbelia.bean;

/** 日记页的一格：图标和名称 */
public class Diary {
	private Integer picture;
	private String msg;

	public Diary(Integer picture, String msg) {
		this.picture = picture;
		this.msg = msg;
	}

	public Integer getPicture() {
		return picture;
	}

	public String getMsg() {
		return msg;
	}
}
