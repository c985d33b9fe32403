/*
 * Holds a search reply listing carpool offers from car owners: status and info strings plus one
 * MyList entry per offer. Fields are public and read directly, and every MyList value, coordinates
 * and counts included, is a String. MyList is an inner class, so each entry is created through an
 * enclosing model.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RenterSearchModel implements Serializable {
    public String status;
    public String	info;
    /**
     * Starts as an empty list, so iterating a fresh model yields nothing instead of throwing.
     * Assigning null to this public field removes that guarantee.
     */
    public ArrayList<MyList> list=new ArrayList<>();

    public class MyList implements Serializable{
        public String     owner_request_id;			//车主的合乘需求id
        public String     brand_name;				//品牌名字
        public String     model_name;				//车款名字
        public String     line_city;				//城市名
        public String     from_gis_lng;			//经度
        public String     from_gis_lat;			//纬度
        public String     to_gis_lng;
        public String     to_gis_lat;
        public String     from_address;			//出发地
        public String     to_address;
        public String     begin_date;
        public String     begin_date_range;
        public String     gearbox;		  		//           0  手自不限 1  自动 2  手动
        public String     attach_person_num;  	//           拼车人数
        public String     price;			  	//          车费
        public String     add_price;		  	//           加价
        public String     distance;
        public String     owner_uid;
        public String     owner_name;
        public String     owner_mobile;		   //        	用此字段判断是否是同一个owner
        public String     owner_sex;			   //         	0 未知 1 男 2 女
        public String     owner_identity_verify_status;//  身份认证状态
        public String     owner_drive_verify_status;
        public String     owner_avatar;
    }
}
