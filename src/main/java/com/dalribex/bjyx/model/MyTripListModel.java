/*
 * Serializable response with a status, an info string and a list of trip entries. Each entry is a
 * flat group of public fields for order, user, car, price, time, address and coordinates.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTripListModel implements Serializable {
    public String status;
    public String info;
    /**
     * Starts as an empty ArrayList, so it is not null unless something assigns null.
     */
    public ArrayList<MyList> list = new ArrayList<>();


    /**
     * Non-static inner class, so each entry holds a reference to its enclosing MyTripListModel.
     */
    public class MyList implements Serializable {
        public String order_id;
        public String mobile;
        public String brand_name;
        public String gearbox;
        public String model_name; //车型名称
        public String price;
        public String travel_count;
        public String begin_time;
        public String end_time;
        public String begin_address;
        public String end_address;
        public int order_status;
        public String avatar;
        public String attach_user_num;
        public String attach_person_num;
        public String attach_person_num_int;
        public String car_owner_id;
        public String user_id;
        public int driving_licence_status;
        public int identity_status;
        public String sex;
        public String user_role;
        public String from_user_role;
        public String userName;
        public String additional_price;

        /**
         * Coordinates are strings and need parsing before use as numbers.
         */
        public String begin_gis_lat;
        public String begin_gis_lng;
        public String end_gis_lat;
        public String end_gis_lng;

    }
}
