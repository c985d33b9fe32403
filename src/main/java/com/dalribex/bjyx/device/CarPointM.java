/*
 * Holds one reported position as a plain mutable bean: longitude and latitude, an update time kept
 * as text, and integer speed and course, each paired with a free-text status. Setters store values
 * unchanged, with no validation or conversion.
 */
package com.dalribex.bjyx.device;

public class CarPointM {

	/**
	 * Boxed Double, so the coordinates stay null until set.
	 */
	private Double lon;
	private Double lat;
	private String updatetime;

	/**
	 * Primitive int defaults to 0, so an unset speed or course reads the same as a real zero.
	 */
	private int speed;
	private String speed_status;

	private int course;
	private String course_status;

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getSpeed_status() {
		return speed_status;
	}

	public void setSpeed_status(String speed_status) {
		this.speed_status = speed_status;
	}

	public int getCourse() {
		return course;
	}

	public void setCourse(int course) {
		this.course = course;
	}

	public String getCourse_status() {
		return course_status;
	}

	public void setCourse_status(String course_status) {
		this.course_status = course_status;
	}

}
