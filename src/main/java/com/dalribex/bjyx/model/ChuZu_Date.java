package com.dalribex.bjyx.model;

/**
 * 我的座驾出租日历中的一天：date 为 yyyy-MM-dd，status 0 可租、1 不可租、2 已出租
 */
public class ChuZu_Date {
    private String date;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
