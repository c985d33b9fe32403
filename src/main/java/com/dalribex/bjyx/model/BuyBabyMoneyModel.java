/*
 * Serializable recharge-offer response: status and info, a list of Set_meal packages with amount,
 * bonus amount and texts, a Pay_channel holding a selected index and PayMethod options, and remark
 * lines.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：有设置充值的逻辑
 */

public class BuyBabyMoneyModel implements Serializable{

    /**
     * 状态码(0正常，1系统异常，8订单被修改，9错误信息提单)
     * 返回错误码[-88错误]（错误码说明详）
     */
    public int status;
    /**
     * 消息
     */
    public String info;

    /**
     * 三个选择余额
     */
    public List<Set_meal> set_meal;
    /**
     * Set_meal and Pay_channel are inner, non-static classes, so serializing one also serializes
     * its enclosing BuyBabyMoneyModel.
     */
    public class Set_meal implements Serializable {
        public int id;
        /**充值金额*/
        public int amount;
        /**赠送金额*/
        public int give_amount;
        /**活动类型	1打包活动*/
        public int active_type;
        /**充值说明*/
        public String desc;
        /**充值描述*/
        public String buy_tit;
        /**赠送标题*/
        public String give_title;
        /**赠送描述*/
        public String give_desc;
    }

    /**
     * pay_channel		支付方式选择内容(见子模型)
     */
    public Pay_channel pay_channel;
    public class Pay_channel implements Serializable {
        /**
         * 选择索引(0,1)
         */
        public int pay_selected;
        /**
         * pay_selected is meant to index into this list; with the documented values 0 or 1, index
         * 1 needs at least two entries.
         */
        public List<PayMethod> pay_select;
    }

    /**
     * remark	充值说明
     */
    public String[] remark;

}
