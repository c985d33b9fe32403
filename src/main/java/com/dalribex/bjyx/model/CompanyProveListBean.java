/*
 * Holds one work or company certification entry as string fields: company, position, mobile, work
 * type, work period, email and partner contact, plus three separate status codes, each with its
 * own description, and a rejection message. Every accessor reads or writes its field directly with
 * no checks, so unset fields return null.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class CompanyProveListBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes such as added fields; changing it makes deserialization of older data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 9082044201685943650L;
	private String cert_id;
	private String company;
	private String job_position;
	private String mobile;
	private String work_type;
	/**
	 * Start and end times are separate strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String work_start_time;
	private String work_end_time;
	private String company_email;
	private String reject_msg;
	/**
	 * The verify, work_verify and work_card status fields and their _desc texts are all
	 * independent; setting a status does not update its description, so callers must set both.
	 */
	private String verify_status;
	private String verify_status_desc;
	private String work_verify_status;
	private String work_verify_status_desc;
	private String work_card_status;
	private String work_card_status_desc;

	/**
	 * work_partner and work_partner_phone are set and read separately, with no link enforced
	 * between them.
	 */
	private String work_partner;//workPartner
	private String work_partner_phone;


	public String getCert_id() {
		return cert_id;
	}

	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJob_position() {
		return job_position;
	}

	public void setJob_position(String job_position) {
		this.job_position = job_position;
	}

	public String getWork_start_time() {
		return work_start_time;
	}

	public void setWork_start_time(String work_start_time) {
		this.work_start_time = work_start_time;
	}

	public String getWork_end_time() {
		return work_end_time;
	}

	public void setWork_end_time(String work_end_time) {
		this.work_end_time = work_end_time;
	}

	public String getVerify_status() {
		return verify_status;
	}

	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}

	public String getVerify_status_desc() {
		return verify_status_desc;
	}

	public void setVerify_status_desc(String verify_status_desc) {
		this.verify_status_desc = verify_status_desc;
	}

	public String getWork_type() {
		return work_type;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}

	public String getReject_msg() {
		return reject_msg;
	}

	public void setReject_msg(String reject_msg) {
		this.reject_msg = reject_msg;
	}

	public String getCompany_email() {
		return company_email;
	}

	public void setCompany_email(String company_email) {
		this.company_email = company_email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWork_verify_status() {
		return work_verify_status;
	}

	public void setWork_verify_status(String work_verify_status) {
		this.work_verify_status = work_verify_status;
	}

	public String getWork_verify_status_desc() {
		return work_verify_status_desc;
	}

	public void setWork_verify_status_desc(String work_verify_status_desc) {
		this.work_verify_status_desc = work_verify_status_desc;
	}

	public String getWork_card_status() {
		return work_card_status;
	}

	public void setWork_card_status(String work_card_status) {
		this.work_card_status = work_card_status;
	}

	public String getWork_card_status_desc() {
		return work_card_status_desc;
	}

	public void setWork_card_status_desc(String work_card_status_desc) {
		this.work_card_status_desc = work_card_status_desc;
	}

	public String getWork_partner() {
		return work_partner;
	}

	public void setWork_partner(String work_partner) {
		this.work_partner = work_partner;
	}

	public String getWork_partner_phone() {
		return work_partner_phone;
	}

	public void setWork_partner_phone(String work_partner_phone) {
		this.work_partner_phone = work_partner_phone;
	}
}
