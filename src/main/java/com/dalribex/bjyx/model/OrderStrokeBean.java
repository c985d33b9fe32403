/*
 * Models an order-trip response as public fields: a status flag and message, car info, the
 * step-progress bean reused from OrderStepInfoBean, and a Detail block. Detail holds a price
 * breakdown, a time difference, payment steps, delay data, an address and buttons. Nothing here
 * computes or checks values; the nested types only mirror the shape of the response.
 */
package com.dalribex.bjyx.model;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * 订单行程model，包含订单进度条
 */

public class OrderStrokeBean {
    public int status;//接口成功标识
    public String info;//提示信息
    public CarInfo car_info;
    /**
     * Reuses OrderStepInfoBean, so its Step_Info label lookups apply to this response as well.
     */
    public OrderStepInfoBean step_info;
    public Detail detail;

    public static class CarInfo {
        public String car_title; //车名称
        public String plate_no; //车牌号
        public String picture; //显示的图片
        public String take_return_time; //车的取车还车时间
        public String car_item_id; //车item_id
        public String rent_content_id; //车content_id
    }

    public static class Detail {
        public String title;
        public String describe;
        public String show_message;
        public PriceDetail price_detail;
        public TimeDifference time_difference;
        public List<StepInfo> list;
        public int take_car_status;
        public DelayData delay_data;
        public Dalribex_box_plus dalribex_box_plus;
        public Address address;
        public List<ButtonInfo> button;


        public static class ButtonInfo{
            public String code;
            public String name;
            public int but_status;
        }

        /**
         * Has the same three fields as ButtonInfo, plus an id.
         */
        public static class Dalribex_box_plus{
            public String code;
            public String name;
            public int but_status;
            public String id;
        }

        public static class Address{
            public String address;
        }

        public static class DelayData{
            public int status;
            public String reminder;
            public List<DelayDataInfo> list;
        }

        public static class DelayDataInfo{
            public String namr;
            public String value;
        }

        /**
         * phone is static, so one value is shared by every instance rather than held per response.
         */
        public static class CustomerCare{
            public static String phone;
        }

        public static class PriceDetail {
            public String total; //合计
            public String total_desc;
            /**
             * Kept as a fastjson JSONArray, so its items are untyped and callers read them by key.
             */
            public JSONArray total_sub;
            public String info_paid; //您已经支付
        }

        public static class TimeDifference {
            public String fetch_desc; //取车时间距离
            public long time; //时间差
        }

        public static class StepInfo {
            public String title;
            public int type;
            public PayWay pay;
            /**
             * Typed as Object, so callers must check the runtime type before casting.
             */
            public Object value;
            public String tip;
            public int show_type;
            public int is_pay;
        }
    }
}
