/*
 * Holds map marker data: nullable minimum and maximum marker values for sites, motor vehicles and
 * bikes, plus the site and vehicle lists, all starting as null.
 */
package com.dalribex.bjyx.model

/**
 * 网点、车辆数据
 */

class MapMarkers {
    /**
     * 网点最小最大标注
     */
    var android_pictureGroupMin: Int? = null
    var android_pictureGroupMax: Int? = null
    /**
     * 机动车最小最大标注
     */
    var android_pictureCarMin: Int? = null
    var android_pictureCarMax: Int? = null
    /**
     * 自行车最小最大标注
     */
    var android_pictureBikeMin: Int? = null
    var android_pictureBikeMax: Int? = null
    /**
     * 网点列表
     */
    var groupList: List<SiteInfo>? = null
    /**
     * 车辆列表
     */
    var carList: List<VehicleInfo>? = null
}
