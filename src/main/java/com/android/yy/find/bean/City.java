/*
 * Plain holder for one city entry.
 */
package com.android.yy.find.bean;

/**
 * 城市
 */
public class City {

	/**
	 * Every field is kept as a string as received, including the numeric-looking id and quantity.
	 */
	private String id;
	private String name;
	private String quantity;
	private String citycode;
	/** 拼音，热门城市为 "2" */
	private String pinyi;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getPinyi() {
		return pinyi;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}
}
