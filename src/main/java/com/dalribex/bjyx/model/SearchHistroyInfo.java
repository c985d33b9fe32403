package com.dalribex.bjyx.model;

/**
 * 搜索历史，存在本地数据库（表结构见 DBHelper：列名即字段名，search_id 是主键）
 */
public class SearchHistroyInfo {
    private int search_id;// 主键，未保存时为0
    private String type;// 0 找车搜索，1 快速约车搜索
    private String address;
    private String city;
    private String cityName;
    private String provinceName;
    private String district;
    private String latitude;
    private String longitude;
    private String create_time;// 保存时间 yyyy-MM-dd HH:mm:ss，按它倒序显示

    public int getSearchId() {
        return search_id;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
