/*
 * Carries a pickup-site response as public fields: status, message, a refresh distance and a list
 * of points, each with id, coordinates and count.
 */
package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 城市内接送车辆位置
 */

public class DriveSite {

    public int status;
    public String msg;
    public int showLevel;
    public DataBean data;

    public static class DataBean {

        public int refreshDistance;
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public double gisLng;
            public double gisLat;
            public int num;
        }
    }
}
