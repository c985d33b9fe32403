/*
 * Holds one car entry as seven strings, including an order count, id, model name, status, plate
 * number and rent id, each behind a plain getter and setter with no checks.
 */
package com.dalribex.bjyx.model;

public class MineCarClass {
	/**
	 * Stored as a String, so the count is null rather than 0 when absent and must be parsed before
	 * any arithmetic.
	 */
	private String order_count;
	private String id;
	private String car_model_name;
	private String s;
	private String status;
	private String plate_no;
	private String rent_id;

	public String getPlate_no() {
		return plate_no;
	}

	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCar_model_name() {
		return car_model_name;
	}

	public void setCar_model_name(String car_model_name) {
		this.car_model_name = car_model_name;
	}

	public String getRent_id() {
		return rent_id;
	}

	public void setRent_id(String rent_id) {
		this.rent_id = rent_id;
	}
}
