/*
 * Response model for a group's car models: status, message and show level, with the car list
 * nested under data.
 */
package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 集团的车型model
 */

public class SupportCarsCateRight {
    public int status;
    public String msg;
    public int showLevel;
    public _Data data;

    public static class _Data{
        public List<CorporCar> corporCarList;
    }

    public static class CorporCar{
        public int id;
        public String name;
        public String car_info_pic;
        public String model_url;
    }
}
