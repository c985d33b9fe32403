/*
 * A model with public fields for a progress query reply: an int status, an info message, an order
 * status, and nested Detail and User_info objects. Detail in turn holds an Order with the pricing
 * rules. The nested classes are non-static inner classes, so each instance needs an enclosing
 * OwnerDriveTestProcess to be created and is serialized along with it. The outer order_status is
 * an int, while Detail.order_status is a String.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * 业主进度查询模型
 */
public class OwnerDriveTestProcess implements Serializable {
    /**
     * ajax交互是否成功
     */
    public int status;
    /**
     * ajax交互异常返回的信息
     */
    public String info;
    /**
     * 订单状态
     */
    public int order_status;
    /**
     * 返回的实体类
     */
    public Detail detail;
    /**
     * 用户信息，通用组件
     */
    public User_info user_info;

    /**
     * Every field is public and defaults to null, except time_diff, which defaults to 0. The msg
     * array may be null, so callers must check it before iterating.
     */
    public class Detail implements Serializable {
        /**
         * 车辆名称
         */
        public String car_name;
        /**
         * 取车地点
         */
        public String address;
        /**
         * 还车地址
         */
        public String return_address;
        /**
         * 订单号
         */
        public String order_id;
        /**
         * 取车开始时间(需要的格式)
         */
        public String begin_time_format;
        /**
         * 取车开始时间
         */
        public String begin_time;
        /**
         * 时间差
         */
        public int time_diff;
        /**
         * 订单状态
         */
        public String order_status;
        /**
         * 底部文字提示，通用组件
         */
        public String[] msg;
        /**
         * 订单信息，通用组件
         */
        public Order order;
        /**
         * 取车优惠信息
         */
        public String coupon_info;
    }

    /**
     * 租金计算规则
     */
    public class Order implements Serializable{
        /**
         * 包含时间数
         */
        public String package_minutes;
        /**
         * 超出单位时间的价格
         */
        public String out_time_unit_price;
        /**
         * 超出单位里程的价格
         */
        public String out_mile_unit_price;
        /**
         * 起步价
         */
        public String start_price;
        /**
         * 包含里程数
         */
        public String package_miles;
        /**
         * 超时费用
         */
        public String out_time_price;
        /**
         * 超出里程
         */
        public String out_mile;
    }


    /**
     * 用户信息，通用组件
     */
    public class User_info implements Serializable{
        /**
         * 姓名
         */
        public String name;
        /**
         * 头像
         */
        public String avater;
        /**
         * 身份证状态
         */
        public int identity_status;
        /**
         * 驾驶证状态
         */
        public  int driving_licence_status;
        /**
         * 电话
         */
        public  String mobile;
        /**
         * 车型ID
         */
        public  String car_model_id;
        /**
         * 变速箱（自动、手动）
         */
        public  String transmission;
        /**
         * This and the untagged fields below are plain strings. Numeric-looking values such as age
         * and drive_age are not parsed here.
         */
        public String plate_no;
        /**
         * 用户ID
         */
        public String id;
        public  String sex;
        public  String age;
        public  String drive_age;
        public String drive_test_count;
        public String level;
    }


}
