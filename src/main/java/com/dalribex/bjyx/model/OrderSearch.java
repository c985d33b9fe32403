/*
 * Holds one order-hall entry as a serializable bean: the renter's identity and verification
 * fields, the price and distance, the start and end addresses with coordinates, the passenger
 * count, the start date and its range, the gearbox and an add-on price. Every field is a String
 * with a plain getter and setter, and no method reads or checks another field. Callers therefore
 * set and read each value on its own and must parse numeric text themselves. Fields stay null
 * until set.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * 抢单大厅model
 *
 */
public class OrderSearch implements Serializable {
    /**
     * request_id			[integer]	预约单ID
     * renter_uid			[integer]	租客UID
     * renter_name			[string]	租客名称
     * renter_mobile		[string]	租客手机
     * renter_avatar		[string]	租客头像
     * renter_sex			[string]	租客性别
     * renter_drive_verify_status  [integer]    租客驾驶证认证状态
     * price		                                	[float]	单价
     * distance			[float]	距离　KM
     */

    private static final long serialVersionUID = 1L;
    /**
     * Like every field here, the id is kept as text, so ids are compared as strings rather than by
     * numeric value.
     */
    private String renter_request_id;
    private String renter_uid;
    private String renter_name;
    private String renter_mobile;
    private String renter_avatar;
    private String renter_sex;
    /**
     * Verification statuses arrive as text codes; this class does not interpret them, so any
     * mapping to a meaning lives with the caller.
     */
    private String renter_drive_verify_status;
    private String renter_identity_verify_status;
    /**
     * Price and distance are strings; turning text such as "12.5" into a number happens outside
     * this class, and that parsing must cope with null or non-numeric text.
     */
    private String price;
    private String distance;

    /**
     * The start point is the address text plus latitude and longitude as separate strings; the
     * three are set independently, so nothing guarantees the coordinates match the address.
     */
    private String from_address;
    private String from_gis_lat;
    private String from_gis_lng;

    /**
     * The destination is stored the same way as the start point.
     */
    private String to_address;
    private String to_gis_lat;
    private String to_gis_lng;

    /**
     * The passenger count is text, so an unset count (null) and "0" are different states that
     * callers must both handle.
     */
    private String attach_person_num;
    /**
     * begin_date and begin_date_range are independent strings; nothing here ties the range to the
     * date.
     */
    private String begin_date;
    private String begin_date_range;
    private String gearbox;
    // 区间单附加收费
    private String add_price;

    /**
     * add_price is kept apart from price; this bean never adds them, so any total has to be
     * computed by the caller.
     */
    public String getAdd_price() {
        return add_price;
    }

    public void setAdd_price(String add_price) {
        this.add_price = add_price;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getRenter_request_id() {
        return renter_request_id;
    }

    public void setRenter_request_id(String renter_request_id) {
        this.renter_request_id = renter_request_id;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getFrom_gis_lat() {
        return from_gis_lat;
    }

    public void setFrom_gis_lat(String from_gis_lat) {
        this.from_gis_lat = from_gis_lat;
    }

    public String getFrom_gis_lng() {
        return from_gis_lng;
    }

    public void setFrom_gis_lng(String from_gis_lng) {
        this.from_gis_lng = from_gis_lng;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getTo_gis_lat() {
        return to_gis_lat;
    }

    public void setTo_gis_lat(String to_gis_lat) {
        this.to_gis_lat = to_gis_lat;
    }

    public String getTo_gis_lng() {
        return to_gis_lng;
    }

    public void setTo_gis_lng(String to_gis_lng) {
        this.to_gis_lng = to_gis_lng;
    }

    public String getAttach_person_num() {
        return attach_person_num;
    }

    public void setAttach_person_num(String attach_person_num) {
        this.attach_person_num = attach_person_num;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getBegin_date_range() {
        return begin_date_range;
    }

    public void setBegin_date_range(String begin_date_range) {
        this.begin_date_range = begin_date_range;
    }

    public String getRenter_uid() {
        return renter_uid;
    }

    public void setRenter_uid(String renter_uid) {
        this.renter_uid = renter_uid;
    }

    public String getRenter_name() {
        return renter_name;
    }

    public void setRenter_name(String renter_name) {
        this.renter_name = renter_name;
    }

    public String getRenter_mobile() {
        return renter_mobile;
    }

    public void setRenter_mobile(String renter_mobile) {
        this.renter_mobile = renter_mobile;
    }

    public String getRenter_avatar() {
        return renter_avatar;
    }

    public void setRenter_avatar(String renter_avatar) {
        this.renter_avatar = renter_avatar;
    }

    public String getRenter_sex() {
        return renter_sex;
    }

    public void setRenter_sex(String renter_sex) {
        this.renter_sex = renter_sex;
    }

    public String getRenter_drive_verify_status() {
        return renter_drive_verify_status;
    }

    public void setRenter_drive_verify_status(String renter_drive_verify_status) {
        this.renter_drive_verify_status = renter_drive_verify_status;
    }

    public String getRenter_identity_verify_status() {
        return renter_identity_verify_status;
    }

    public void setRenter_identity_verify_status(String renter_identity_verify_status) {
        this.renter_identity_verify_status = renter_identity_verify_status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
