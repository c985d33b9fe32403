/*
 * Holds one recommended car for a car detail screen as nine string fields, which the full
 * constructor or the setters fill and the getters return unchanged. It is Serializable but
 * declares no serialVersionUID, so the ID is derived from the class structure.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * 车辆详情推荐车辆实体类
 */
public class CarRecommend implements Serializable {
	/**
	 * 车名称
	 */
	private String car_info_name;
	/**
	 * 车信息id
	 */
	private String rent_content_id;
	/**
	 * 车距离
	 */
	private String juli;
	/**
	 * 车评论数
	 */
	private String review_count;
	/**
	 * 车价格
	 */
	private String price;
	/**
	 * 车图片url
	 */
	private String picture_url;
	/**
	 * 车置顶
	 */
	private String ordertop;
	/**
	 * 车信息地址
	 */
	private String car_url;

	private String model_name;

	/**
	 * Assigns each parameter to its field in the same order; all nine are Strings, so swapping two
	 * arguments, such as price and review_count, still compiles and stores each value in the
	 * other's field.
	 */
	public CarRecommend(String car_info_name, String rent_content_id,
						String juli, String review_count, String price, String picture_url,
						String ordertop, String car_url, String model_name) {
		this.car_info_name = car_info_name;
		this.rent_content_id = rent_content_id;
		this.juli = juli;
		this.review_count = review_count;
		this.price = price;
		this.picture_url = picture_url;
		this.ordertop = ordertop;
		this.car_url = car_url;
		this.model_name = model_name;
	}
	/**
	 * Leaves every field null, for callers that fill the object through the setters instead.
	 */
	public CarRecommend(){

	}

	public String getCar_info_name() {
		return car_info_name;
	}

	public void setCar_info_name(String car_info_name) {
		this.car_info_name = car_info_name;
	}

	public String getRent_content_id() {
		return rent_content_id;
	}

	public void setRent_content_id(String rent_content_id) {
		this.rent_content_id = rent_content_id;
	}

	/**
	 * Distance, review count and price are kept as text; nothing here parses them, so sorting or
	 * arithmetic needs a conversion first.
	 */
	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getReview_count() {
		return review_count;
	}

	public void setReview_count(String review_count) {
		this.review_count = review_count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getOrdertop() {
		return ordertop;
	}

	public void setOrdertop(String ordertop) {
		this.ordertop = ordertop;
	}

	public String getCar_url() {
		return car_url;
	}

	public void setCar_url(String car_url) {
		this.car_url = car_url;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}
}
