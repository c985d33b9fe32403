/*
 * Models one hourly rental order as a tree of objects with public fields. The root holds a status
 * and info plus detail, order, box, step and car sections, and each section nests its own types.
 * Nothing here computes or checks values; each field keeps what was assigned to it, so reading a
 * nested field means checking every level above it for null. Several shapes repeat under different
 * names, such as the take and return addresses and the two fee breakdowns.
 */
package com.dalribex.bjyx.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

/**
 * Response model made of public fields. The nested types are static, so each can be built without
 * an outer instance; all of them are Serializable.
 */
public class OrderHourRentStrokeBean implements Serializable {

    public String info;
    public Detail detail;
    public OrderInfo order_info;
    public BoxInfo boxinfo;
    public int status;
    public OrderStepInfoBean step_info;
    public CarInfo car_info;

    /**
     * 订单里的车辆信息
     */
    public static class CarInfo implements Serializable {
        public String car_item_id;
        public String rent_content_id;
        public String sort_id;
        public String car_title;
        public String plate_no;
        public String picture;
        public String take_return_time;
        public String running_distance;
        public String running_distance_desc;
        public String owner_mobile;
        public String craw;
        public String return_craw_url;
        public String free_return_tips;
        public String parent_corporation_name;
        public String corid;
        /**
         * new_corid is an int while corid is a String; they are separate fields, and nothing keeps
         * them in step.
         */
        public int new_corid;
        /**
         * The is_ flags below are ints and read 0 when never set.
         */
        public int is_corporation;
        public int is_support_bluetooth;
        public int is_free_return;
        public int is_free_return_corporation;
        public int is_take_show_corportion;
        public int is_return_show_corportion;
    }

    public static class Detail implements Serializable{
        public int take_car_status;
        public String return_car_corporaton;
        public String return_car_corporaton_address;
        public String return_car_tip;
        public String show_message;
        public String take_car_corporaton;
        public String take_car_corporaton_address;
        public String return_corporation_id;
        public TimeDifference time_difference;
        public List<StepInfo> list;
        public PriceDetail price_detail;
        public Customer_care customer_care;
        public int is_install_key;
        public Dalribex_box_plus dalribex_box_plus;
        public String describe;
        public OrderBase order_base;
        public Address address;
        public TakeCarAddress takeCarAddress;
        public List<ButtonInfo> button;
        public int confirm_time;

        public static class TimeDifference implements Serializable{
            /**
             * time is a long; fetch_desc is a separate string, and nothing derives one from the
             * other.
             */
            public long time;
            public String fetch_desc;
        }

        public static class StepInfo implements Serializable{


            public int type;
            public String title;
            /**
             * Declared as Object, so it can hold a string, a number or a nested structure; callers
             * must check its runtime type before casting.
             */
            public Object value;
            public int show_type;
            public String tip;
            public String address;
            public String gis_lat;
            public String gis_lng;

        }

        public static class PriceDetail implements Serializable{


            public String total_desc;
            public String total;
            public String info_paid;
            /**
             * Kept as a fastjson JSONArray rather than a typed list, so the caller reads elements
             * by index and converts them.
             */
            public JSONArray total_sub;

        }

        public static class Customer_care implements Serializable {
            public String title;
            public String phone;
            public String desc;
        }

        public static class Box_plus implements Serializable {
            public String status;
        }

        public static class Dalribex_box_plus implements Serializable {
            public String status;
            public String id;
            public String imei;
        }

        public static class Address implements Serializable {

            public String address;
        }

        public static class TakeCarAddress implements Serializable {

            public String gis_lng;
            public String gis_lat;
            public String address;
        }

        public static class OrderBase implements Serializable {


            public String order_no;
            public String use_time;
            /**
             * use_timespan is an int beside the use_time string; nothing here derives one from the
             * other.
             */
            public int use_timespan;
            public String rent_fee;
            /**
             * RentFeeDetail has the same four fields as PriceDetail but is a distinct type, so a
             * value of one cannot be assigned to the other directly.
             */
            public RentFeeDetail rent_fee_detail;
        }

        public static class RentFeeDetail implements Serializable {

            public String total_desc;
            public String total;
            public String info_paid;
            public JSONArray total_sub;
        }


        public static class ButtonInfo implements Serializable {
            public String code;
            public int but_status;
        }
    }

    public static class OrderInfo implements Serializable {

        public String order_no;
        public TakeAddress take_address;
        public ReturnAddress return_address;
        public String all_deposit;
        public String protection_fee_hour;
        public String protection_fee_hour_unit;
        public String protection_fee_remark;

        /**
         * TakeAddress and ReturnAddress have identical fields but are distinct types; each keeps
         * two coordinate pairs as strings, and nothing converts between the pairs.
         */
        public static class TakeAddress implements Serializable{
            public String address;
            public String gis_lng;

            public String gis_lat;
            public String baidu_gis_lng;

            public String baidu_gis_lat;


        }

        public static class ReturnAddress implements Serializable{

            public String address;
            public String gis_lng;

            public String gis_lat;
            public String baidu_gis_lng;

            public String baidu_gis_lat;
        }
    }

    public static class BoxInfo implements Serializable{
        public BluetoothInfo bluetooth;
        /**
         * A list of boxed Doubles; this class does not fix its length or what each position means.
         */
        public List<Double> carpoint;
        public List<ItemZone> zonepointarr;

        public Config config;
        public CarMacInfo macinfo;
        public int cor_status;
        public String cor_title;
        public List<SiteInfo> corarr;
        public int craw_status;
        public String craw_title;
        public String running_distance;
        /**
         * The only double field in BoxInfo; unlike running_distance and all_mile, it is numeric,
         * not text.
         */
        public double residual_battery;
        public String pay_mode;
        public String pay_mode_title;
        public int is_return;
        public int is_speek;
        public int payable_is_free;
        public int is_stop;
        public CompleteInfo CompleteData;
        public CalcFeeDesc calc_fee_desc;
        public String third_brand_pic;
        public String third_car_pic;

        public String take_tit;

        public String return_button_desc;
        public String return_button;

        public String all_mile;
        public List<ForbidRegionPos> ForbidList;

        /**
         * Each element is a raw double array; nothing here checks its length.
         * ForbidRegionPos.area, SiteInfo.polygon and ItemZone.area use the same form.
         */
        public List<double[]> area;

        public String return_mode;

        public ReturnConfirm return_confirm;

    }

    public static class ReturnConfirm implements Serializable {

        public String butt_botton_titi;

        public String butt_center_titi;

        public String butt_left_titi;
        public String butt_right_titi;

        /**
         * The three fee options share the FeeMode shape of fee, title and unit strings, and any of
         * them may be null.
         */
        public FeeMode fee_default_bj;
        public FeeMode fee_add_bj;
        public FeeMode fee_add_dd;
    }

    public static class FeeMode implements Serializable {

        public String fee;
        public String title;
        public String unit;
    }

    public static class CompleteInfo implements Serializable {
        public int status;
        public String title;
        public String desc;
        public  String butt;
    }

    public static class ForbidRegionPos implements Serializable {
        /**
         * Every field except area is a string, including the ids and the status, so none of them
         * defaults to 0.
         */
        public String id;
        public String city_id;
        public String name;
        public String status;
        public String type;

        public String corporation_parent_id;

        public List<double[]> area;
    }

    /**
     * cor_is_half is an int with a separate description string; the two are not tied together.
     */
    public static  class Config implements Serializable{
        public int cor_is_half;
        public String cor_is_half_desc;

    }

    public static class CalcFeeDesc implements Serializable{
        public String title;
        public String desc;
    }

    public static class BluetoothInfo implements Serializable {

        /**
         * Int flag that reads 0 when unset, kept beside the command strings in cmd.
         */
        public int is_bluetooth;
        public cmdInfo cmd;
    }

    /**
     * Lower-case class name; it holds a name and three command strings as text, with no encoding
     * or checks.
     */
    public static class cmdInfo implements Serializable {
        public String bluetoothName;

        public String openDoor;

        public String closeDoor;

        public String findCar;


    }

    public static class CarMacInfo implements Serializable{
        /**
         * imei, mac and mal are three independent strings, and no format is checked.
         */
        public String imei;
        public String mac;
        public String mal;
    }


    public static class SiteInfo implements Serializable{
        public String name;
        public int type;
        /**
         * Distance and radius are strings here, not numbers.
         */
        public String juli;
        public String return_radius;
        public String detaile_address;
        public String gis_lng;
        
        public String gis_lat;
        public String cor_logo;
        /**
         * Same List<double[]> form as the area fields; element length is not checked.
         */
        public List<double[]> polygon;
        public String id;
        public String short_address;
    }

    public static class ItemZone implements Serializable{
        public String name1;
        public String pointall;
        public List<double[]> area;
    }

}
