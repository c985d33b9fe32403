/*
 * A car-search result holding a page of SearchCarResult items, a total count, the companies found
 * in the searched area, the next page number and minMile. The count and nextPage are boxed
 * Integers, so they can be null, and unboxing a null throws a NullPointerException.
 */
package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 车辆列表返回对象
 * 
 */
public class SearchCarListMapResult {

	private List<SearchCarResult> list;// 车辆列表

	private Integer count;// 车辆总数

	private List<CorporationResult> corporations;// 搜索区域内的公司列表

	/**
	 * This can be null when no next page is supplied, so compare it as an Integer or check for
	 * null before using it as an int.
	 */
	private Integer nextPage;

	/**
	 * Like the other string values in these models, this is kept as text and is not converted to a
	 * number here.
	 */
	private String minMile;
	public List<SearchCarResult> getList() {
		return list;
	}

	public void setList(List<SearchCarResult> list) {
		this.list = list;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<CorporationResult> getCorporations() {
		return corporations;
	}

	public void setCorporations(List<CorporationResult> corporations) {
		this.corporations = corporations;
	}

	public Integer getNextPage() {
		return nextPage;
	}

	public void setNextPage(Integer nextPage) {
		this.nextPage = nextPage;
	}

	public String getMinMile() {
		return minMile;
	}

	public void setMinMile(String minMile) {
		this.minMile = minMile;
	}
}
