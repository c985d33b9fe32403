/*
 * Describes one vehicle in immutable constructor properties and embeds its full Corporation
 * record. Prices, distances and limits mostly come as ready-made text Strings, while battery,
 * latY, lngX and runningDistance stay numeric. EbikeDetailData holds these entries both as a list
 * and as a single detail.
 */
package com.dalribex.bjyx.model

/**
 * Types differ from CarInfo: carItemId is Int rather than Long?, corpId and reduction are String?,
 * and battery is Double.
 */
class EbikeDetailVo(
        // 车型
        val groupName: String,
        val id: Int,
        // 车辆ID
        val carItemId: Int,
        val shopBrand: String,
        val plateNo: String,
        val pictureUrls: Array<String?>?,
        // 变速箱
        val gearbox: Int,
        val distanceText: String?,
        val address: String?,
        val yearStyle: String?,

        val limitDayText: String?,
        val corporation: Corporation,
        val newEnergyStatus: Int?,
        val corpId: String?,
        val runningDistanceText: String?,
        val mixText: String?,
        val allDayPriceText: String?,
        val nightPriceText: String?,
        val isLimited: String?,
        val useNotify: String?,
        val priceNotify: String?,
        // 减免
        val reduction: String?,
        val startingPrice: String?,
        val areaCouponText: String?,
        val returnCrawUrl: String?,
        val vehicleType: Int,
        val isDeposit: Int,
        val isInsurance: Int,
        val carReturnCode: Int,
        val carLogo: String?,
        // 工作时间
        val workTime: String?,
        val battery: Double,
        val latY: Double,
        val lngX: Double,
        val runningDistance: Int,
        val urlType: Int
)
