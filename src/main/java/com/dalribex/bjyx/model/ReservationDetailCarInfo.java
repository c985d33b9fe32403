/*
 * Describes one car on a reservation detail screen as a serializable bean: identity, pricing text,
 * location, rental limits, ratings and owner agreement rate, each with a plain getter and setter.
 * Most fields are Strings that start as null. price_text and limit_day_desc start as empty strings
 * and new_energy_status starts at 0, so these three read as non-null until a caller assigns null.
 * The int fields join_num, boxplus_install, review_count, star and preferential_status read 0
 * until set.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class ReservationDetailCarInfo implements Serializable {


    private String id;
    private String title;         //  车辆标题(品牌+系列)
    /**
     * price, hour_price and price_text are separate fields, and setting one leaves the others
     * untouched.
     */
    private String price;            //  价格
    private String shop_brand; // 车辆型号
    private String picture_url;     //  图片url
    private int join_num;       //  参与人数
    private String juli;             //  距离
    private String gis_lng;        //  用户当前位置经度
    private String gis_lat;        //  用户当前位置纬度
    private String year_style;          //  车辆年款
    /**
     * box_install is a String and boxplus_install an int; they are independent, so setting one
     * does not change the other.
     */
    private String box_install;            //  是否安装定位器
    private String value_id;         //  车辆属性id --- 同车详情期望值
    private int boxplus_install; //  是否有智能盒子
    private int review_count;    //  评论数量
    private String create_time;   //  车辆注册时间
    /**
     * is_urgent is a String here, whereas RentHourSearchCarResult holds isUrgent as an Integer, so
     * moving data between them needs a parse.
     */
    private String is_urgent;         //  是否支持即时用车
    private String smallest_days;    //  最少租赁天数
    private String level;        //  是否是品牌车
    private String city;         //  城市名称
    private String recommand;    //  车辆描述
    private String address;      //  车辆所在详细地址
    private String support_hour; //  是否支持分时租赁
    private String hour_price;       //  计时起步价
    /**
     * limit_day, smallest_days and limit_day_desc are independent, and none is derived from
     * another.
     */
    private String limit_day;        //  车辆限制用车时间
    private String plate_no;         //  车牌号
    private String transmission;     //  变速箱
    private int star;            //  车辆得分

    /**
     * With the empty-string default, getPrice_text returns "" rather than null before a value
     * arrives, but setPrice_text(null) still stores null.
     */
    private String price_text=""; // 起步价文字



    /**
     * Only the initialiser supplies 0. The setter accepts any int, so values other than 0 and 1
     * pass through unchanged.
     */
    private int new_energy_status=0; // 0是普通车,1是新能源
    public int getNew_energy_status() {
        return new_energy_status;
    }

    public void setNew_energy_status(int new_energy_status) {
        this.new_energy_status = new_energy_status;
    }
    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }
  /**
   * Same empty-string default as price_text, so this reads as "" until assigned.
   */
  private String limit_day_desc="";
    public String getLimit_day_desc() {
        return limit_day_desc;
    }

    public void setLimit_day_desc(String limit_day_desc) {
        this.limit_day_desc = limit_day_desc;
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
    /**
     * The status code and its description are set separately, so updating one does not refresh the
     * other.
     */
    private int preferential_status;
    private String preferential_describe;

    public String getOwner_agree_rate() {
        return owner_agree_rate;
    }

    public void setOwner_agree_rate(String owner_agree_rate) {
        this.owner_agree_rate = owner_agree_rate;
    }

    /**
     * The rate is kept as text, so callers parse it before any numeric comparison.
     */
    private  String owner_agree_rate ;           // 同意率
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getShop_brand() {
        return shop_brand;
    }
    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }
    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }

    /**
     * Returns the String field, not the int from getBoxplus_install.
     */
    public String getBox_install() {
        return box_install;
    }

    public void setBox_install(String box_install) {
        this.box_install = box_install;
    }



    public String getValue_id() {
        return value_id;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    public int getBoxplus_install() {
        return boxplus_install;
    }

    public void setBoxplus_install(int boxplus_install) {
        this.boxplus_install = boxplus_install;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(String is_urgent) {
        this.is_urgent = is_urgent;
    }

    public String getSmallest_days() {
        return smallest_days;
    }

    public void setSmallest_days(String smallest_days) {
        this.smallest_days = smallest_days;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRecommand() {
        return recommand;
    }

    public void setRecommand(String recommand) {
        this.recommand = recommand;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getLimit_day() {
        return limit_day;
    }

    public void setLimit_day(String limit_day) {
        this.limit_day = limit_day;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    /**
     * star is a primitive int, so a fractional score such as 4.5 cannot be held and must be
     * rounded before setStar.
     */
    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }




}
