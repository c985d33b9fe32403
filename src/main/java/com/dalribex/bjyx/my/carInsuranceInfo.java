package com.dalribex.bjyx.my;

/**
 * 车东接单时的车辆保障服务：title 名称，is_pay 0 未付费，desc 未付费时的说明（JSON：title、desc）
 */
public class carInsuranceInfo {
	private String title;
	private int is_pay;
	private String desc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
