package com.dalribex.bjyx.model;

import java.util.List;

/**
 * Nearby rental intentions. Each NearInfos entry pairs one Intention with the Userinfo of the user
 * who posted it.
 */
public class ChedongNearInfo {

    public String status;//1:存在需求
    public String info;//无需求提示内容（『status』为0时存在）

    public String none_desc;


    //需求列表（『status』为1时存在）
    public List<NearInfos> list;





    //用车需求（『status』为0时存在）
    public static class Intention{
        /**
         * Times, distance, price and day count are all Strings; parse them before doing
         * arithmetic.
         */
        public String begin_time;//用车时间
        public String post_id;//用车意向帖子ID
        public String juli;//距离
        public String order_price;//订单费用
        public String gearbox_desc;//变速箱
        public String rent_date;//用车天数
        /**
         * Several brands arrive in one String joined by ','; split it to get each one.
         */
        public String brands;//品牌：多个则用,分隔
        public String process_status;//申请城市审核状态
        public String can_submit;
        public String show_type;//0：展示详情 1：展示报名车主数量 2：供需意向
        public String show_title;//意向标题（『is_bid』为2时存在）
        public String show_desc;//意向内容（『is_bid』为2时存在）
        public String end_time;//意向结束时间

    }


    //需求列表（『status』为1时存在)
    public static class NearInfos{
        //模块1
        public Intention intention;
        //模块2
        public Userinfo user;
    }

    public static class Userinfo{
        public String uid;//用户ID
        public String user_name;//用户名
        public String avatar;//用户头像
    }


}
