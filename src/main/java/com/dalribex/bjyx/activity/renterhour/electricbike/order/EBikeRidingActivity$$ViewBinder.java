/*
 * Looks up each view of the e-bike riding screen through the Finder and stores it in the matching
 * field of the activity, then attaches click listeners that forward taps to the activity's own
 * methods. All lookups run before any listener is set, because each setOnClickListener call reads
 * a field filled earlier in bind; if a lookup there returned null, that call would fail with a
 * NullPointerException. Every listener wraps its forwarded call between onClickEventEnter and
 * onClickEventExit of NBSEventTraceEngine, so each tap is traced as one event. The binder keeps no
 * reference to the views; the target owns them.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.NoScrollListView;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Generic over T so one binder serves EBikeRidingActivity and any subclass of it; it writes the
 * target's fields directly, so those fields must not be private, and sitting in the activity's
 * package gives it access to package-private ones.
 */
public class EBikeRidingActivity$$ViewBinder<T extends EBikeRidingActivity>
        implements ViewBinder<T> {

    private long lastClick = 0L;

    /**
     * Views are searched for in source, while target only receives the results. Calling bind again
     * looks every view up again and sets new listeners, which replace the old ones because an
     * Android View holds a single OnClickListener.
     */
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        // Each cast must match the widget class the layout declares for that id; a mismatch throws
        // ClassCastException here, during binding, not later when the field is used.
        target.my_new_bartitle = (TextView) finder.findViewById(R.id.my_new_bartitle, target, source);
        target.my_new_fanhui = (TextView) finder.findViewById(R.id.my_new_fanhui, target, source);
        target.actionbar_my_title_rl = (RelativeLayout) finder.findViewById(R.id.actionbar_my_title_rl, target, source);
        target.ebike_riding_mapview = (MapView) finder.findViewById(R.id.ebike_riding_mapview, target, source);
        target.ll_ebike_riding_top = (LinearLayout) finder.findViewById(R.id.ll_ebike_riding_top, target, source);
        target.tv_ebike_riding_order_number = (TextView) finder.findViewById(R.id.tv_ebike_riding_order_number, target, source);
        target.tv_ebike_riding_current_times = (TextView) finder.findViewById(R.id.tv_ebike_riding_current_times, target, source);
        target.tv_ebike_riding_current_distance = (TextView) finder.findViewById(R.id.tv_ebike_riding_current_distance, target, source);
        target.tv_ebike_riding_current_spend_money = (TextView) finder.findViewById(R.id.tv_ebike_riding_current_spend_money, target, source);
        target.ll_ebike_riding_check_order = (LinearLayout) finder.findViewById(R.id.ll_ebike_riding_check_order, target, source);
        // These two ids are cast to Button, so the layout must declare a Button or a subclass for
        // them, whatever their prefix suggests.
        target.tv_ebike_riding_open_lock = (Button) finder.findViewById(R.id.tv_ebike_riding_open_lock, target, source);
        target.tv_ebike_riding_temporary_lock_car = (Button) finder.findViewById(R.id.tv_ebike_riding_temporary_lock_car, target, source);
        target.ll_ebike_riding_operation_button = (LinearLayout) finder.findViewById(R.id.ll_ebike_riding_operation_button, target, source);
        target.iv_car_logo = (ImageView) finder.findViewById(R.id.iv_car_logo, target, source);
        target.iv_driving_charging_rule = (ImageView) finder.findViewById(R.id.iv_driving_charging_rule, target, source);
        target.tv_ebike_riding_i_know = (TextView) finder.findViewById(R.id.tv_ebike_riding_i_know, target, source);
        target.lv_ebike_riding_cost_details = (NoScrollListView) finder.findViewById(R.id.lv_ebike_riding_cost_details, target, source);
        target.ll_ebike_riding_cost_details = (LinearLayout) finder.findViewById(R.id.ll_ebike_riding_cost_details, target, source);
        target.ll_driving_charging_rule = (LinearLayout) finder.findViewById(R.id.ll_driving_charging_rule, target, source);
        target.iv_ebike_riding_bottom_refresh = (ImageView) finder.findViewById(R.id.iv_ebike_riding_bottom_refresh, target, source);
        target.iv_ebike_riding_bottom_customer_service = (ImageView) finder.findViewById(R.id.iv_ebike_riding_bottom_customer_service, target, source);
        target.iv_ebike_riding_bottom_repair = (ImageView) finder.findViewById(R.id.iv_ebike_riding_bottom_repair, target, source);
        target.bt_ebike_riding_goto_return = (Button) finder.findViewById(R.id.bt_ebike_riding_goto_return, target, source);
        target.rl_refresh_back = (RelativeLayout) finder.findViewById(R.id.rl_refresh_back, target, source);
        target.rl_button_group_button = (RelativeLayout) finder.findViewById(R.id.rl_button_group_button, target, source);

        // target is final so the anonymous listeners can capture it; each handler reads only
        // fields already assigned above.
        target.ll_driving_charging_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit call comes after the forwarded call with no finally block, so it runs
                // only when the target method returns normally.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.showChargingRuleDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The back control is a TextView; any view accepts a click listener, so no Button is
        // needed.
        target.my_new_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.goBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Opening and closing the cost details use two different views, this one calling
        // openCostDetails and tv_ebike_riding_i_know calling closeCostDetails; the binder enforces
        // no order between the two calls.
        target.ll_ebike_riding_check_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.openCostDetails();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        target.tv_ebike_riding_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.closeCostDetails();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        target.iv_ebike_riding_bottom_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.repair();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Refresh is triggered by the rl_refresh_back container; the
        // iv_ebike_riding_bottom_refresh image bound above gets no listener in this method.
        target.rl_refresh_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.refresh();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        target.iv_ebike_riding_bottom_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.callCustomerService();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The open-lock and temporary-lock buttons each forward to their own method; the binder
        // does nothing to stop both being tapped in turn.
        target.tv_ebike_riding_open_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.openClock();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        target.tv_ebike_riding_temporary_lock_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.clockCar();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Last listener set; after this, every view that bind gives a listener is wired.
        target.bt_ebike_riding_goto_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.gotoReturnCar();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
