/*
 * Serializable model of one trip request: request type, match and status fields, car brand and
 * model, start date and time, start and end city with address and coordinates, person counts and
 * via city. Apart from type, which is an int, every field is a String, including ids, counts,
 * prices and coordinates, so callers must parse them where needed. Accessors only store and return
 * values, with no checks or derived state. With no declared serialVersionUID, the runtime derives
 * one from the class shape, so adding or changing members stops earlier serialized copies from
 * reading back.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * 行程信息的model
 */

public class Trip implements Serializable{

    /**
     * 请求的类型
     */
    private int type;

    private String match_status;//指派的状态

    private String brand_name;

    private String model_name;

    /**
     * Id kept as a string beside brand_name; the two are set independently and never checked
     * against each other.
     */
    private String band_id;

    private String model_id;

    /**
     * A price held as a string, so any arithmetic needs parsing first; null or non-numeric text is
     * stored unchanged.
     */
    private String add_price;

    private String gearbox;

    private String status_desc;

    /**
     * status, status_desc and match_status are three separate fields; no description is computed
     * from a status.
     */
    private String status;

    /**
     * attach_person_num and person_count are separate string counts, and neither is derived from
     * the other.
     */
    private String attach_person_num;

    /**
     * begin_date and begin_date_range are separate strings, so setting one leaves the other as it
     * was.
     */
    private String begin_date;

    private String begin_date_range;

    private String request_id;

    private String begin_time;

    private String begin_city;

    private String begin_address;

    /**
     * Start coordinates as strings; begin_gis_lat pairs with begin_gis_lng, and both must be
     * parsed before use.
     */
    private String begin_gis_lat;

    private String begin_gis_lng;

    private String person_count;

    /**
     * Flag kept as a string rather than a boolean, so it holds whatever text the caller stores.
     */
    private String is_one_day;

    private String end_city;

    private String end_address;

    /**
     * End coordinates as strings, paired like the start ones and set independently of them.
     */
    private String end_gis_lat;

    private String end_gis_lng;

    private String via_city;//途径城市

    private String create_time;//创建时间

    /**
     * Leaves type at 0 and every String field null.
     */
    public Trip() {
    }

    /**
     * Sets only type; all other fields stay null until their setters are called.
     */
    public Trip(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getBand_id() {
        return band_id;
    }

    public void setBand_id(String band_id) {
        this.band_id = band_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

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

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getStatus_desc(){
        return status_desc;
    }

    public void setAttach_person_num(String attach_person_num){
        this.attach_person_num  = attach_person_num;
    }

    public String getAttach_person_num(){
        return attach_person_num;
    }

    public void setBegin_date(String begin_date){
        this.begin_date = begin_date;
    }

    public String getBegin_date(){
        return begin_date;
    }

    public void setBegin_date_range(String begin_date_range){
        this.begin_date_range = begin_date_range;
    }

    public String getBegin_date_range(){
        return begin_date_range;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public void setBegin_city(String begin_city) {
        this.begin_city = begin_city;
    }

    public String getBegin_address() {
        return begin_address;
    }

    public void setBegin_address(String begin_address) {
        this.begin_address = begin_address;
    }

    public String getBegin_gis_lat() {
        return begin_gis_lat;
    }

    public void setBegin_gis_lat(String begin_gis_lat) {
        this.begin_gis_lat = begin_gis_lat;
    }

    public String getBegin_gis_lng() {
        return begin_gis_lng;
    }

    public void setBegin_gis_lng(String begin_gis_lng) {
        this.begin_gis_lng = begin_gis_lng;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEnd_gis_lat() {
        return end_gis_lat;
    }

    public void setEnd_gis_lat(String end_gis_lat) {
        this.end_gis_lat = end_gis_lat;
    }

    public String getEnd_gis_lng() {
        return end_gis_lng;
    }

    public void setEnd_gis_lng(String end_gis_lng){
        this.end_gis_lng = end_gis_lng;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPerson_count() {
        return person_count;
    }

    public void setPerson_count(String person_count) {
        this.person_count = person_count;
    }

    public String getIs_one_day() {
        return is_one_day;
    }

    public void setIs_one_day(String is_one_day) {
        this.is_one_day = is_one_day;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMatch_status() {
        return match_status;
    }

    public void setMatch_status(String match_status) {
        this.match_status = match_status;
    }

    public String getVia_city() {
        return via_city;
    }

    public void setVia_city(String via_city) {
        this.via_city = via_city;
    }
}
