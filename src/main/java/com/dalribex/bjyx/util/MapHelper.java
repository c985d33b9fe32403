/*
 * Helpers that draw fences, circles and markers on an AMap and move its camera to frame sets of
 * points. Fence methods take vertices as double pairs in longitude-then-latitude order. They add
 * the shapes to the map at once. The bounds helpers feed an AMap camera animation. The
 * center-point variant mirrors points through a fixed center so that center stays mid-screen. It
 * takes a shared request counter and drops any request that a newer one has replaced. Every method
 * is static and keeps no state between calls beyond the map itself.
 */
package com.dalribex.bjyx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.BjAppConfig;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public class MapHelper {
	/**
	 * ARGB string read by Color.parseColor; the leading byte is alpha, so circles drawn with it
	 * are translucent.
	 */
	private static final String FILL_COLOR = "#33108fe1";
	private static final String STROKE_COLOR = "#33108fe1";
	/**
	 * 定位精准度圈半径（米）
	 */
	private static final int MACCURACY = 300;

	/**
	 * 添加多边形围栏
	 */
	public static Polygon addPolygonalElectronicFence(AMap aMap, List<double[]> list, int StrokeColorId, int fillColorId) {
		PolygonOptions polygonOptions = new PolygonOptions();
		ArrayList<LatLng> items = new ArrayList<LatLng>();
		for (double[] item : list) {
			// Index 1 is latitude and index 0 longitude, so each pair is longitude first.
			LatLng latLng = new LatLng(item[1], item[0]);
			items.add(latLng);
		}
		polygonOptions.addAll(items);
		polygonOptions.strokeWidth(10).strokeColor(StrokeColorId).fillColor(fillColorId);
		Polygon polygon = aMap.addPolygon(polygonOptions);
		return polygon;
	}

	/**
	 * 添加多边形围栏
	 */
	public static Polygon addDoteElectronicFence(AMap aMap, List<double[]> list, int lineColorId, int fillColorId) {
		PolygonOptions polygonOptions = new PolygonOptions();
		ArrayList<LatLng> items = new ArrayList<LatLng>();
		for (double[] item : list) {
			LatLng latLng = new LatLng(item[1], item[0]);
			items.add(latLng);
		}
		// Repeats the first vertex to close the ring, so the dotted polyline also draws the last
		// edge back to the start; an empty list throws here.
		LatLng latLng = new LatLng(list.get(0)[1], list.get(0)[0]);
		items.add(latLng);
		polygonOptions.addAll(items);
		// The polygon has zero stroke, so the visible border comes only from the dotted polyline
		// below.
		polygonOptions.strokeWidth(0).fillColor(fillColorId);
		Polygon polygon = aMap.addPolygon(polygonOptions);

		PolylineOptions options2 = new PolylineOptions();
		options2.addAll(items).width(10).color(lineColorId)
				.setDottedLine(true)
		;
		// The polyline is not returned, so callers hold only the fill polygon.
		aMap.addPolyline(options2);
		return polygon;
	}
	
	
	
	/**
	 * 添加多边形围栏
	 */
	public static List<Marker> addDoteElectronicFenceWithMarker(AMap aMap, List<double[]> list, int lineColorId, int fillColorId,
											   int markerBitmapRs) {
		PolygonOptions polygonOptions = new PolygonOptions();
		
		List<Marker> markers = new ArrayList<>();
		ArrayList<LatLng> items = new ArrayList<LatLng>();
		for (double[] item : list) {
			LatLng latLng = new LatLng(item[1], item[0]);
			items.add(latLng);
			
			//添加marker
			BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(markerBitmapRs);
			LatLng mLatLng = new LatLng(item[1], item[0]);
			MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
					.position(mLatLng).icon(bd).draggable(false);
			Marker m = aMap.addMarker(markerOption);
			markers.add(m);
			
		}
		// Closes the ring as in addDoteElectronicFence; the polygon and polyline are not returned,
		// only the vertex markers.
		LatLng latLng = new LatLng(list.get(0)[1], list.get(0)[0]);
		items.add(latLng);
		polygonOptions.addAll(items);
		polygonOptions.strokeWidth(0).fillColor(fillColorId);
		aMap.addPolygon(polygonOptions);
		
		PolylineOptions options2 = new PolylineOptions();
		options2.addAll(items).width(10).color(lineColorId)
				.setDottedLine(true)
		;
		aMap.addPolyline(options2);
		return markers;
	}

	/**
	 * Radius is in meters and colors are ARGB ints, not resource ids, despite the parameter names.
	 */
	public static Circle drawCicleElecMub(AMap aMap, LatLng LatLng, int radius, int StrokeColorId, int fillColorId) {
		Circle circle = aMap.addCircle((new CircleOptions()).center(LatLng).radius(radius).strokeColor(StrokeColorId)
				.fillColor(fillColorId)
				.strokeWidth(10));
		return circle;
	}

	public static void animateAndZoomToScreenUsedLatLngs(AMap aMap, List<LatLng> list, int padding) {

		// Bounds grow to hold every point, and the camera fits them inside the given pixel
		// padding.
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < list.size(); i++) {
			boundsBuilder.include(list.get(i));
		}
		aMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding) //左右留出边距
		);
	}

	public static void animateAndZoomToScreen(AMap aMap, List<Marker> list, int padding) {

		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < list.size(); i++) {
			// Uses each marker's current position at call time.
			boundsBuilder.include(list.get(i).getPosition());
		}
		aMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding) //左右留出边距
		);
	}

	/**
	 * Returns the middle of the bounding box, not the mean of the points; an empty list throws.
	 */
	public static LatLng findCenterPositionInMarkers(List<Marker> list) {
		double minLat = list.get(0).getPosition().latitude;
		double minLng = list.get(0).getPosition().longitude;
		double maxLat = list.get(0).getPosition().latitude;
		double maxLng = list.get(0).getPosition().longitude;
		for (Marker m : list) {
			LatLng p = m.getPosition();
			// 最小经纬度
			if (minLat > p.latitude) {
				minLat = p.latitude;
			}
			if (minLng > p.longitude) {
				minLng = p.longitude;
			}
			// 最大经纬度
			if (maxLat < p.latitude) {
				maxLat = p.latitude;
			}
			if (maxLng < p.longitude) {
				maxLng = p.longitude;
			}
		}
		// Example: latitudes 1, 3 and 8 give a center latitude of (8 + 1) / 2 = 4.5, whereas the
		// mean would be 4.
		double cenLng = (maxLng + minLng) / 2;
		double cenLat = (maxLat + minLat) / 2;
		return new LatLng(cenLat, cenLng);
	}
	/**
	 * Same bounding-box midpoint as findCenterPositionInMarkers, taken from raw points.
	 */
	public static LatLng findCenterPositionFromArray(List<LatLng> list) {
		double minLat = list.get(0).latitude;
		double minLng = list.get(0).longitude;
		double maxLat = list.get(0).latitude;
		double maxLng = list.get(0).longitude;
		for (LatLng m : list) {
			LatLng p = m;
			// 最小经纬度
			if (minLat > p.latitude) {
				minLat = p.latitude;
			}
			if (minLng > p.longitude) {
				minLng = p.longitude;
			}
			// 最大经纬度
			if (maxLat < p.latitude) {
				maxLat = p.latitude;
			}
			if (maxLng < p.longitude) {
				maxLng = p.longitude;
			}
		}
		double cenLng = (maxLng + minLng) / 2;
		double cenLat = (maxLat + minLat) / 2;
		return new LatLng(cenLat, cenLng);
	}

	public static boolean isNeedShowInMap(LatLng l1, LatLng l2) {
		float a = getPointsDistiance(l1, l2);
		// The limit is inclusive, so a distance exactly equal to it still counts as shown.
		return a <= BjAppConfig.pointsRegion;
	}

	public static float getPointsDistiance(LatLng l1, LatLng l2) {
		// Straight-line distance between the two points in meters.
		float distance = AMapUtils.calculateLineDistance(l1, l2);
		return distance;
	}

	/**
	 * 显示所有的marker
	 */
	public static void showAllMarker(AMap aMap, List<LatLng> allMarker, int padding) {
		// Same framing as animateAndZoomToScreenUsedLatLngs.
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < allMarker.size(); i++) {
			boundsBuilder.include(allMarker.get(i));
		}
		aMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding) //左右留出边距
		);
	}

	/**
	 * 调整地图显示长宽
	 * @param aMap
	 * @param allMarker
	 * @param leftPadding
	 * @param rightPadding
	 * @param topPadding
	 * @param bottomPadding
	 */
	public static void showAllMarkerWithPadding(AMap aMap, List<LatLng> allMarker, int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < allMarker.size(); i++) {
			boundsBuilder.include(allMarker.get(i));
		}
		// Unlike showAllMarker, each side gets its own pixel padding.
		aMap.animateCamera(
				CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), leftPadding, rightPadding, topPadding, bottomPadding) //左右留出边距
		);
	}

	/**
	 * 调整地图显示长宽
	 * @param centerPoint
	 * @param requestCount
	 * @param curReqNumber
	 * @param aMap
	 * @param allMarker
	 * @param leftPadding
	 * @param rightPadding
	 * @param topPadding
	 * @param bottomPadding
	 */
	public static void showAllMarkerWithPaddingBasedCenterPoint(LatLng centerPoint, AtomicInteger requestCount, int curReqNumber, AMap aMap, List<LatLng> allMarker, int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
		// Each caller passes the counter value it saw when its request began. A newer request
		// changes the counter, so the value is checked again here. Building the bounds may have
		// spanned that change. A stale or null result moves nothing.
		LatLngBounds bounds = MapHelper.getLatLngBoundsWithCenterPoint(requestCount, curReqNumber, centerPoint, allMarker);
		//判断请求是否已过期
		if(bounds!=null){
			if(curReqNumber==requestCount.get()){
				aMap.animateCamera(
						CameraUpdateFactory.newLatLngBoundsRect(bounds, leftPadding, rightPadding, topPadding, bottomPadding) //左右留出边距
				);
			}
		}
	}




	/**
	 * Builds a box around the points, then mirrors its four corners and the center through
	 * centerpoint. The result is symmetric about centerpoint, so centerpoint stays in the middle
	 * of the framed view. It returns null as soon as requestCount no longer equals curReqNumber.
	 */
	private static LatLngBounds getLatLngBoundsWithCenterPoint(AtomicInteger requestCount, int curReqNumber, LatLng centerpoint, List<LatLng> pointList) {
		LatLngBounds latLngBounds = null;
		LatLngBounds.Builder b = LatLngBounds.builder();
		// The first point is read before the null check, so an empty list throws even when
		// centerpoint is null.
		double minLat = pointList.get(0).latitude;
		double minLng = pointList.get(0).longitude;
		double maxLat = pointList.get(0).latitude;
		double maxLng = pointList.get(0).longitude;
		List<LatLng> borderPoints = new ArrayList<LatLng>();
		if (centerpoint != null) {
			for (int i = 0; i < pointList.size(); i++) {
				//判断请求是否已过期
				if(curReqNumber!=requestCount.get()){
					return null;
				}
				LatLng p = pointList.get(i);
				// 最小经纬度
				if (minLat > p.latitude) {
					minLat = p.latitude;
				}
				if (minLng > p.longitude) {
					minLng = p.longitude;
				}
				// 最大经纬度
				if (maxLat < p.latitude) {
					maxLat = p.latitude;
				}
				if (maxLng < p.longitude) {
					maxLng = p.longitude;
				}
			}
			borderPoints.add(new LatLng(minLat, minLng));
			borderPoints.add(new LatLng(minLat, maxLng));
			borderPoints.add(new LatLng(maxLat, minLng));
			borderPoints.add(new LatLng(maxLat, maxLng));
			borderPoints.add(centerpoint);

			for (int i = 0; i < borderPoints.size(); i++) {
				//判断请求是否已过期
				if(curReqNumber!=requestCount.get()){
					return null;
				}

				// 以中心点为对称中心取对称点
				LatLng p = borderPoints.get(i);
				// Example: center (30, 120) and corner (31, 121) give the mirror (29, 119).
				LatLng p1 = new LatLng(centerpoint.latitude * 2 - p.latitude, centerpoint.longitude * 2 - p.longitude);
				b.include(p);
				b.include(p1);
			}
		}
		// If centerpoint is null both loops are skipped and the builder is built with no points
		// included.
		latLngBounds = b.build();
		return latLngBounds;
	}
	
	public static LatLngBounds getLatLngBounds(LatLng centerpoint, List<LatLng> pointList) {
		LatLngBounds latLngBounds = null;
		LatLngBounds.Builder b = LatLngBounds.builder();
		// Mirrors every given point rather than the box corners, and has no staleness check.
		if (centerpoint != null) {
			for (int i = 0; i < pointList.size(); i++) {
				LatLng p = pointList.get(i);
				LatLng p1 = new LatLng(centerpoint.latitude * 2 - p.latitude, centerpoint.longitude * 2 - p.longitude);
				b.include(p);
				b.include(p1);
			}
		}
		latLngBounds = b.build();
		return latLngBounds;
	}



	/**
     * 地图上添加图标
     *
     * @param aMap
     * @param mContext
     * @param latlng
     * @param mSensorHelper
     */
    public static Marker addLocationMarker(AMap aMap, Context mContext, LatLng latlng, SensorEventHelper mSensorHelper) {
        // The location drawable is decoded to a bitmap through getBitmapDescriptor.
        BitmapDescriptor des = getBitmapDescriptor(mContext, R.drawable.location);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        //设置定位精准度圈
        CircleOptions mCircleOptions = creatCircleOptions(latlng, MACCURACY);
        aMap.addCircle(mCircleOptions);

        //添加定位图标
        Marker mLocMarker = aMap.addMarker(options);
        // The sensor helper gets the marker, and setToTop lifts it above other markers.
        mSensorHelper.setCurrentMarker(mLocMarker);
        mLocMarker.setToTop();
        return mLocMarker;
    }

    public static BitmapDescriptor getBitmapDescriptor(Context mContext, int resId) {
        // Decodes the resource through the instrumented BitmapFactory wrapper before wrapping it
        // for the map.
        Bitmap bMap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), resId);
        return BitmapDescriptorFactory.fromBitmap(bMap);
    }

    /**
     * 创建圆
     */
    private static CircleOptions creatCircleOptions(LatLng latlng, int radius) {
        CircleOptions mCircleOptions = new CircleOptions();
        mCircleOptions.center(latlng);
        // Zero stroke width, so the shape is only the translucent fill.
        mCircleOptions.strokeWidth(0);
        mCircleOptions.fillColor(Color.parseColor(FILL_COLOR));
        mCircleOptions.strokeColor(Color.parseColor(STROKE_COLOR));
        mCircleOptions.radius(radius);
        return mCircleOptions;
    }
}
