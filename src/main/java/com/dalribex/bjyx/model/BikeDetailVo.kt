/*
 * Serializable, read-only record of one vehicle's details: ids, brand and plate, display texts,
 * Int codes, battery, position and a required Corporation. Most text fields are nullable, so
 * readers must handle missing values.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

/**
 * Only shopBrand, plateNo, corporation and the Int and Double fields must be given when building;
 * reduction is a String here, unlike the Int? in CarDetailVo, and latY and lngX hold the position.
 */
class BikeDetailVo(val id: Int, val carItemId: Int, val shopBrand: String, val plateNo: String, val pictureUrls: Array<String>?,
                   val gearbox: Int, val distanceText: String?, val address: String?, val yearStyle: String?, val limitDayText: String?,
                   val corporation: Corporation, val newEnergyStatus: Int?, val corpId: String?, val runningDistanceText: String?,
                   val mixText: String?, val allDayPriceText: String?, val nightPriceText: String?, val isLimited: String?, val useNotify: String?,
                   val priceNotify: String?, val reduction: String?, val startingPrice: String?, val areaCouponText: String?,
                   val returnCrawUrl: String?, val vehicleType: Int,
                   val isDeposit: Int,
                   val isInsurance: Int,
                   val carReturnCode: Int,
                   val carLogo: String?,
                   val workTime: String?,
                   val battery: Double,
                   val latY: Double,
                   val lngX: Double,
                   val runningDistance: Int) : Serializable
