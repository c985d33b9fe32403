/*
 * Holds one nearby vehicle's data in mutable properties with no constructor arguments. It reuses
 * the CarInfo field names and types but leaves out fields such as gearbox, workTime, reduction and
 * bluetooth.
 */
package com.dalribex.bjyx.model

/**
 * EbikeInfo 附近车
 */
class EbikeInfo{
    var id: Long? = null
    var groupName: String? = null
    var shopBrand: String? = null
    var plateNo: String? = null
    var minutePrice: Float = 0.toFloat()
    var minutePriceUnit: String? = null
    var milePriceUnit: String? = null
    var pictureUrl: String? = null
    var address: String? = null
    var isDeposit: Int = 0
    var corpId: Int = 0
    var startingPrice: Float = 0.toFloat()
    var milePrice: Float = 0.toFloat()
    var latY: Double = 0.toDouble()
    var areaCouponText: String? = null
    var runningDistance: Int = 0
    var lngX: Double = 0.toDouble()
    /**
     * This is an Int here, while EbikeDetailVo reports battery as a Double.
     */
    var battery: Int = 0
    var returnMode: Int = 0
    var carItemId: Long? = null
    var carLogo: String? = null
    var priceNotify: String? = null
}
