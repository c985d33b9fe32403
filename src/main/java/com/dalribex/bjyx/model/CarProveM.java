/*
 * Holds one car certification record as plain string fields: brand, picture, plate, year, mileage,
 * address, licence and insurance image paths, and a review status with its description and
 * rejection message. Every getter and setter reads or writes its field directly with no checks or
 * conversion, so values come back exactly as set and unset fields return null.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes the class ID from its structure,
 * and that ID changes whenever a field or member is added, removed or retyped.
 */
public class CarProveM implements Serializable{

	/**
	 * Every field is a String, including year and mileage, so nothing here parses or range-checks
	 * them; callers must convert numeric values themselves.
	 */
	private String cert_id;
	private String user_id;
	private String car_brand_name;
	private String car_pic_path;
	private String car_plate_no;
	private String car_year;
	private String car_mile;
	private String car_address;
	private String car_vehicle_license_path;
	private String car_insurance_path;
	/**
	 * reject_msg, verify_status and verify_status_desc are stored independently; setting the
	 * status does not update its description or clear the rejection message.
	 */
	private String reject_msg;
	private String verify_status;
	private String verify_status_desc;
	
	
	public String getCert_id() {
		return cert_id;
	}
	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCar_brand_name() {
		return car_brand_name;
	}
	public void setCar_brand_name(String car_brand_name) {
		this.car_brand_name = car_brand_name;
	}
	public String getCar_pic_path() {
		return car_pic_path;
	}
	public void setCar_pic_path(String car_pic_path) {
		this.car_pic_path = car_pic_path;
	}
	
	public String getCar_plate_no() {
		return car_plate_no;
	}
	public void setCar_plate_no(String car_plate_no) {
		this.car_plate_no = car_plate_no;
	}
	public String getCar_year() {
		return car_year;
	}
	public void setCar_year(String car_year) {
		this.car_year = car_year;
	}
	public String getCar_mile() {
		return car_mile;
	}
	public void setCar_mile(String car_mile) {
		this.car_mile = car_mile;
	}
	public String getCar_address() {
		return car_address;
	}
	public void setCar_address(String car_address) {
		this.car_address = car_address;
	}
	public String getCar_vehicle_license_path() {
		return car_vehicle_license_path;
	}
	public void setCar_vehicle_license_path(String car_vehicle_license_path) {
		this.car_vehicle_license_path = car_vehicle_license_path;
	}
	public String getCar_insurance_path() {
		return car_insurance_path;
	}
	public void setCar_insurance_path(String car_insurance_path) {
		this.car_insurance_path = car_insurance_path;
	}
	public String getReject_msg() {
		return reject_msg;
	}
	public void setReject_msg(String reject_msg) {
		this.reject_msg = reject_msg;
	}
	public String getVerify_status() {
		return verify_status;
	}
	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}
	public String getVerify_status_desc() {
		return verify_status_desc;
	}
	public void setVerify_status_desc(String verify_status_desc) {
		this.verify_status_desc = verify_status_desc;
	}
	
}
