/*
 * Stores one comment record as fifteen String fields, with getters and setters and nothing else.
 * Ratings, times and identifiers are all kept as text, so any numeric comparison or date handling
 * must parse them where they are used.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class CommentMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String userid;
	private String ordersn;
	private String username;
	/**
	 * The five star fields are independent Strings. Nothing here checks their range or computes an
	 * average from them.
	 */
	private String clean_star;
	private String harmony_star;
	private String care_star;
	private String professional_star;
	private String month_meal_star;
	/**
	 * images and root_url are kept as separate fields, and this class never joins them.
	 */
	private String images;
	private String root_url;
	/**
	 * contents, hercontents and cccontents are three separate text fields, and each setter
	 * replaces only its own field.
	 */
	private String contents;
	private String hercontents;
	private String cccontents;
	/**
	 * Holds whatever text was set, with no format enforced.
	 */
	private String create_time;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getOrdersn() {
		return ordersn;
	}
	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getClean_star() {
		return clean_star;
	}
	public void setClean_star(String clean_star) {
		this.clean_star = clean_star;
	}
	public String getHarmony_star() {
		return harmony_star;
	}
	public void setHarmony_star(String harmony_star) {
		this.harmony_star = harmony_star;
	}
	public String getCare_star() {
		return care_star;
	}
	public void setCare_star(String care_star) {
		this.care_star = care_star;
	}
	public String getProfessional_star() {
		return professional_star;
	}
	public void setProfessional_star(String professional_star) {
		this.professional_star = professional_star;
	}
	public String getMonth_meal_star() {
		return month_meal_star;
	}
	public void setMonth_meal_star(String month_meal_star) {
		this.month_meal_star = month_meal_star;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getRoot_url() {
		return root_url;
	}
	public void setRoot_url(String root_url) {
		this.root_url = root_url;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getHercontents() {
		return hercontents;
	}
	public void setHercontents(String hercontents) {
		this.hercontents = hercontents;
	}
	public String getCccontents() {
		return cccontents;
	}
	public void setCccontents(String cccontents) {
		this.cccontents = cccontents;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Returns the fixed value 1L. Changing serialVersionUID would stop instances serialized
	 * earlier from being read back.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
