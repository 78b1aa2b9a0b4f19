/*
 * Serializable named group of ItemServicetypeBean entries. The list is kept and returned by
 * reference, so callers share one list, and it is null until setItem is called.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServicetypeMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private ArrayList<ItemServicetypeBean> item;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ItemServicetypeBean> getItem() {
		return item;
	}

	public void setItem(ArrayList<ItemServicetypeBean> item) {
		this.item = item;
	}
}
