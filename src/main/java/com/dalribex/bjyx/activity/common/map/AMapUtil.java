package com.dalribex.bjyx.activity.common.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图工具：搜索结果的坐标转为地图坐标，首页地图的样式
 */
public class AMapUtil {

    /**
     * 把 LatLonPoint 对象转化为 LatLng 对象
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 首页地图的自定义样式（底图的配色）。底图由地图引擎绘制，这里的地图替身不画底图，没有样式可设
     */
    public static void setMapCustomStyle(AMap aMap) {
    }
}
