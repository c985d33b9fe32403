/*
 * Groups two typed lists and a current prefix string behind plain accessors.
 */
package com.dalribex.bjyx.model;

import java.util.List;

public class InputCodeCityAndBikesPfData {

	private List<InputCodeCityAndBikesPfAlist> alist;
	
	private String cur_prefix;
	
	private List<InputCodeCityAndBikesPfBikeList> bike_list;

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show through
	 * getAlist; setBike_list works the same way.
	 */
	public void setAlist(List<InputCodeCityAndBikesPfAlist> alist) {
		this.alist = alist;
	}

	public List<InputCodeCityAndBikesPfAlist> getAlist() {
		return alist;
	}

	public void setCur_prefix(String cur_prefix) {
		this.cur_prefix = cur_prefix;
	}

	public String getCur_prefix() {
		return cur_prefix;
	}

	public void setBike_list(List<InputCodeCityAndBikesPfBikeList> bike_list) {
		this.bike_list = bike_list;
	}

	public List<InputCodeCityAndBikesPfBikeList> getBike_list() {
		return bike_list;
	}

}
