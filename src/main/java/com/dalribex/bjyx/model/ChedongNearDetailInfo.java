package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 智能匹配详情实体类
 */

public class ChedongNearDetailInfo {
    /**
     * status is a String, so compare it with "1", not a number.
     */
    public String status;//1:存在需求
    public String info;//无需求提示内容（『status』为0时存在）
    //需求列表（『status』为1时存在）
    public Intention intention;
    /**
     * user and trade are display rows of title/value pairs. Check both for null before iterating.
     */
    public List<DetailUserInfo> user;
    public List<DetailTradeInfo> trade;

    //用车需求（『status』为0时存在）
    public static class Intention{
        public String can_submit;//1：可提交智能匹配需求 0：不可提交智能匹配需求
        /**
         * Three display modes, not a boolean: 0 details, 1 count of signed-up owners, 2
         * supply-demand intention.
         */
        public String show_type;//0：展示详情 1：展示报名车主数量 2：供需意向
        public String show_title;//意向标题（『is_bid』为2时存在）
        public String show_desc;//意向内容（『is_bid』为2时存在）

    }


    //需求列表（『status』为1时存在)
    public static class DetailUserInfo{
        //模块8
        public String title;//标题
        public String value;//值
    }
    public static class DetailTradeInfo{
        //模块9
        public String title;//标题
        public String value;//值
    }

}
