/*
 * Represents a price listing for a car: type, car and user ids, color, rent terms, price, time and
 * mile limits, and a status. All of these are strings behind plain accessors that store and return
 * values unchanged.
 */
package com.dalribex.bjyx.model;

public class PublishPrice {
	private String type;
	private String car_num;
	private String car_item_color;
	private String mile_limit;
	private String user_id;
	private String rent_content_id;
	private String rent_about;
	private String price;
	private String time_limit;
	private String id;
	private String status;
	private String rent_type_id;

	/**
	 * car_item_id is declared apart from the other fields but is defaulted in the constructor like
	 * them.
	 */
	private String car_item_id;

	/**
	 * Defaults all thirteen fields to the text "0", so a fresh object never returns null. A setter
	 * overwrites only its own field, for example setPrice("30") leaves status at "0". Passing null
	 * to a setter replaces the default.
	 */
	public PublishPrice() {
		type = "0";
		id = "0";
		user_id = "0";
		rent_content_id = "0";
		car_item_id = "0";
		car_item_color = "0";
		car_num = "0";
		rent_type_id = "0";
		rent_about = "0";
		price = "0";
		time_limit = "0";
		mile_limit = "0";
		status = "0";
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRent_content_id() {
		return rent_content_id;
	}

	public void setRent_content_id(String rent_content_id) {
		this.rent_content_id = rent_content_id;
	}

	public String getCar_item_id() {
		return car_item_id;
	}

	public void setCar_item_id(String car_item_id) {
		this.car_item_id = car_item_id;
	}

	public String getCar_item_color() {
		return car_item_color;
	}

	public void setCar_item_color(String car_item_color) {
		this.car_item_color = car_item_color;
	}

	public String getCar_num() {
		return car_num;
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getRent_type_id() {
		return rent_type_id;
	}

	public void setRent_type_id(String rent_type_id) {
		this.rent_type_id = rent_type_id;
	}

	public String getRent_about() {
		return rent_about;
	}

	public void setRent_about(String rent_about) {
		this.rent_about = rent_about;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public String getMile_limit() {
		return mile_limit;
	}

	public void setMile_limit(String mile_limit) {
		this.mile_limit = mile_limit;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
