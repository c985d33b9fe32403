/*
 * A rental summary made only of string fields: dates, pickup address, package mileage and a set of
 * prices. All values are stored exactly as given, and nothing is parsed, checked or computed
 * between them.
 */
package com.dalribex.bjyx.model;

public class MyMessage {
	/**开始日期*/
	private String begin_time;
	/**结束日期*/
	private String end_time;
	/**取车地址*/
	private String address;
	/**套餐里程*/
	private String licheng;
	/**超出价*/
	private String lichent_out_price;
	/**租用费*/
	private String zuyong_price;
	/**手续费*/
	private String service_price;
	/**保险费*/
	private String baoxian_price;
	/**租赁费*/
	private String zucheng_price;
	/**
	 * This is the only field without a label comment; it is stored as given, like the others.
	 */
	private String zucheng_baozhangjin_price;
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLicheng() {
		return licheng;
	}
	public void setLicheng(String licheng) {
		this.licheng = licheng;
	}
	public String getLichent_out_price() {
		return lichent_out_price;
	}
	public void setLichent_out_price(String lichent_out_price) {
		this.lichent_out_price = lichent_out_price;
	}
	public String getZuyong_price() {
		return zuyong_price;
	}
	public void setZuyong_price(String zuyong_price) {
		this.zuyong_price = zuyong_price;
	}
	public String getService_price() {
		return service_price;
	}
	public void setService_price(String service_price) {
		this.service_price = service_price;
	}
	public String getBaoxian_price() {
		return baoxian_price;
	}
	public void setBaoxian_price(String baoxian_price) {
		this.baoxian_price = baoxian_price;
	}
	public String getZucheng_price() {
		return zucheng_price;
	}
	public void setZucheng_price(String zucheng_price) {
		this.zucheng_price = zucheng_price;
	}
	public String getZucheng_baozhangjin_price() {
		return zucheng_baozhangjin_price;
	}
	public void setZucheng_baozhangjin_price(String zucheng_baozhangjin_price) {
		this.zucheng_baozhangjin_price = zucheng_baozhangjin_price;
	}
	
}
