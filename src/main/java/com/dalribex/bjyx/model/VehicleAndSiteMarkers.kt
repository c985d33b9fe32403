package com.dalribex.bjyx.model

import java.io.Serializable
import java.util.ArrayList

/**
 * 地图车辆网点标注
 */

class VehicleAndSiteMarkers(val list: ArrayList<SiteMarker>, val carList: ArrayList<VehicleMarker>, val refreshDistance: Int, val minMile: String, val carTipText: String, val pic_size_android: List<List<Int>>, val corpList: ArrayList<SearchCorpResult>) : Serializable
