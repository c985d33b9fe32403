/*
 * A serializable response for one other-fee record. It pairs a status code and info text with a
 * Detail object. Detail holds the record's order, payment and display fields, and it may carry an
 * AlertInfo with prompt titles.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

/**
 * 其它费用详情
 */
class OtherFeeDetail: Serializable {

    var status: Int = 0
    var info: String? = null
    var data: Detail? = null

    class Detail{

        var id: String? = null
        var order_number: String? = null
        var car_brand_name: String? = null
        var rent_type: String? = null
        var trade_order_id: String? = null
        var cost_reasons: String? = null
        var cost_reasons_desc: String? = null
        var cost_unit: String? = null
        var create_time: String? = null
        var operator_id: String? = null
        var payee_id: String? = null
        var beneficiary: String? = null
        /**
         * Cost, pay status and pay time are plain strings, so callers must parse them before doing
         * arithmetic or comparisons.
         */
        var pay_cost: String? = null
        var pay_status: String? = null
        var pay_time: String? = null
        var user_id: String? = null
        var pay_status_tit: String? = null
        var pay_info_desc: String? = null
        var pic_url: String? = null
        /**
         * This stays null unless it is assigned; check it before reading the alert titles.
         */
        var pay_alert: AlertInfo? = null
        var pay_butt1: String? = null
    }


    class AlertInfo{

        var title: String? = null
        var submit_title: String? = null
        var cacel_title: String? = null
    }
}
