/*
 * Carries an order's progress as public fields: the current step and its status, cancellation and
 * payment flags, and a list of Step_Info entries. Each entry turns its own numeric codes into
 * display labels.
 */
package com.dalribex.bjyx.model;

import java.util.List;

public class OrderStepInfoBean {
    public String order;//订单编号
    public String desc; //描述
    public int current_step; //当前所处步骤
    public int current_step_status;  //当前状态 -1:表示待开始 1: 正在进行中
    public String status; //步骤状态
    public String order_no;//单号
    public int cancel_status; //1:未处理 -1:无法取消 0:取消成功
    public List<Step_Info> detail;
    public String settle_status;
    public int apply_cancelorder_status;
    public int apply_cancelorder_type;
    public int is_can_cancel; //0:无法取消此单 1:可以取消此单
    public int delay_time_status;
    public int all_deposit_pay_status; //全款支付状态 1,代表已支付 其他状态都表示未支付
    /** 车辆分类 */
    public int car_type;


    /**
     * One entry of the progress list; step and detail_step are separate codes, and only
     * detail_step drives the label from getStepDetail.
     */
    public static class Step_Info {
        public int step;
        public int detail_step;
        public String name;
        public int status;

        /**
         * Returns the label for detail_step codes 101 through 105; any other code, including 0
         * when unset, falls through the switch and yields null, so callers must null-check.
         */
        public String getStepDetail() {
            String string = null;
            switch (detail_step) {
                case 101:
                    string = "待取车";
                    break;
                case 102:
                    string = "正在用车";
                    break;
                case 103:
                    string = "已还车";
                    break;
                case 104:
                    string = "待结算";
                    break;
                case 105:
                    string = "已结算";
                    break;
            }

            return string;
        }

        /**
         * Maps status 0, 1, 2 and -1 to labels; any other value returns null, for example 3 gives
         * null.
         */
        public String getStatus() {
            String string = null;
            switch (status) {
                case 0:
                    string = "拒绝";
                    break;
                case 1:
                    string = "正在进行研究中";
                    break;
                case 2:
                    string = "已完成";
                    break;
                case -1:
                    string = "待开始";
                    break;
            }

            return string;
        }
    }
}
