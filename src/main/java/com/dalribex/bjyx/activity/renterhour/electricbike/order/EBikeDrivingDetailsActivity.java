package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.MapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 电单车行程详情（/1/EBikeDrivingDetailsActivity，orderId；我的订单中已还车的订单）：地图上的起点和终点、
 * 时长、距离、费用；未支付时可在此支付（同结算页）。
 */
public class EBikeDrivingDetailsActivity extends EBikeEndOfStokeActivity {

    ImageView iv_driving_details_back;
    MapView driving_details_map_view;
    TextView tv_ebike_driving_trajectory_times;
    TextView tv_ebike_driving_trajectory_distance;
    TextView tv_ebike_driving_trajectory_money;
    LinearLayout ll_driving_trajectory_consumption_money;
    TextView tv_ebike_driving_trajectory_order_number;
    Button bt_ebike_driving_trajectory_pay;
    LinearLayout ll_ebike_driving_trajectory_pay;
    View v_pay_item_line;
    View lay_bottom;

    @Override
    int layoutId() {
        return R.layout.activity_ebike_driving_details;
    }

    @Override
    void initPage(Bundle savedInstanceState) {
        driving_details_map_view.onCreate(savedInstanceState);
    }

    @Override
    void showDetail(boolean paid) {
        tv_ebike_driving_trajectory_order_number.setText("订单号：" + bean.order_info.order_no);
        tv_ebike_driving_trajectory_times.setText(bean.detail.order_base.use_time);
        tv_ebike_driving_trajectory_distance.setText(bean.boxinfo.all_mile + "公里");
        tv_ebike_driving_trajectory_money.setText(bean.detail.order_base.rent_fee + "元");
        lay_bottom.setVisibility(paid ? View.GONE : View.VISIBLE);
        v_pay_item_line.setVisibility(paid ? View.GONE : View.VISIBLE);
        ll_ebike_driving_trajectory_pay.setVisibility(paid ? View.GONE : View.VISIBLE);
        // 起点（开始骑行处）到终点（还车处）
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(Double.parseDouble(bean.order_info.take_address.gis_lat), Double.parseDouble(bean.order_info.take_address.gis_lng)));
        points.add(new LatLng(bean.boxinfo.carpoint.get(1), bean.boxinfo.carpoint.get(0)));
        driving_details_map_view.getMap().clear();
        driving_details_map_view.getMap().addMarker(new MarkerOptions().position(points.get(0)).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location)));
        driving_details_map_view.getMap().addMarker(new MarkerOptions().position(points.get(1)).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_list_item_dian)));
        driving_details_map_view.getMap().addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.parseColor("#1976D2")));
        MapHelper.showAllMarker(driving_details_map_view.getMap(), points, 120);
    }

    /**
     * 费用明细
     */
    void check() {
        if (bean == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (JSONArray row : rows(bean.detail.order_base.rent_fee_detail.total_sub)) {
            sb.append(row.getString(0)).append("  ").append(row.size() > 1 ? row.getString(1) : "").append("\n");
        }
        showPrompt("费用明细", sb.toString().trim());
    }

    void ebikeDrivingDetailsGoBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        driving_details_map_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        driving_details_map_view.onPause();
    }

    @Override
    protected void onDestroy() {
        driving_details_map_view.onDestroy();
        super.onDestroy();
    }
}
