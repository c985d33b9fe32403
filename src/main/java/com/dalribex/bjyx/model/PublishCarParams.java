package com.dalribex.bjyx.model;

/**
 * 发布车辆时各步骤共用的参数
 */
public class PublishCarParams {
    /**
     * 车牌前两位的默认值（省份简称 + 字母）
     */
    private static final String WORD_TOP = "京A";

    private String itemid = "";// 车款id
    private String rentid = "";// 出租id
    private String brand = "";// 品牌id
    private String brandName = "";
    private String model = "";// 车系id
    private String modelName = "";
    private String years = "";// 年款id
    private String yearsName = "";
    private String yearsMessage = "";
    private String registeredYear = "";// 上牌年份
    private String wordTop = WORD_TOP;// 车牌前两位，如"京A"
    private String wordTopId = "";// 车牌省份id
    private String carMileage = "";// 行驶里程
    private String day_price = "";// 日租价
    private String week_price = "";// 周租价
    private String month_price = "";// 月租价
    private boolean edit;// 是否可编辑

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getRentid() {
        return rentid;
    }

    public void setRentid(String rentid) {
        this.rentid = rentid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public void setYearsName(String yearsName) {
        this.yearsName = yearsName;
    }

    public void setYearsMessage(String yearsMessage) {
        this.yearsMessage = yearsMessage;
    }

    public void setRegisteredYear(String registeredYear) {
        this.registeredYear = registeredYear;
    }

    public String getWordTop() {
        return wordTop;
    }

    public void setWordTop(String wordTop) {
        this.wordTop = wordTop;
    }

    public void setWordTopId(String wordTopId) {
        this.wordTopId = wordTopId;
    }

    public String getCarMileage() {
        return carMileage;
    }

    public void setCarMileage(String carMileage) {
        this.carMileage = carMileage;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getWeek_price() {
        return week_price;
    }

    public void setWeek_price(String week_price) {
        this.week_price = week_price;
    }

    public String getMonth_price() {
        return month_price;
    }

    public void setMonth_price(String month_price) {
        this.month_price = month_price;
    }

    public String getModelName() {
        return modelName;
    }
    public String getYearsName() {
        return yearsName;
    }
    public String getRegisteredYear() {
        return registeredYear;
    }
    public String getWordTopId() {
        return wordTopId;
    }
    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * 开始发布新车前恢复默认值
     */
    public void reset() {
        itemid = "";
        rentid = "";
        brand = "";
        brandName = "";
        model = "";
        modelName = "";
        years = "";
        yearsName = "";
        yearsMessage = "";
        registeredYear = "";
        wordTop = WORD_TOP;
        wordTopId = "";
        carMileage = "";
        day_price = "";
        week_price = "";
        month_price = "";
        edit = false;
    }
}
