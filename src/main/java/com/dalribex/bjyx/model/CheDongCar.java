/*
 * A simple holder pairing a rent id with a plate number and a status description. The two-argument
 * constructor leaves status_desc null until its setter is called.
 */
package com.dalribex.bjyx.model;

public class CheDongCar {
	private String rent_id;
	private String plate_no;
	private String status_desc;

	public CheDongCar(String rent_id, String plate_no) {
		this.rent_id = rent_id;
		this.plate_no = plate_no;
	}

	public CheDongCar() {
	}

	public String getRent_id() {
		return rent_id;
	}

	public void setRent_id(String rent_id) {
		this.rent_id = rent_id;
	}

	public String getPlate_no() {
		return plate_no;
	}

	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

}
