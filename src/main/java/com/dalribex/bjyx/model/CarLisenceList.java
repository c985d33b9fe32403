/*
 * Serializable bean holding an id, a car item id and a plate number, all Strings, with accessors,
 * an empty constructor, a full constructor and a toString.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/** 
* 功    能：获取车辆编号的集合
*/
public class CarLisenceList  implements Serializable {
   private String id;
    private String car_item_id; // 车辆编号id
   private String plate_no;// 车牌号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_item_id() {
        return car_item_id;
    }

    public void setCar_item_id(String car_item_id) {
        this.car_item_id = car_item_id;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public CarLisenceList() {
    }

    public CarLisenceList(String id, String car_item_id, String plate_no) {
        this.id = id;
        this.car_item_id = car_item_id;
        this.plate_no = plate_no;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, for example CarLisenceList [id=null, car_item_id=5,
        // plate_no=null].
        return "CarLisenceList [id=" + id + ", car_item_id=" + car_item_id
                + ", plate_no=" + plate_no + "]";
    }
}
