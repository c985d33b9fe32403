/*
 * Serializable record for one order in a list, with order, car, owner, contract, fee and status
 * fields, plus list-level values such as a count and previous and next content ids. Almost every
 * field is a String and is stored exactly as given; the three int fields default to 0. Each field
 * has a plain getter and setter, with no validation, parsing or rules across fields.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class LongOrderListData implements Serializable {

	/**
	 * Numeric-looking values such as list_count, total_fee and the counts are kept as Strings, so
	 * callers must parse them where needed.
	 */
	private String status;
	private String plate_no;
	private String differ_time;
	private String list_count;
	private String prev_content_id;
	private String next_content_id;
	/**
	 * Fields without private, like this one, are package-visible and can be set from
	 * com.dalribex.bjyx.model without the setters.
	 */
	String order_id;
	/**
	 * begin_time and end_time are raw strings; no date parsing or ordering check happens here.
	 */
	private String begin_time;
	private String end_time;
	String car_name;
	String user_nick;
	/**
	 * trade_ing_count and wait_review_count are counts held as strings, so they default to null,
	 * not zero.
	 */
	String trade_ing_count;
	String wait_review_count;
	String car_item_id;
	String rent_id;
	String order_num;
	String brand;
	String year_style;
	String picture;
	String statusDesc;
	String statusMsg;
	/**
	 * Int with package access and public accessors; it reads 0 when never set.
	 */
	int order_version;
	private String owner_consented;
	private String total_fee;
	private String protection_fee;
	/**
	 * Separate from statusDesc above, with different accessors (getStatus_desc versus
	 * getStatusDesc); nothing copies one into the other.
	 */
	private String status_desc;

	/**
	 * The getter uses order_no, which is declared further down; Java allows a field to be used in
	 * a method body before its declaration.
	 */
	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	/**
	 * Private, so unlike order_id it is reached only through getOrder_no and setOrder_no.
	 */
	private String order_no;

	private String contract_id;
	private String contract_code;
	private String car_brand;
	private String owner_name;
	private String car_picture;
	public String getStatus_desc() {
		return status_desc;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
	public String getShop_brand() {
		return shop_brand;
	}

	public void setShop_brand(String shop_brand) {
		this.shop_brand = shop_brand;
	}

	/**
	 * Declared after its accessors, like order_no; the position of the field does not matter to
	 * them.
	 */
	private String shop_brand;

	public String getOwner_consented() {
		return owner_consented;
	}

	public  String getProtection_fee() {
		return protection_fee;
	}

	public void setProtection_fee(String protection_fee) {
		this.protection_fee = protection_fee;
	}

	public void setOwner_consented(String owner_consented) {
		this.owner_consented = owner_consented;
	}
	/**
	 * total_fee and protection_fee are separate strings; nothing here sums, compares or formats
	 * them.
	 */
	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	/**
	 * Returns 0 when pay_status was never set, so an unset value cannot be told apart from a set
	 * 0.
	 */
	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	int pay_status;

	public int getRent_type() {
		return rent_type;
	}

	public void setRent_type(int rent_type) {
		this.rent_type = rent_type;
	}

	int rent_type;

	public int getOrder_version() {
		return order_version;
	}

	public void setOrder_version(int order_version) {
		this.order_version = order_version;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPlate_no() {
		return plate_no;
	}

	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}

	public String getDiffer_time() {
		return differ_time;
	}

	public void setDiffer_time(String differ_time) {
		this.differ_time = differ_time;
	}

	public String getList_count() {
		return list_count;
	}

	public void setList_count(String list_count) {
		this.list_count = list_count;
	}

	public String getPrev_content_id() {
		return prev_content_id;
	}

	public void setPrev_content_id(String prev_content_id) {
		this.prev_content_id = prev_content_id;
	}

	public String getNext_content_id() {
		return next_content_id;
	}

	public void setNext_content_id(String next_content_id) {
		this.next_content_id = next_content_id;
	}

	/**
	 * Public getter for a package-visible field: outside code reads order_id only here, while code
	 * in the same package may read the field itself.
	 */
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getCar_item_id() {
		return car_item_id;
	}

	public void setCar_item_id(String car_item_id) {
		this.car_item_id = car_item_id;
	}

	public String getRent_id() {
		return rent_id;
	}

	public void setRent_id(String rent_id) {
		this.rent_id = rent_id;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getYear_style() {
		return year_style;
	}

	public void setYear_style(String year_style) {
		this.year_style = year_style;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getTrade_ing_count() {
		return trade_ing_count;
	}

	public void setTrade_ing_count(String trade_ing_count) {
		this.trade_ing_count = trade_ing_count;
	}

	public String getWait_review_count() {
		return wait_review_count;
	}

	public void setWait_review_count(String wait_review_count) {
		this.wait_review_count = wait_review_count;
	}

	public String getContract_id() {
		return contract_id;
	}

	/**
	 * From here on, setters take camelCase parameters but write the snake_case fields; the getter
	 * names keep the snake_case form.
	 */
	public void setContract_id(String contractId) {
		this.contract_id = contractId;
	}

	public String getContract_code() {
		return contract_code;
	}

	public void setContract_code(String contractCode) {
		this.contract_code = contractCode;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String carBrand) {
		this.car_brand = carBrand;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String ownerName) {
		this.owner_name = ownerName;
	}

	public String getCar_picture() {
		return car_picture;
	}

	public void setCar_picture(String carPicture) {
		this.car_picture = carPicture;
	}
}
