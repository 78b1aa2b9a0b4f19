/*
 * Serializable named group holding a list of ItemPostpartumBean entries. The list is stored and
 * returned by reference and stays null until setItem is called.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PostpartumMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private ArrayList<ItemPostpartumBean> item;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ItemPostpartumBean> getItem() {
		return item;
	}

	public void setItem(ArrayList<ItemPostpartumBean> item) {
		this.item = item;
	}
}
