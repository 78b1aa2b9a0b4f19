/*
 * Stores one record of fourteen String fields: an id, a type_id, three ys_ values, a description,
 * and four numbered title and content pairs. Only getters and setters are present, so every value
 * stays as text, and no pairing or ordering of the four sections is enforced.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class HerlevelMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type_id;//分类id
	private String ys_level;//阿姨等级
	private String ys_price;//等级单价
	/**
	 * Kept as text like ys_price, and nothing here guarantees that either value is numeric, so any
	 * arithmetic must parse them first.
	 */
	private String ys_day;//上户天数
	private String description;//描述
	/**
	 * Each sN_title has a matching sN_content for N from 1 to 4. The setters are separate, so
	 * setting a title does not touch its content.
	 */
	private String s1_title;//适合人数
	private String s1_content;
	private String s2_title;//适合床位
	private String s2_content;
	private String s3_title;//室内要求
	private String s3_content;
	private String s4_title;//特殊要求
	private String s4_content;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getYs_level() {
		return ys_level;
	}
	public void setYs_level(String ys_level) {
		this.ys_level = ys_level;
	}
	public String getYs_price() {
		return ys_price;
	}
	public void setYs_price(String ys_price) {
		this.ys_price = ys_price;
	}
	public String getYs_day() {
		return ys_day;
	}
	public void setYs_day(String ys_day) {
		this.ys_day = ys_day;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getS1_title() {
		return s1_title;
	}
	public void setS1_title(String s1_title) {
		this.s1_title = s1_title;
	}
	public String getS1_content() {
		return s1_content;
	}
	public void setS1_content(String s1_content) {
		this.s1_content = s1_content;
	}
	public String getS2_title() {
		return s2_title;
	}
	public void setS2_title(String s2_title) {
		this.s2_title = s2_title;
	}
	public String getS2_content() {
		return s2_content;
	}
	public void setS2_content(String s2_content) {
		this.s2_content = s2_content;
	}
	public String getS3_title() {
		return s3_title;
	}
	public void setS3_title(String s3_title) {
		this.s3_title = s3_title;
	}
	public String getS3_content() {
		return s3_content;
	}
	public void setS3_content(String s3_content) {
		this.s3_content = s3_content;
	}
	public String getS4_title() {
		return s4_title;
	}
	public void setS4_title(String s4_title) {
		this.s4_title = s4_title;
	}
	public String getS4_content() {
		return s4_content;
	}
	public void setS4_content(String s4_content) {
		this.s4_content = s4_content;
	}
	/**
	 * Returns the constant 1L, which is this class's serialization version.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
