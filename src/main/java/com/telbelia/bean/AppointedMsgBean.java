/*
 * Carries one record of eleven fields, an int num and ten Strings, filled either through setters
 * or through one of two constructors. Nothing is parsed or validated, so values such as salary
 * stay as the text they were given.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class AppointedMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 unless it is set by the eleven-argument constructor or by setNum, because the
	 * ten-argument constructor never assigns it.
	 */
	private int num;
	private String ysid;//id
	private String name;//name
	private String age;//工作年限
	private String photo;//头像
	private String level;
	private String province;//原籍
	private String schooling;//学历
	private String salary;//薪资
	private String label;//标签
	private String workingplace;//工作地点
	
	
	/**
	 * Leaves num at 0 and every String field null until the setters run.
	 */
	public AppointedMsgBean() {
		super();
	}
	
	/**
	 * Takes level, province and photo in that order, which differs from the field declarations,
	 * where photo comes before level. For example, passing ("a","b","c","d","e","f",...) sets
	 * level to "d", province to "e" and photo to "f", not photo to "d".
	 */
	public AppointedMsgBean(String ysid, String name, String age,
			String level, String province, String photo, String schooling,
			String salary, String label, String workingplace) {
		super();
		this.ysid = ysid;
		this.name = name;
		this.age = age;
		this.level = level;
		this.province = province;
		this.photo = photo;
		this.schooling = schooling;
		this.salary = salary;
		this.label = label;
		this.workingplace = workingplace;
	}

	/**
	 * Makes the same assignments as the ten-argument constructor with num set first, so the same
	 * argument order for level, province and photo applies.
	 */
	public AppointedMsgBean(int num, String ysid, String name, String age,String level, 
			String province, String photo, String schooling, String salary,
			String label, String workingplace) {
		super();
		this.num = num;
		this.ysid = ysid;
		this.name = name;
		this.age = age;
		this.level = level;
		this.province = province;
		this.photo = photo;
		this.schooling = schooling;
		this.salary = salary;
		this.label = label;
		this.workingplace = workingplace;
	}

	
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getYsid() {
		return ysid;
	}

	public void setYsid(String ysid) {
		this.ysid = ysid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSchooling() {
		return schooling;
	}

	public void setSchooling(String schooling) {
		this.schooling = schooling;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getWorkingplace() {
		return workingplace;
	}

	public void setWorkingplace(String workingplace) {
		this.workingplace = workingplace;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
