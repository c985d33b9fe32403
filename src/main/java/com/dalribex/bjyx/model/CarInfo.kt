/*
 * Holds one car's listing data in mutable properties with a no-argument constructor, so an
 * instance can start empty and be filled field by field.
 */
package com.dalribex.bjyx.model

class CarInfo{

    var id: Long? = null
    var groupName: String? = null
    var limitDayText: String? = null
    var shopBrand: String? = null
    var plateNo: String? = null
    var minutePrice: Float = 0.toFloat()
    var minutePriceUnit: String? = null
    var milePriceUnit: String? = null
    var pictureUrl: String? = null
    /**
     * Unlike the numbers that default to zero, this Int? stays null until set, as do reduction,
     * newEnergyStatus and bluetooth.
     */
    var gearbox: Int? = null
    var address: String? = null
    var isDeposit: Int = 0
    var corpId: Int = 0
    var startingPrice: Float = 0.toFloat()
    var milePrice: Float = 0.toFloat()
    var latY: Double = 0.toDouble()
    var areaCouponText: String? = null
    var runningDistance: Int = 0
    var allDayPrice: Double = 0.toDouble()
    var nightPrice: Double = 0.toDouble()
    var lngX: Double = 0.toDouble()
    var battery: Int = 0
    var returnMode: Int = 0
    var carItemId: Long? = null
    var reduction: Int? = null
    var newEnergyStatus: Int? = null
    var carLogo: String? = null
    var priceNotify: String? = null
    var busiTypeFlags: Int = 0
    var workTime: String? = null
    var bluetooth: Int? = null
}
