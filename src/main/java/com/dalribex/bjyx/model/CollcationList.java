/*
 * Holds the display data for one car in a list: picture, brand, rating, price, distance, location,
 * rental options and owner status, mostly as strings with getters and setters. Accessors read and
 * write fields directly with no checks or conversion. Several fields start with fixed defaults, so
 * an object that is only partly filled returns those values; the other fields return null until
 * set.
 */
package com.dalribex.bjyx.model;

/**
 * Unlike the neighbouring Serializable models, this class does not implement Serializable, so Java
 * object serialization cannot write it as it stands.
 */
public class CollcationList {

	/**
	 * Fields declared without an access modifier are package-private, so other classes in this
	 * package can read and write them directly, bypassing the accessors.
	 */
	String picture_url;// 车辆图片列表
	String carBrand;//车辆品牌
	String star;//评论星级
	String price;//车辆每天售价
	String juli;//与车辆的距离
	String cityName;//城市名
	String join_num;//列表显示 参与数
	String title;//显示文字
	String review_count;//评论数量
	String rent_content_id;//作为选项 点击收藏商品
	String car_item_id;//作为收藏的id
	String carSeries;//车系
	String year_style;//车款型 
	private String recommand;//是否参加推荐活动
	/**
	 * As an int, boxplus_install reads 0 until set, which its own comment lists as not supported.
	 */
	private int boxplus_install;//是否支持加价(0不支持1单平台支持 2多平台支持)
	String gis_lng;//经度
	String gis_lat;//纬度
	String transmission;//变速箱类型
	private String limit_day_desc = "";//法定节假日
	/**
	 * limit_day has no initial value and returns null until set, while limit_day_desc beside it
	 * starts as an empty string.
	 */
	private String  limit_day;//是否支持法定节假日租车(1:支持 0:不支持)
	private String owner_agree_rate;//车主同意率
	/**
	 * Defaults to 0, the closed state named in its comment, until a setter changes it.
	 */
	private int preferential_status;//优惠信息状态(1开,0关)
	private String preferential_describe;//优惠信息文字
	private String is_urgent="0";//是否急单
	private int new_energy_status = 0;//是否为新能源车
	/**
	 * A new object reports hourly rental as unsupported ("0") with an empty hourly price; the two
	 * setters change each field independently, so callers must keep them in step.
	 */
	private String support_hour = "0";//是否支持小时租(0，不支持，1支持)
	private String hour_price = "";//小时租价格

	private String price_text = "";//价格单位

	public String getPrice_text() {
		return price_text;
	}

	public int getNew_energy_status() {
		return new_energy_status;
	}

	public void setNew_energy_status(int new_energy_status) {
		this.new_energy_status = new_energy_status;
	}

	public void setPrice_text(String price_text) {
		this.price_text = price_text;
	}

	public String getSupport_hour() {
		return support_hour;
	}

	public void setSupport_hour(String support_hour) {
		this.support_hour = support_hour;
	}

	public String getHour_price() {
		return hour_price;
	}

	public void setHour_price(String hour_price) {
		this.hour_price = hour_price;
	}

	public int getPreferential_status() {
		return preferential_status;
	}
	public void setPreferential_status(int preferential_status) {
		this.preferential_status = preferential_status;
	}
	public String getPreferential_describe() { 
		return preferential_describe;
	}
	public void setPreferential_describe(String preferential_describe) {
		this.preferential_describe = preferential_describe;
	}
	public String getOwner_agree_rate() {
		return owner_agree_rate;
	}
	public void setOwner_agree_rate(String owner_agree_rate) {
		this.owner_agree_rate = owner_agree_rate;
	}
	/**
	 * Declared among the methods but still an ordinary instance field; it holds "0" until
	 * setOwner_online_status is called.
	 */
	private String owner_online_status = "0";//车主给用户的在线状态
	
		public String getLimit_day_desc() {
		return limit_day_desc;
	}
	public void setLimit_day_desc(String limit_day_desc) {
		this.limit_day_desc = limit_day_desc;
	}
	public String getLimit_day() {
		return limit_day;
	}
	public void setLimit_day(String limit_day) {
		this.limit_day = limit_day;
	}
	public String getTransmission() {
		return transmission;
	}
	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}
	public String getGis_lng() {
		return gis_lng;
	}
	
	/**
	 * Coordinates are stored as strings and are not parsed or range-checked here.
	 */
	public String getGis_lat() {
		return gis_lat;
	}
	public void setGis_lng(String gis_lng) {
		this.gis_lng = gis_lng;
	}
	
	public  void setGis_lat(String gis_lat) {
		this.gis_lat = gis_lat;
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
	public String getCarSeries() {
		return carSeries;
	}
	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getYear_style() {
		return year_style;
	}
	public void setYear_style(String year_style) {
		this.year_style = year_style;
	}
	
	public String getPicture_url() {
		return picture_url;
	}
	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getJuli() {
		return juli;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
	public String getJoin_num() {
		return join_num;
	}
	public void setJoin_num(String join_num) {
		this.join_num = join_num;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getOwner_online_status() {
		return owner_online_status;
	}

	public void setOwner_online_status(String owner_online_status) {
		this.owner_online_status = owner_online_status;
	}
	public String getIs_urgent() {
		return is_urgent;
	}
	public void setIs_urgent(String is_urgent) {
		this.is_urgent = is_urgent;
	}
	public String getReview_count() {
		return review_count;
	}
	public void setReview_count(String review_count) {
		this.review_count = review_count;
	}
	public String getRecommand() {
		return recommand;
	}
	public void setRecommand(String recommand) {
		this.recommand = recommand;
	}
	public int getBoxplus_install() {
		return boxplus_install;
	}
	public void setBoxplus_install(int boxplus_install) {
		this.boxplus_install = boxplus_install;
	}
	
	
}
