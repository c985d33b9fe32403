/*
 * Holds a company's invoicing details as strings: name, tax number, address, phone, bank and
 * account, region ids and an amount. Setters store values as given. Every getter except getId
 * turns the literal text "null" into an empty string, writes that back to the field, and returns
 * it.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class Company  implements Serializable {
    private String title;    // 单位名称
    private String taxpayer_id;    // 纳税人识别号
    private String registered_address;  // 注册地址
    private String company_phone; // 公司电话
    private String bank;   // 开户行
    private String bank_account_no;   //银行账号
    private String addressProviceId;
    private String addressCityId;
    private String addressZoneId;
    private String id;//公司编号
    private String amount;
    /**
     * getId is the only getter without the "null"-text check, so it can return the text "null"
     * unchanged.
     */
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    /**
     * A real Java null does not match "null".equals, so it is returned as null; only the
     * four-letter text becomes "". Example: after setTitle("null"), getTitle() returns "" and the
     * field now holds "", so later reads give "" even without another setter call.
     */
    public String getTitle() {
    	title = "null".equals(title) ? "" : title;
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTaxpayer_id() {
		taxpayer_id = "null".equals(taxpayer_id) ? "" : taxpayer_id;
		return taxpayer_id;
	}
	public void setTaxpayer_id(String taxpayer_id) {
		this.taxpayer_id = taxpayer_id;
	}
	public String getRegistered_address() {
		registered_address = "null".equals(registered_address) ? "" : registered_address;
		return registered_address;
	}
	public void setRegistered_address(String registered_address) {
		this.registered_address = registered_address;
	}
	public String getCompany_phone() {
		company_phone = "null".equals(company_phone) ? "" : company_phone;
		return company_phone;
	}
	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}
	public String getBank() {
		bank = "null".equals(bank) ? "" : bank;
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getBank_account_no() {
		bank_account_no = "null".equals(bank_account_no) ? "" : bank_account_no;
		return bank_account_no;
	}
	public void setBank_account_no(String bank_account_no) {
		this.bank_account_no = bank_account_no;
	}
	public String getAddressProviceId() {
		addressProviceId = "null".equals(addressProviceId) ? "" : addressProviceId;
		return addressProviceId;
	}
	public void setAddressProviceId(String addressProviceId) {
		this.addressProviceId = addressProviceId;
	}
	public String getAddressCityId() {
		addressCityId = "null".equals(addressCityId) ? "" : addressCityId;
		return addressCityId;
	}
	public void setAddressCityId(String addressCityId) {
		this.addressCityId = addressCityId;
	}
	public String getAddressZoneId() {
		addressZoneId = "null".equals(addressZoneId) ? "" : addressZoneId;
		return addressZoneId;
	}
	public void setAddressZoneId(String addressZoneId) {
		this.addressZoneId = addressZoneId;
	}
	public String getAmount() {
		amount = "null".equals(amount) ? "" : amount;
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	   
	
	
	
    
}
