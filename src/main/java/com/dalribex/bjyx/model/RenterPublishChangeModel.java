/*
 * Holds the reply to changing a published ride request: status and info strings plus a Data
 * section describing the request as stored. Every value, including coordinates, counts and the
 * gearbox code, is kept as a String, so callers parse it before use.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class RenterPublishChangeModel implements Serializable{
    public Data	data;
    public String info;
    public String status;
    public class Data  implements Serializable{
        public String request_id; //修改需求id
        public String create_time; //创建需求时间
        public String begin_time; //用车时间 2.28 13:00 格式化
        public String begin_gis_lng;//经度
        public String begin_gis_lat;//纬度
        public String end_gis_lng;
        public String end_gis_lat;
        public String gearbox;//0  全部类型 1  自动 2  手动；
        public String person_count;//乘车人数
        public String is_one_day;
        public String begin_address;
        public String end_address;
        public String cost;
        public String additional_price;
        public String begin_city;
        public String end_city;
        public String match_status;//是否匹配到车主
    }
}
