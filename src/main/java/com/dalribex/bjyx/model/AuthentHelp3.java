/*
 * Bean pairing a Review object with a plate number and a from string, exposed through getters and
 * setters.
 */
package com.dalribex.bjyx.model;

public class AuthentHelp3 {
	private Review review;
	private String plate_no;
	private String from;
	public String getPlate_no() {
		return plate_no;
	}
	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public Review getReview() {
		return review;
	}
	public void setReview(Review review) {
		this.review = review;
	}
}
