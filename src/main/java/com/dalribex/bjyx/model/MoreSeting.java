/*
 * Holds six strings for one setting record: address, picture count, plate number, trade start
 * time, verify status and day price, each with a plain getter and setter.
 */
package com.dalribex.bjyx.model;

public class MoreSeting {
	private String address;
	private String picture_count;
	private String plate_no;
	private String start_trade_time;
	private String verify_status;
	/**
	 * The price is a String, so no number rules apply here and callers must parse it; it is null
	 * until set.
	 */
	private String day_price;

	public String getDay_price() {
		return day_price;
	}

	public void setDay_price(String day_price) {
		this.day_price = day_price;
	}

	public String getStart_trade_time() {
		return start_trade_time;
	}

	public void setStart_trade_time(String start_trade_time) {
		this.start_trade_time = start_trade_time;
	}
	
	public String getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}

	public String getPlate_no() {
		return plate_no;
	}

	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPicture_count() {
		return picture_count;
	}

	public void setPicture_count(String picture_count) {
		this.picture_count = picture_count;
	}
}
