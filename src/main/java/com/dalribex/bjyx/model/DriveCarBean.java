/*
 * Carries a nearby-car response as nested public-field classes: the top level holds status,
 * message and data; data holds a car list, an address with coordinates and a list of coordinate
 * points, and each car holds its position, price texts, insurance entries and picture URLs.
 */
package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 司机接送地图 城市内附近的车
 */

public class DriveCarBean {

    public int status;
    public String msg;
    public int showLevel;
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public int corId;
        public String address;
        public String distanceTxt;
        public double gisLng;
        public double gisLat;
        /**
         * radius and seat are typed Object, so they accept any value type and must be type-checked
         * before use.
         */
        public Object radius;
        public List<CoordinateBean> coordinate;

        public static class ListBean {

            public int carItemId;
            public int rentId;
            public String plateNo;
            public double gisLng;
            public double gisLat;
            public int startingPrice;
            public int hourPriceType;
            public String shopBrand;
            public String runningDistanceText;
            public String mixMilePriceText;
            public String mixTimePriceText;
            public int carType;
            public int gearbox;
            public Object seat;

            public List<InsuraceBean> insurace;
            public List<String> pictureUrls;

            public static class InsuraceBean {

                public String insuranceName;
                public String insurancePriceTxt;
            }
        }

        public static class CoordinateBean {

            public double gisLng;
            public double gisLat;
        }
    }
}
