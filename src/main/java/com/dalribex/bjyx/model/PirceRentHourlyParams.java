package com.dalribex.bjyx.model;

/**
 * 时租价格：分钟价、里程价，以及白天、夜间、工作日、周末的价格
 */
public class PirceRentHourlyParams {

    private String minute_price;
    private String mile_price;
    private String day_price;
    private String night_price;
    private String job_price;
    private String weekend_price;

    public String getMinute_price() {
        return minute_price;
    }

    public void setMinute_price(String minute_price) {
        this.minute_price = minute_price;
    }

    public String getMile_price() {
        return mile_price;
    }

    public void setMile_price(String mile_price) {
        this.mile_price = mile_price;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getNight_price() {
        return night_price;
    }

    public void setNight_price(String night_price) {
        this.night_price = night_price;
    }

    public String getJob_price() {
        return job_price;
    }

    public void setJob_price(String job_price) {
        this.job_price = job_price;
    }

    public String getWeekend_price() {
        return weekend_price;
    }

    public void setWeekend_price(String weekend_price) {
        this.weekend_price = weekend_price;
    }
}
