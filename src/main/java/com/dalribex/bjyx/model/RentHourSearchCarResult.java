/*
 * Holds one car entry of an hourly-rental search result as a plain serializable bean. Each field
 * has a getter and setter that store or return it unchanged, with no validation or conversion.
 * Boxed fields (Integer, Double) start as null and primitive ones (int, double) start as 0 or 0.0,
 * so "not set" can be told apart only for the boxed ones. Identity is decided by id alone through
 * equals, while hashCode returns the same constant for every instance, so hash sets and maps treat
 * two entries with the same id as one.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization version is computed from the class
 * members. Adding, removing or retyping a field therefore changes it, and data serialized earlier
 * can no longer be read back.
 */
public class RentHourSearchCarResult implements Serializable {
    /**
     * This is the only field equals reads: two results with equal non-null ids count as the same
     * car whatever their other fields hold.
     */
    private Integer id; // 车辆属性值id
    private Integer carItemId; // 车款id
    private String shopBrand; // 品牌
    private String startingPrice; // 起步价
    private String areaCouponText; // area_coupon_text
    /**
     * The setter keeps the caller's array reference and the getter returns that same array, so
     * writing into the returned array changes this object's contents.
     */
    private String[] pictureUrls; // 图片
    /**
     * The boxed coordinates stay null until set, and unboxing a null one into a double throws
     * NullPointerException.
     */
    private Double gisLng; // gis_lng
    private Double gisLat; // gis_lat
    private String address; // 地址
    private Integer boxPlusInstall; // 是否有智能盒子
    private Integer isUrgent; // 即时取车
    private String plateNo; // 车牌号
    /**
     * Serializing an instance whose corporation is non-null needs CorporationResult to be
     * Serializable too, or writeObject throws NotSerializableException.
     */
    private CorporationResult corporation;
    private String transmission; // 自动/手动
    private Integer newEnergyStatus; // 电动
    private String limitDayText; // 最少1天
    private Integer reduction;
    private String mixText;
    private String runningDistanceText; // 续航里程  时 显示
    private Integer runningDistance; // 续航里程
    private Integer corpId; //            商家动联id

    private String allDayPriceText; // 全天价格文本
    private String nightPriceText; // 夜晚价格文本


    public String getCarLogo() {
        return carLogo;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    private String carLogo;
    public String getPriceNotify() {
        return priceNotify;
    }

    public void setPriceNotify(String priceNotify) {
        this.priceNotify = priceNotify;
    }
    private String priceNotify; //   价格限制提醒
    public int getCarReturnCode() {
        return carReturnCode;
    }

    public void setCarReturnCode(int carReturnCode) {
        this.carReturnCode = carReturnCode;
    }
   /**
    * Primitive int, so an object whose setCarReturnCode was never called reports 0, the same as a
    * real 0 code.
    */
   private int carReturnCode;

    public int getIsHandsel() {
        return isHandsel;
    }

    public void setIsHandsel(int isHandsel) {
        this.isHandsel = isHandsel;
    }
    private int isHandsel;  //车辆是否支持预授权 大于0支持
    public int getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(int isInsurance) {
        this.isInsurance = isInsurance;
    }
    private int isInsurance;  // 车辆是否购买平台保险(0:没买|1:已买)

    public int getIsLimited() {
        return isLimited;
    }

    public void setIsLimited(int isLimited) {
        this.isLimited = isLimited;
    }
    private int isLimited;  // 是否是二手车 1是
    /**
     * battery and floatingRatio are primitive doubles and read 0.0 when never set.
     */
    private double battery;
    private double floatingRatio;  // 浮动价格
    private int isDeposit; // 是否支持定金

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }
    private int bluetooth;
    private String workTime; // 服务时间

    public Integer getRunningDistance() {
        return runningDistance;
    }

    public void setRunningDistance(Integer runningDistance) {
        this.runningDistance = runningDistance;
    }

    public String getRunningDistanceText() {
        return runningDistanceText;
    }

    public void setRunningDistanceText(String runningDistanceText) {
        this.runningDistanceText = runningDistanceText;
    }

    public String getMixText() {
        return mixText;
    }

    public void setMixText(String mixText) {
        this.mixText = mixText;
    }

    public String getAllDayPriceText() {
        return allDayPriceText;
    }

    public void setAllDayPriceText(String allDayPriceText) {
        this.allDayPriceText = allDayPriceText;
    }

    public String getNightPriceText() {
        return nightPriceText;
    }

    public void setNightPriceText(String nightPriceText) {
        this.nightPriceText = nightPriceText;
    }

    public Integer getCorpId() {
        return corpId;
    }

    public void setCorpId(Integer corpId) {
        this.corpId = corpId;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Boxed, so getVehicleType returns null until set, and assigning that result to an int throws
     * NullPointerException.
     */
    private  Integer vehicleType;  // 车辆类型


    public double getFloatingRatio() {
        return floatingRatio;
    }

    public void setFloatingRatio(double floatingRatio) {
        this.floatingRatio = floatingRatio;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
    public double getBattery() {
        return battery;
    }

    public void setBattery(double battery) {
        this.battery = battery;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCarItemId() {
        return carItemId;
    }

    public void setCarItemId(Integer carItemId) {
        this.carItemId = carItemId;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public void setShopBrand(String shopBrand) {
        this.shopBrand = shopBrand;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getAreaCouponText() {
        return areaCouponText;
    }

    public void setAreaCouponText(String areaCouponText) {
        this.areaCouponText = areaCouponText;
    }

    public String[] getPictureUrls() {
        return pictureUrls;
    }

    public void setPictureUrls(String[] pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public Double getGisLng() {
        return gisLng;
    }

    public void setGisLng(Double gisLng) {
        this.gisLng = gisLng;
    }

    public Double getGisLat() {
        return gisLat;
    }

    public void setGisLat(Double gisLat) {
        this.gisLat = gisLat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getBoxPlusInstall() {
        return boxPlusInstall;
    }

    public void setBoxPlusInstall(Integer boxPlusInstall) {
        this.boxPlusInstall = boxPlusInstall;
    }

    public Integer getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(Integer isUrgent) {
        this.isUrgent = isUrgent;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public CorporationResult getCorporation() {
        return corporation;
    }

    public void setCorporation(CorporationResult corporation) {
        this.corporation = corporation;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public Integer getNewEnergyStatus() {
        return newEnergyStatus;
    }

    public void setReduction(Integer reduction) {
        this.reduction = reduction;
    }
    public Integer getReduction() {
        return reduction;
    }

    public void setNewEnergyStatus(Integer newEnergyStatus) {
        this.newEnergyStatus = newEnergyStatus;
    }

    public String getLimitDayText() {
        return limitDayText;
    }

    public void setLimitDayText(String limitDayText) {
        this.limitDayText = limitDayText;
    }

    // 仅按 id 判断是否相等
    @Override
    public boolean equals(Object other) {
        // Null, another type, or an unset id compares unequal unless it is the same instance.
        if (this == other) return true;
        // instanceof also accepts subclasses, so a subclass object with the same id compares equal
        // to a plain instance.
        if (!(other instanceof RentHourSearchCarResult)) return false;
        RentHourSearchCarResult o = (RentHourSearchCarResult) other;
        // Integer.equals compares values, so two separate Integer objects both holding 1000 still
        // match, which == would not guarantee outside the small-value cache.
        return this.id != null && this.id.equals(o.id);
    }

    /**
     * The same value for every instance keeps hashCode consistent with equals whatever the id. A
     * HashSet or HashMap then puts all entries in one bucket and compares each with equals.
     * Because the hash ignores id, changing an id after insertion does not strand the entry.
     */
    @Override
    public int hashCode() {
        return 1;// 固定值,相等性由 equals 按 id 判断
    }

}
