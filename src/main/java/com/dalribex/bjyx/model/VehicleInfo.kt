/*
 * Describes one vehicle on the map: its identifier, coordinates, icon, brand, type name and
 * status. Every field is nullable and starts as null. vehicleType and type are two separate
 * fields.
 */
package com.dalribex.bjyx.model

/**
 * 车辆信息
 */
class VehicleInfo {
    /**
     * 车辆id
     */
    var imei: String? = null
    /**
     * 车辆坐标
     */
    var location: DoubleArray? = null
    /**
     * 车辆图标
     */
    var url: String ? = null
    /**
     * 车辆品牌
     */
    var brandId: Int? = null
    var brandName: String? = null
    /**
     * 车辆类型
     */
    var vehicleType: Int? = null
    /**
     * 车辆类型名称
     */
    var typeName: String? = null
    /**
     * 车辆类型
     */
    var type: Int? = null

    /**
     * 车辆状态
     */
    var status: Int? = null
    /**
     * The rental and return values are raw integers; nothing in this class maps them to named
     * cases.
     */
    var rentcontentId: Int? = null
    var returnMode: Int? = null
}
