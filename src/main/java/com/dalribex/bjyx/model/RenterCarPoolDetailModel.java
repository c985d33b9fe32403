package com.dalribex.bjyx.model;

import java.io.Serializable;

public class RenterCarPoolDetailModel implements Serializable{
    /**
     * status and info are Strings, so success means the text "1", compared as a string rather than
     * as a number.
     */
    public String	status;//返回状态码(1成功 0失败)--必有
    public String	info;//返回错误信息--必有
    public Detail	detail;
    public Owner	owner;
    public String	trade_agreement;

    /**
     * Detail and Owner are non-static inner classes. Each instance holds a reference to its
     * enclosing model, and serializing one also writes that model.
     */
    public class Detail implements Serializable{
        public String request_id;//合乘需求id
        public String add_price;//加价
        public String price;//价格
        public String distance;
        public String brand_name;//品牌名称
        public String model_name;//车款名称
        public String line_city;//线路所属城市
        public String from_address;//起始地
        public String to_address;//目的地
        public String begin_date;//用车时间 例如：2015-03-11
        public String begin_date_range;//用车时间间隔 例如：10:00 - 12:00
        public String gearbox;//变速箱类型
        public String attach_person_num;//捎带乘客数量
        public String from_gis_lng;//用车地址经度
        public String from_gis_lat;//用车地址维度
        public String to_gis_lng;//还车地址经度
        public String to_gis_lat;//还车地址纬度
        public String order_count;
        /**
         * This int reads 0 until set, and nothing here keeps it in step with attach_person_num.
         */
        public int attach_person_num_int;
    }
    public class Owner implements Serializable{
        public String uid;//车主uid
        public String name;//车主姓名，格式：姓 + * + * e.g. 王**
        public String mobile;//手机号
        public String drive_verify_status;//驾驶证认证
        public String identity_verify_status;//身份认证
        public String avatar;//头像
        public String sex;//性别
    }
}
