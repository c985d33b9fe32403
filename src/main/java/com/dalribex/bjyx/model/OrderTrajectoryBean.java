/*
 * Holds a vehicle-track response as public fields: service points with optional polygons, two
 * coordinate lists for an area, and a list of timestamped track points with speed and ignition
 * state.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.List;

public class OrderTrajectoryBean implements Serializable{
    public int status;
    public String info;

    public List<Dot> cor;
    /**
     * Each element is a bare double array whose length and order this class does not fix.
     */
    public List<double[]> area;
    public List<double[]> gg_area;
    public List<Trajectory> list;

    public String listcount;
    public int cor_status;
    public int area_status;

    public static class Trajectory {
        public int id; //此时的车辆ID
        public double lat;//高德
        public double lon; //高德
        public String datetime; //定位时间
        public int speed;   //车速
        public int accstatus;  //汽车启动状态：0:关闭   1启动
        public int course;
        /**
         * These alternative coordinates are strings, while lat and lon above are doubles.
         */
        public String gg_lat;
        public String gg_lon;
    }

    public static class Dot implements Serializable{
        public int type;
        public String juli;
        public String cor_logo;
        public String id;
        public String short_address;
        public String detaile_address;
        public String gis_lat;
        public String gis_lng;
        public String return_radius;
        public String name;

        public List<double[]> polygon; //多边形的顶点
    }
}
