/*
 * Serializable bean for a recommended car model: ids for the rent content, item and model,
 * guide-price and displacement ranges, a category, name, picture, price and two counts. Every
 * field is a String with a plain getter and setter. Numeric values such as a price or a
 * displacement arrive as text, so any comparison or sorting needs parsing first.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class RecommendCar implements Serializable {
    /**
     * rent_id					[integer]			租车内容ID
     * car_item_id				[integer]			车型ItemID
     * car_guide_price_min		[float]				车指导价格最小值
     * car_guide_price_max		[float]				车指导价格最大值
     * car_displacement_min		[float]				排量最小值
     * car_displacement_max		[float]				排量最大值
     * sort_name				[String]			车型分类
     * car_model_id				[integer]			车型ID
     * name					[string]			车型名称
     * picture_url				[string]			车型图片
     * price					[float]				价格
     * exp_num					[string]
     * total_num				[string]			总单数
     */

    private static final long serialVersionUID = 1L;

    /**
     * Identifiers are text, and two ids are equal only when their strings are equal, so "07" and
     * "7" differ.
     */
    private String rent_id;
    private String car_item_id;
    /**
     * Guide-price bounds are separate strings; nothing checks that min is not above max, so min
     * "20" and max "15" are stored as given.
     */
    private String car_guide_price_min;
    private String car_guide_price_max;
    /**
     * Displacement bounds follow the same rule as the price bounds.
     */
    private String car_displacement_min;
    private String car_displacement_max;
    private String sort_name;
    private String car_model_id;
    private String name;
    private String picture_url;
    /**
     * price is independent of the guide-price range; a value outside that range is kept unchanged.
     */
    private String price;
    /**
     * exp_num and total_num are strings, so a missing count stays null rather than 0.
     */
    private String exp_num;
    private String total_num;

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

    public String getCar_guide_price_min() {
        return car_guide_price_min;
    }

    public void setCar_guide_price_min(String car_guide_price_min) {
        this.car_guide_price_min = car_guide_price_min;
    }

    public String getCar_guide_price_max() {
        return car_guide_price_max;
    }

    public void setCar_guide_price_max(String car_guide_price_max) {
        this.car_guide_price_max = car_guide_price_max;
    }

    public String getCar_displacement_min() {
        return car_displacement_min;
    }

    public void setCar_displacement_min(String car_displacement_min) {
        this.car_displacement_min = car_displacement_min;
    }

    public String getCar_displacement_max() {
        return car_displacement_max;
    }

    public void setCar_displacement_max(String car_displacement_max) {
        this.car_displacement_max = car_displacement_max;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getCar_model_id() {
        return car_model_id;
    }

    public void setCar_model_id(String car_model_id) {
        this.car_model_id = car_model_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The URL is stored and returned unchanged; no loading or validation happens here.
     */
    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExp_num() {
        return exp_num;
    }

    public void setExp_num(String exp_num) {
        this.exp_num = exp_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }
}
