package com.dalribex.bjyx.model;

/**
 * Crash report for one exception: device, Android and app version, page, message and stack trace.
 */
public class CrInfor {
    /**
     * Accessors are getSDKVer/setSDKVer, so JavaBeans tools name this property "SDKVer", not
     * "sdkVer".
     */
    private String sdkVer;    // SDK版本号-backup
    private String brand;    // 品牌
    private String crPageName;    // 出Crash的页面名字
    private String crPageInfor;    // 出Crash页面简述
    private String crInfor;    // 出Crash的异常信息
    private String crVision;    // 版本号
    private int crVisionCode;// 版本号Index
    private String telModel;// 型号
    /**
     * The field name starts upper-case. The setter assigns it without "this." because the
     * parameter differs only by case.
     */
    private String LocalizedMessage;// 本地错误信息
    private String release; //安卓版本
    /**
     * The array is stored and returned as the same reference in both directions.
     */
    private StackTraceElement[] element;// 详细错误数组
    
   
	/**
	 * @desp  获取SDK版本号-backup
	 * @return SDK版本号-backup
	 */
	public String getSDKVer() {
		return sdkVer;
	}
	/**
	 * @desp  设置SDK版本号-backup
	 */
	public void setSDKVer(String sdkVer) {
		this.sdkVer = sdkVer;
	}
	/**
	 * @desp 获取品牌
	 * @return 品牌
	 */
	public String getBrand() {
			return brand;
	}
	/**
	 * @desp 设置品牌
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}
	/**
	 * @desp 获取出Crash的页面名字
	 * @return 出Crash的页面名字
	 */
	public String getCrPageName() {
			return crPageName;
	}
	/**
	 * @desp 设置出Crash的页面名字
	 */
	public void setCrPageName(String crPageName) {
		this.crPageName = crPageName;
	}
	/**
	 * @desp 获取出Crash页面简述
	 * @return 出Crash页面简述
	 */
	public String getCrPageInfor() {
			return crPageInfor;
	}
	/**
	 * @desp 设置出Crash页面简述
	 */
	public void setCrPageInfor(String crPageInfor) {
		this.crPageInfor = crPageInfor;
	}
	/**
	 * @desp 获取出Crash的异常信息
	 * @return 出Crash的异常信息
	 */
	public String getCrInfor() {
		return crInfor;
	}
	/**
	 * @desp 设置出Crash的异常信息
	 */
	public void setCrInfor(String crInfor) {
		this.crInfor = crInfor;
	}
	/**
	 * @desp 获取版本号
	 * @return 版本号
	 */
	public String getCrVision() {
		return crVision;
	}
	/**
	 * @desp 设置版本号
	 */
	public void setCrVision(String crVision) {
		this.crVision = crVision;
	}
	/**
	 * @desp 获取版本号Index
	 * @return 版本号Index
	 */
	public int getCrVisionCode() {
		return crVisionCode;
	}
	/**
	 * @desp 设置版本号Index
	 */
	public void setCrVisionCode(int crVisionCode) {
		this.crVisionCode = crVisionCode;
	}
	/**
	 * @desp 获取详细错误数组
	 * @return 详细错误数组
	 */
	public StackTraceElement[] getElement() {
		return element;
	}
	/**
	 * @desp 设置详细错误数组
	 */
	public void setElement(StackTraceElement[] element) {
		// Keeps the caller's array itself, so later changes to it show through getElement.
		this.element = element;
	}
	/**
	 * @desp 获取本地错误信息
	 * @return 本地错误信息
	 */
	public String getLocalizedMessage() {
		return LocalizedMessage;
	}
	/**
	 * @desp 设置本地错误信息
	 */
	public void setLocalizedMessage(String localizedMessage) {
		LocalizedMessage = localizedMessage;
	}
	/**
	 * @desp 获取型号
	 * @return 型号
	 */
	public String getTelModel() {
		return telModel;
	}
	/**
	 * @desp 设置型号
	 */
	public void setTelModel(String telModel) {
		this.telModel = telModel;
	}
	/**
	 * @desp 获取安卓版本
	 * @return 安卓版本
	 */
	public String getRelease() {
		return release;
	}
	/**
	 * @desp 设置安卓版本
	 */
	public void setRelease(String release) {
		this.release = release;
	}
	
	 
}
