/*
 * Serializable bean for an owner's order-hall detail: a Detail block with route, time, passenger
 * and price fields, a Renter block with identity and verification fields, and status, message and
 * agreement text.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * 车主抢单大厅的详情的model，用来封装响应数据
 */

public class OwnerCarPoolDetailModel implements Serializable {

    public Detail detail;
    public Renter renter;
    public String status;
    public String info;
    public String trade_agreement;

    /**
     * Detail and Renter are inner, non-static classes, so each instance keeps a reference to an
     * enclosing model and cannot be created without one.
     */
    public class Detail implements Serializable {
        public String request_id;
        public String brand_name;
        public String model_name;
        public String line_city;
        public String begin_date;
        public String begin_date_range;
        public String order_count;
        public String to_gis_lng;
        public String to_gis_lat;
        public String to_address;
        public String from_gis_lng;
        public String from_gis_lat;
        public String from_address;
        /**
         * The passenger count appears both as an int and as a string; nothing here keeps the two
         * in step.
         */
        public int attach_person_num_int;
        public String attach_person_num;
        public String distance;
        public String price;
        public String gearbox; //自动手动

        public String add_price;
    }

    public class Renter implements Serializable {
        public String uid;
        public String name;
        public String mobile;
        public String avatar;
        public String sex;
        public String drive_verify_status;
        public String identity_verify_status;
    }
}
