/*
 * Describes one site on the map: its id, name, coordinates, address, icon, and its brand, vehicle
 * type, distance and count. Every field is nullable and starts as null.
 */
package com.dalribex.bjyx.model

/**
 * 网点信息
 */

class SiteInfo {
    /**
     * 网点id
     */
    var groupId: Int? = null
    /**
     * 网点名称
     */
    var groupName: String? = null
    /**
     * 网点坐标
     */
    var location: DoubleArray? = null
    /**
     * 网点地址
     */
    var address: String? = null
    /**
     * 网点图标
     */
    var url: String? = null
    /**
     * 车辆信息
     */
    var brandId: Int? = null
    var brandName: String? = null
    var vehicleType: Int? = null
    var distance: Double? = null
    var num: Int? = null
}
