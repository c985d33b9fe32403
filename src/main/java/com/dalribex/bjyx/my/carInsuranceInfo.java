package com.dalribex.bjyx.my;

/**
 * 车东接单时的车辆保障服务：title 名称，is_pay 0 未付费，desc 未付费时的说明，showtype 大于 0 时点击打开 pay_voucher_url 的凭证页（JSON：title、desc、showtype、pay_voucher_url）
 */
public class carInsuranceInfo {
	private String title;
	private int is_pay;
	private String desc;
	private int showtype;
	private String pay_voucher_url;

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

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public String getPay_voucher_url() {
		return pay_voucher_url;
	}

	public void setPay_voucher_url(String pay_voucher_url) {
		this.pay_voucher_url = pay_voucher_url;
	}
}
