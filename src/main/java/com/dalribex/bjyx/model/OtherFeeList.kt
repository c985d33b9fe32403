/*
 * A serializable response for a list of other-fee records: a status code, info text and a nullable
 * list of FeeDetail entries.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

/**
 * 其它费用列表
 */
class OtherFeeList: Serializable{

    var status: Int = 0
    var info: String? = null
    var data: List<FeeDetail>? = null

    /**
     * This has the same fields as OtherFeeDetail.Detail except operator_id and pay_status_tit
     * through pay_butt1, and unlike Detail it is itself Serializable.
     */
    class FeeDetail : Serializable {

        var id: String? = null
        var order_number: String? = null
        var car_brand_name: String? = null
        var rent_type: String? = null
        var trade_order_id: String? = null
        var cost_reasons: String? = null
        var cost_reasons_desc: String? = null
        var cost_unit: String? = null
        var create_time: String? = null
        var payee_id: String? = null
        var beneficiary: String? = null
        var pay_cost: String? = null
        var pay_status: String? = null
        var pay_time: String? = null
        var user_id: String? = null
    }
}
