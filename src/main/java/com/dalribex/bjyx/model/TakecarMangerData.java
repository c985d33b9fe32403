/*
 * Serializable holder for one take-car record: order and rental ids, life and work addresses with
 * coordinates, take and return times, car owner contacts, two operation slots, delay state, and
 * device data for the box and boxplus units. Every field is private and is reached only through
 * its getter and setter. These store and return the value unchanged, with no checks and no effect
 * on other fields. Nothing here is computed; callers fill the object field by field, and it can be
 * written out through Java serialization.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakecarMangerData implements Serializable{
	
	/**
	 * Fixed stream id: serialized copies read back only while this value stays the same, and
	 * changing it makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -734330547633079718L;
	
	/**
	 * A plain int with no range check; it reads 0 until setTakeCarStatus is called.
	 */
	private int takeCarStatus;//取车状态


	/**
	 * Coordinates are kept as strings, not numbers, so callers must parse them before any map or
	 * distance use; null or malformed text is stored as given.
	 */
	private String lifelat;//生活地纬度
	private String lifelon;//生活地经度
	private String lifeAddress;//生活地址
	
	private String worklat;//工作地纬度
	private String worklon;//工作地经度
	private String workAddress;//工作地址
	
	/**
	 * Rental and car item ids are kept as strings exactly as given; nothing here checks their
	 * format or presence.
	 */
	private String rentId;
	
	private String carItemId;
	
	
	/**
	 * Both flags start false and change only through their setters; they are independent, so both
	 * can be true at once.
	 */
	private boolean dalribexBox = false;
	private boolean dalribexBoxplus = false;
	
	/**
	 * The current, start and end times are plain strings; nothing here parses or compares them, so
	 * whether start comes before end is up to the caller.
	 */
	private String current_time;
	private String boxplus_start_time;
	private String boxplus_end_time;
	public String getCurrent_time() {
		return current_time;
	}
	public void setCurrent_time(String current_time) {
		this.current_time = current_time;
	}
	public String getBoxplus_start_time() {
		return boxplus_start_time;
	}
	public void setBoxplus_start_time(String boxplus_start_time) {
		this.boxplus_start_time = boxplus_start_time;
	}
	public String getBoxplus_end_time() {
		return boxplus_end_time;
	}
	public void setBoxplus_end_time(String boxplus_end_time) {
		this.boxplus_end_time = boxplus_end_time;
	}

	/**
	 * Starts null, unlike the device lock list, so it reads null until setAddressTakeCarList is
	 * called.
	 */
	private List<AddressTakeCar> addressTakeCarList;
	public List<AddressTakeCar> getAddressTakeCarList() {
		return addressTakeCarList;
	}
	public void setAddressTakeCarList(List<AddressTakeCar> addressTakeCarList) {
		this.addressTakeCarList = addressTakeCarList;
	}
	
	/**
	 * Delay code, description and remark are set independently; the description is not derived
	 * from the code.
	 */
	private int delay_status;
	private String delay_status_desc;
	private String delay_remark;
	
	
	
	public String getDelay_status_desc() {
		return delay_status_desc;
	}
	public void setDelay_status_desc(String delay_status_desc) {
		this.delay_status_desc = delay_status_desc;
	}
	public String getDelay_remark() {
		return delay_remark;
	}
	public void setDelay_remark(String delay_remark) {
		this.delay_remark = delay_remark;
	}
	public int getDelay_status() {
		return delay_status;
	}
	public void setDelay_status(int delay_status) {
		this.delay_status = delay_status;
	}
	public boolean isDalribexBox() {
		return dalribexBox;
	}
	public void setDalribexBox(boolean dalribexBox) {
		this.dalribexBox = dalribexBox;
	}
	public boolean isDalribexBoxplus() {
		return dalribexBoxplus;
	}
	public void setDalribexBoxplus(boolean dalribexBoxplus) {
		this.dalribexBoxplus = dalribexBoxplus;
	}
	public int getTakeCarStatus() {
		return takeCarStatus;
	}
	public void setTakeCarStatus(int takeCarStatus) {
		this.takeCarStatus = takeCarStatus;
	}
	
	private String custom_mobile;
	
	public String getCustom_mobile() {
		return custom_mobile;
	}
	public void setCustom_mobile(String custom_mobile) {
		this.custom_mobile = custom_mobile;
	}
	/**
	 * Take time, return time and return car time are three separate strings, and none is derived
	 * from another.
	 */
	private String take_time;
	private String return_time;
	private String return_car_time;
	
	/**
	 * Two parallel sets of owner name, phone and car number, one with the _tl suffix and one
	 * without; each field has its own getter and setter and they never copy into each other.
	 */
	private String carownName_tl;
	private String carownPhone_tl;
	private String carNumber_tl;
	private String carownName;
	private String carownPhone;
	private String carNumber;
	public String getTake_time() {
		return take_time;
	}
	public void setTake_time(String take_time) {
		this.take_time = take_time;
	}
	public String getReturn_time() {
		return return_time;
	}
	public void setReturn_time(String return_time) {
		this.return_time = return_time;
	}
	public String getReturn_car_time() {
		return return_car_time;
	}
	public void setReturn_car_time(String return_car_time) {
		this.return_car_time = return_car_time;
	}
	
	public String getCarownName_tl() {
		return carownName_tl;
	}
	public void setCarownName_tl(String carownName_tl) {
		this.carownName_tl = carownName_tl;
	}
	public String getCarownPhone_tl() {
		return carownPhone_tl;
	}
	public void setCarownPhone_tl(String carownPhone_tl) {
		this.carownPhone_tl = carownPhone_tl;
	}
	public String getCarNumber_tl() {
		return carNumber_tl;
	}
	public void setCarNumber_tl(String carNumber_tl) {
		this.carNumber_tl = carNumber_tl;
	}
	
	public String getCarownName() {
		return carownName;
	}
	public void setCarownName(String carownName) {
		this.carownName = carownName;
	}
	
	public String getCarownPhone() {
		return carownPhone;
	}
	public void setCarownPhone(String carownPhone) {
		this.carownPhone = carownPhone;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	
	/**
	 * Two operation slots, each with a status, a code and alt text; slot 1 and slot 2 are separate
	 * fields with no shared state, and remark stands apart from both.
	 */
	private String remark;
	private int operation1status;
	private String operation1code;
	private String operation1alt;
	
	private String operation2code;
	private String operation2alt;
	private int operation2status;
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public int getOperation1status() {
		return operation1status;
	}
	public void setOperation1status(int operation1status) {
		this.operation1status = operation1status;
	}
	public String getOperation1alt() {
		return operation1alt;
	}
	public void setOperation1alt(String operation1alt) {
		this.operation1alt = operation1alt;
	}
	public String getOperation1code() {
		return operation1code;
	}
	public void setOperation1code(String operation1code) {
		this.operation1code = operation1code;
	}

	
	public String getOperation2alt() {
		return operation2alt;
	}
	public void setOperation2alt(String operation2alt) {
		this.operation2alt = operation2alt;
	}
	public String getOperation2code() {
		return operation2code;
	}
	public void setOperation2code(String operation2code) {
		this.operation2code = operation2code;
	}

	public int getOperation2status() {
		return operation2status;
	}
	public void setOperation2status(int operation2status) {
		this.operation2status = operation2status;
	}
	
	/**
	 * Starts as an empty list, so the getter returns non-null until a setter replaces it;
	 * setDeviceLockList can still store null.
	 */
	private ArrayList<DeviceLock> DeviceLockList = new ArrayList<DeviceLock>();
	
	/**
	 * Returns the held list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<DeviceLock> getDeviceLockList() {
		return DeviceLockList;
	}
	/**
	 * Stores the given reference without copying, so later changes to the passed list affect this
	 * object.
	 */
	public void setDeviceLockList(ArrayList<DeviceLock> deviceLockList) {
		DeviceLockList = deviceLockList;
	}

	private String orderId;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * IMEI and device id pairs for the box and the boxplus unit; all four are stored separately
	 * and are not checked against the matching flag.
	 */
	private String dalribexBoxImei; 
	private String dalribexBoxDeviceId;
	
	private String dalribexBoxplusImei;
	private String dalribexBoxplusDeviceId;
	
	public String getDalribexBoxImei() {
		return dalribexBoxImei;
	}
	public void setDalribexBoxImei(String dalribexBoxImei) {
		this.dalribexBoxImei = dalribexBoxImei;
	}
	public String getDalribexBoxDeviceId() {
		return dalribexBoxDeviceId;
	}
	public void setDalribexBoxDeviceId(String dalribexBoxDeviceId) {
		this.dalribexBoxDeviceId = dalribexBoxDeviceId;
	}
	public String getDalribexBoxplusImei() {
		return dalribexBoxplusImei;
	}
	public void setDalribexBoxplusImei(String dalribexBoxplusImei) {
		this.dalribexBoxplusImei = dalribexBoxplusImei;
	}
	public String getDalribexBoxplusDeviceId() {
		return dalribexBoxplusDeviceId;
	}
	public void setDalribexBoxplusDeviceId(String dalribexBoxplusDeviceId) {
		this.dalribexBoxplusDeviceId = dalribexBoxplusDeviceId;
	}
	public String getCarItemId() {
		return carItemId;
	}
	public void setCarItemId(String carItemId) {
		this.carItemId = carItemId;
	}
	public String getRentId() {
		return rentId;
	}
	public void setRentId(String rentId) {
		this.rentId = rentId;
	}
	public String getWorkAddress() {
		return workAddress;
	}
	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}
	public String getWorklon() {
		return worklon;
	}
	public void setWorklon(String worklon) {
		this.worklon = worklon;
	}
	public String getWorklat() {
		return worklat;
	}
	public void setWorklat(String worklat) {
		this.worklat = worklat;
	}
	public String getLifeAddress() {
		return lifeAddress;
	}
	public void setLifeAddress(String lifeAddress) {
		this.lifeAddress = lifeAddress;
	}
	public String getLifelon() {
		return lifelon;
	}
	public void setLifelon(String lifelon) {
		this.lifelon = lifelon;
	}
	public String getLifelat() {
		return lifelat;
	}
	public void setLifelat(String lifelat) {
		this.lifelat = lifelat;
	}
	
}
