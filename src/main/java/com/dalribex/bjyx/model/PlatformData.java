/*
 * Caches platform data: bicycle and car hotspot lists, an update time and a total site count, each
 * behind a plain getter and setter with no checks.
 */
package com.dalribex.bjyx.model;

import java.util.List;

/**
 * 服务器数据缓存类
 *
 */
public class PlatformData {
	public PlatformData() {

	}

	/**
	 * 自行车pop热点列表
	 */
	private List<BicycleCorps> bicycleCorps;

	public void setBicycleCorps(List<BicycleCorps> bicycleCorps) {
		this.bicycleCorps = bicycleCorps;
	}

	public List<BicycleCorps> getBicycleCorps() {
		return bicycleCorps;
	}

	/**
	 * 汽车pop热点列表
	 */
	private List<CarCorps> carCorps;

	public void setCarCorps(List<CarCorps> carCorps) {
		this.carCorps = carCorps;
	}

	public List<CarCorps> getCarCorps() {
		return carCorps;
	}

	/**
	 * 数据缓存的更新时间
	 */
	private int updateTimeLong;

	/**
	 * The value is stored as an int, so anything above 2,147,483,647 cannot be represented; the
	 * setter stores whatever it is given.
	 */
	public void setUpdateTimeLong(int updateTimeLong) {
		this.updateTimeLong = updateTimeLong;
	}

	public int getUpdateTimeLong() {
		return updateTimeLong;
	}

	/**
	 * Pop站点总数
	 */
	private int count;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
