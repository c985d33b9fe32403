package com.dalribex.bjyx.model;

public class SearchCarResult extends RentHourSearchCarResult {
    private String yearStyle;
    private String city;
    private String distanceText;
    private String priceText;
    private String ownerAgreeRateText;
    private String isElseplaceReturnCar;

    public String getYearStyle() {
        return yearStyle;
    }

    public void setYearStyle(String yearStyle) {
        this.yearStyle = yearStyle;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getOwnerAgreeRateText() {
        return ownerAgreeRateText;
    }

    public void setOwnerAgreeRateText(String ownerAgreeRateText) {
        this.ownerAgreeRateText = ownerAgreeRateText;
    }

    public String getIsElseplaceReturnCar() {
        return isElseplaceReturnCar;
    }

    public void setIsElseplaceReturnCar(String isElseplaceReturnCar) {
        this.isElseplaceReturnCar = isElseplaceReturnCar;
    }
}
