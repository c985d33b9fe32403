package com.dalribex.bjyx.model;

public class CarList {
    private String id;
    private String title;
    private String rent_id;
    private String car_item_id;
    private String trade_id;
    private String shop_brand;
    private String brand;
    private String year_style;
    private String transmission;
    private String price;
    private String total_fee;
    private String hour_price;
    private String support_hour;
    private String zuqi;
    private String picture;
    private String picture_url;
    private String address;
    private String juli;
    private String distance;
    private String limit_day_desc;
    private String owner_agree_rate;
    private String owner_online_status;
    private String preferential_describe;
    private String distcount_info;
    private String recommand;
    private String star;
    private String status;
    private String buttoncontent;
    private String dialog_message;
    private String user_avatar;
    private String user_nick;
    private Double gis_lat;
    private Double gis_lng;
    private int review_count;
    private int is_urgent;
    private int boxplus_install;
    private int new_energy_status;
    private int preferential_status;
    private int supportSendHome;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRent_id() {
        return rent_id;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    public String getCar_item_id() {
        return car_item_id;
    }

    public void setCar_item_id(String car_item_id) {
        this.car_item_id = car_item_id;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getHour_price() {
        return hour_price;
    }

    public void setHour_price(String hour_price) {
        this.hour_price = hour_price;
    }

    public String getSupport_hour() {
        return support_hour;
    }

    public void setSupport_hour(String support_hour) {
        this.support_hour = support_hour;
    }

    public String getZuqi() {
        return zuqi;
    }

    public void setZuqi(String zuqi) {
        this.zuqi = zuqi;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLimit_day_desc() {
        return limit_day_desc;
    }

    public void setLimit_day_desc(String limit_day_desc) {
        this.limit_day_desc = limit_day_desc;
    }

    public String getOwner_agree_rate() {
        return owner_agree_rate;
    }

    public void setOwner_agree_rate(String owner_agree_rate) {
        this.owner_agree_rate = owner_agree_rate;
    }

    public String getOwner_online_status() {
        return owner_online_status;
    }

    public void setOwner_online_status(String owner_online_status) {
        this.owner_online_status = owner_online_status;
    }

    public String getPreferential_describe() {
        return preferential_describe;
    }

    public void setPreferential_describe(String preferential_describe) {
        this.preferential_describe = preferential_describe;
    }

    public String getDistcount_info() {
        return distcount_info;
    }

    public void setDistcount_info(String distcount_info) {
        this.distcount_info = distcount_info;
    }

    public String getRecommand() {
        return recommand;
    }

    public void setRecommand(String recommand) {
        this.recommand = recommand;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getButtoncontent() {
        return buttoncontent;
    }

    public void setButtoncontent(String buttoncontent) {
        this.buttoncontent = buttoncontent;
    }

    public String getDialog_message() {
        return dialog_message;
    }

    public void setDialog_message(String dialog_message) {
        this.dialog_message = dialog_message;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public Double getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(Double gis_lat) {
        this.gis_lat = gis_lat;
    }

    public Double getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(Double gis_lng) {
        this.gis_lng = gis_lng;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public int getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(int is_urgent) {
        this.is_urgent = is_urgent;
    }

    public int getBoxplus_install() {
        return boxplus_install;
    }

    public void setBoxplus_install(int boxplus_install) {
        this.boxplus_install = boxplus_install;
    }

    public int getNew_energy_status() {
        return new_energy_status;
    }

    public void setNew_energy_status(int new_energy_status) {
        this.new_energy_status = new_energy_status;
    }

    public int getPreferential_status() {
        return preferential_status;
    }

    public void setPreferential_status(int preferential_status) {
        this.preferential_status = preferential_status;
    }

    public int getSupportSendHome() {
        return supportSendHome;
    }

    public void setSupportSendHome(int supportSendHome) {
        this.supportSendHome = supportSendHome;
    }

    /**
     * 用日租搜索结果填充列表项
     */
    public void SetContent(SearchCarResult car) {
        id = car.getId() == null ? null : String.valueOf(car.getId());
        car_item_id = car.getCarItemId() == null ? null : String.valueOf(car.getCarItemId());
        shop_brand = car.getShopBrand();
        year_style = car.getYearStyle();
        transmission = car.getTransmission();
        price = car.getPriceText();
        address = car.getAddress();
        juli = car.getDistanceText();
        distance = car.getDistanceText();
        limit_day_desc = car.getLimitDayText();
        owner_agree_rate = car.getOwnerAgreeRateText();
        gis_lat = car.getGisLat();
        gis_lng = car.getGisLng();
        if (car.getPictureUrls() != null && car.getPictureUrls().length > 0) {
            picture = car.getPictureUrls()[0];
            picture_url = car.getPictureUrls()[0];
        }
        if (car.getIsUrgent() != null) {
            is_urgent = car.getIsUrgent();
        }
        if (car.getBoxPlusInstall() != null) {
            boxplus_install = car.getBoxPlusInstall();
        }
        if (car.getNewEnergyStatus() != null) {
            new_energy_status = car.getNewEnergyStatus();
        }
    }
}
