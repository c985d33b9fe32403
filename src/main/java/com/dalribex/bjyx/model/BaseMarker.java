/*
 * Serializable marker base with boxed Double coordinates, so a missing lng or lat stays null, plus
 * ids and a logo.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/** 
* 功    能：获取地图覆盖物基层类
* 类的介绍：该类的主要作用就是获取地图覆盖物 为地图上添加覆盖物做准备
*/
public class BaseMarker implements Serializable {

    public Double lngX;
    public Double latY;
    public int corpId;
    public int vehicleType;
    public int id;
    public String logo;

}
