/*
 * Serializable, read-only record of one car's details. It matches BikeDetailVo's fields, but
 * reduction is an Int? and it adds floatingRatio, bluetooth, transmission, groupName and
 * groupAddress. Its empty class body means it only carries the values set in the constructor.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

/**
 * The parameter order differs from BikeDetailVo, since runningDistance comes before latY and lngX,
 * so positional calls cannot be copied between the two classes; transmission is a required String,
 * while bluetooth may be null.
 */
class CarDetailVo(val id: Int, val carItemId: Int, val shopBrand: String, val plateNo: String, val pictureUrls: Array<String>?,
                  val gearbox: Int, val distanceText: String?, val address: String?, val yearStyle: String?,
                  val limitDayText: String?, val corporation: Corporation, val newEnergyStatus: Int?, val corpId: String?,
                  val runningDistanceText: String?, val mixText: String?, val allDayPriceText: String?, val nightPriceText: String?,
                  val isLimited: String?, val useNotify: String?, val priceNotify: String?, val reduction: Int?, val startingPrice: String?,
                  val areaCouponText: String?, val returnCrawUrl: String?, val vehicleType: Int,
                  val isDeposit: Int,
                  val isInsurance: Int,
                  val carReturnCode: Int,
                  val carLogo: String?,
                  val workTime: String?,
                  val battery: Double,
                  val runningDistance: Int,
                  val floatingRatio: Double,
                  val latY: Double,
                  val lngX: Double,
                  val bluetooth: Int?,
                  val transmission: String,
                  val groupName: String?,
                  val groupAddress: String?) : Serializable {
}
