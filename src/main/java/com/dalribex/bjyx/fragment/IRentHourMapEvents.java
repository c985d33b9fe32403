/*
 * Callbacks for map controls: zooming in, zooming out and locating.
 */
package com.dalribex.bjyx.fragment;

public interface IRentHourMapEvents {
	// 放大
	public void zoomIn();

	// 缩小
	public void zoomOut();

	// 定位
	public void locationing();
}
