/*
 * Serializable model holding offline Bluetooth command data for one order: order number, device
 * name, open-door, close-door and find-car command strings, plate number, picture text and user
 * id. All eight fields are public and also have getters and setters, so callers can read and write
 * either way with the same effect.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

/** 
* 功    能：蓝牙中控提升离线指令模型
*/
public class BluetoothOffLineInfo implements Serializable{
    //订单号
    public String blueOffLineOrderNo;
    //设备名称
    public String blueOffLineDeviceName;
    // 开门
    public String blueOffLineOpenDoor;
    // 关门
    public String blueOffLineCloseDoor;
    // 找车
    public String blueOffLineFindCar;
    // 车牌号
    public String blueOffLineCarNumber;
    // 车辆图文说明
    public String blueOffLineCarPicture;
    // 用户id
    public String userId;


    /**
     * The accessor pairs below add no checks; setting a value through the setter or straight
     * through the public field gives the same result.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBlueOffLineOrderNo() {
        return blueOffLineOrderNo;
    }

    public void setBlueOffLineOrderNo(String blueOffLineOrderNo) {
        this.blueOffLineOrderNo = blueOffLineOrderNo;
    }

    public String getBlueOffLineDeviceName() {
        return blueOffLineDeviceName;
    }

    public void setBlueOffLineDeviceName(String blueOffLineDeviceName) {
        this.blueOffLineDeviceName = blueOffLineDeviceName;
    }

    /**
     * The open, close and find-car commands are kept as Strings; this class neither builds nor
     * parses them.
     */
    public String getBlueOffLineOpenDoor() {
        return blueOffLineOpenDoor;
    }

    public void setBlueOffLineOpenDoor(String blueOffLineOpenDoor) {
        this.blueOffLineOpenDoor = blueOffLineOpenDoor;
    }

    public String getBlueOffLineCloseDoor() {
        return blueOffLineCloseDoor;
    }

    public void setBlueOffLineCloseDoor(String blueOffLineCloseDoor) {
        this.blueOffLineCloseDoor = blueOffLineCloseDoor;
    }

    public String getBlueOffLineFindCar() {
        return blueOffLineFindCar;
    }

    public void setBlueOffLineFindCar(String blueOffLineFindCar) {
        this.blueOffLineFindCar = blueOffLineFindCar;
    }

    public String getBlueOffLineCarNumber() {
        return blueOffLineCarNumber;
    }

    public void setBlueOffLineCarNumber(String blueOffLineCarNumber) {
        this.blueOffLineCarNumber = blueOffLineCarNumber;
    }

    public String getBlueOffLineCarPicture() {
        return blueOffLineCarPicture;
    }

    public void setBlueOffLineCarPicture(String blueOffLineCarPicture) {
        this.blueOffLineCarPicture = blueOffLineCarPicture;
    }
}
