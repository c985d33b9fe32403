/*
 * Wires the ebike driving details screen: bind first looks up each view by resource id through the
 * Finder and stores it, cast to its widget type, in the target activity's fields, then attaches
 * click listeners that forward taps to the activity's methods. There are two rows for each of the
 * two pay choices, a first set and a second set, and both rows of a choice call the same handler,
 * so either position behaves alike. Every listener wraps its call in NBSEventTraceEngine enter and
 * exit calls.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class EBikeDrivingDetailsActivity$$ViewBinder<T extends EBikeDrivingDetailsActivity> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        target.iv_driving_details_back = (ImageView) finder.findViewById(R.id.iv_driving_details_back, target, source);
        // The MapView is only stored here; nothing in bind starts or manages its lifecycle.
        target.driving_details_map_view = (MapView) finder.findViewById(R.id.driving_details_map_view, target, source);
        target.tv_ebike_driving_trajectory_times = (TextView) finder.findViewById(R.id.tv_ebike_driving_trajectory_times, target, source);
        target.tv_ebike_driving_trajectory_distance = (TextView) finder.findViewById(R.id.tv_ebike_driving_trajectory_distance, target, source);
        target.tv_ebike_driving_trajectory_money = (TextView) finder.findViewById(R.id.tv_ebike_driving_trajectory_money, target, source);
        target.ll_driving_trajectory_consumption_money = (LinearLayout) finder.findViewById(R.id.ll_driving_trajectory_consumption_money, target, source);
        target.tv_ebike_driving_trajectory_order_number = (TextView) finder.findViewById(R.id.tv_ebike_driving_trajectory_order_number, target, source);
        target.bt_ebike_driving_trajectory_pay = (Button) finder.findViewById(R.id.bt_ebike_driving_trajectory_pay, target, source);
        target.ll_ebike_driving_trajectory_pay = (LinearLayout) finder.findViewById(R.id.ll_ebike_driving_trajectory_pay, target, source);
        target.ll_baby_pay = (LinearLayout) finder.findViewById(R.id.ll_baby_pay, target, source);
        target.ll_wx_pay = (LinearLayout) finder.findViewById(R.id.ll_wx_pay, target, source);
        target.iv_wx_pay = (ImageView) finder.findViewById(R.id.iv_wx_pay, target, source);
        target.iv_baby_pay = (ImageView) finder.findViewById(R.id.iv_baby_pay, target, source);
        target.tv_baby_text = (TextView) finder.findViewById(R.id.tv_baby_text, target, source);
        target.tv_baby_count = (TextView) finder.findViewById(R.id.tv_baby_count, target, source);
        target.ll_location_first = (LinearLayout) finder.findViewById(R.id.ll_location_first, target, source);
        target.ll_location_second = (LinearLayout) finder.findViewById(R.id.ll_location_second, target, source);
        target.ll_location_second_wx_pay = (LinearLayout) finder.findViewById(R.id.ll_location_second_wx_pay, target, source);
        target.ll_location_second_baby_pay = (LinearLayout) finder.findViewById(R.id.ll_location_second_baby_pay, target, source);
        target.iv_location_second_wx_pay = (ImageView) finder.findViewById(R.id.iv_location_second_wx_pay, target, source);
        target.iv_location_second_baby_pay = (ImageView) finder.findViewById(R.id.iv_location_second_baby_pay, target, source);
        target.tv_location_second_baby_text = (TextView) finder.findViewById(R.id.tv_location_second_baby_text, target, source);
        target.tv_location_second_baby_count = (TextView) finder.findViewById(R.id.tv_location_second_baby_count, target, source);
        target.ll_ebike_end_of_stoke_not_pay = (LinearLayout) finder.findViewById(R.id.ll_ebike_end_of_stoke_not_pay, target, source);
        // These two fields take the Finder's result without a cast, so they stay at the general
        // view type.
        target.v_pay_item_line = finder.findViewById(R.id.v_pay_item_line, target, source);
        target.lay_bottom = finder.findViewById(R.id.lay_bottom, target, source);
        // Listeners are set only after all lookups, since calling setOnClickListener on a field
        // not yet assigned would throw NullPointerException.
        target.iv_driving_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter and exit bracket the handler call so the trace records this click around
                // ebikeDrivingDetailsGoBack.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.ebikeDrivingDetailsGoBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Tapping the consumption money row calls check, not any pay method.
        target.ll_driving_trajectory_consumption_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.check();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // This first-set row and ll_location_second_baby_pay below both call babyPayClick;
        // changing the handler for one without the other makes the two positions act differently.
        target.ll_baby_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.babyPayClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        target.ll_location_second_baby_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.babyPayClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Likewise ll_wx_pay and ll_location_second_wx_pay both call wxPayClick and must be kept
        // in step.
        target.ll_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.wxPayClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        target.ll_location_second_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.wxPayClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Only this button calls pay; the rows above call only the choice handlers.
        target.bt_ebike_driving_trajectory_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.pay();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
