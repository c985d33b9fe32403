/*
 * Wires the ebike end-of-stroke screen: bind looks up its title bar, order summary, cost details,
 * charging rule, pay method rows, pay success section and list views by resource id through the
 * Finder, storing each, cast to its widget type, in a field of the target activity. It then
 * attaches click listeners that forward to the activity: the charging rule row, the back text, the
 * title bar action, two rows for each pay choice, and the pay button. Every listener brackets its
 * call with NBSEventTraceEngine enter and exit calls.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.NoScrollListView;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class EBikeEndOfStokeActivity$$ViewBinder<T extends EBikeEndOfStokeActivity> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        // Every cast must match the widget class the layout gives that id, or bind throws
        // ClassCastException before any listener is set.
        target.my_new_bartitle = (TextView) finder.findViewById(R.id.my_new_bartitle, target, source);
        target.my_new_bartaction = (TextView) finder.findViewById(R.id.my_new_bartaction, target, source);
        target.my_new_fanhui = (TextView) finder.findViewById(R.id.my_new_fanhui, target, source);
        // Order number, time, distance and money views are only stored; bind writes no text into
        // them.
        target.tv_ebike_order_details_order_number = (TextView) finder.findViewById(R.id.tv_ebike_order_details_order_number, target, source);
        target.tv_ebike_order_details_times = (TextView) finder.findViewById(R.id.tv_ebike_order_details_times, target, source);
        target.tv_ebike_order_details_distance = (TextView) finder.findViewById(R.id.tv_ebike_order_details_distance, target, source);
        target.tv_ebike_order_details_money = (TextView) finder.findViewById(R.id.tv_ebike_order_details_money, target, source);
        target.tv_order_details_consumption = (TextView) finder.findViewById(R.id.tv_order_details_consumption, target, source);
        target.iv_order_details_view_car_logo = (ImageView) finder.findViewById(R.id.iv_order_details_view_car_logo, target, source);
        target.ll_end_of_stoke_cost_details = (LinearLayout) finder.findViewById(R.id.ll_end_of_stoke_cost_details, target, source);
        target.iv_end_of_stoke_charging_rule = (ImageView) finder.findViewById(R.id.iv_end_of_stoke_charging_rule, target, source);
        // Three fields use the NoScrollListView type, so those ids must be that view class in the
        // layout, not a plain ListView.
        target.lv_end_of_stoke_cost_details = (NoScrollListView) finder.findViewById(R.id.lv_end_of_stoke_cost_details, target, source);
        target.ll_end_of_stoke_charging_rule = (LinearLayout) finder.findViewById(R.id.ll_end_of_stoke_charging_rule, target, source);
        target.ll_end_of_stoke_pay_type = (LinearLayout) finder.findViewById(R.id.ll_end_of_stoke_pay_type, target, source);
        target.ll_baby_pay = (LinearLayout) finder.findViewById(R.id.ll_baby_pay, target, source);
        target.ll_wx_pay = (LinearLayout) finder.findViewById(R.id.ll_wx_pay, target, source);
        target.bt_end_of_stoke_pay = (Button) finder.findViewById(R.id.bt_end_of_stoke_pay, target, source);
        target.iv_wx_pay = (ImageView) finder.findViewById(R.id.iv_wx_pay, target, source);
        target.iv_baby_pay = (ImageView) finder.findViewById(R.id.iv_baby_pay, target, source);
        target.tv_baby_text = (TextView) finder.findViewById(R.id.tv_baby_text, target, source);
        target.tv_baby_count = (TextView) finder.findViewById(R.id.tv_baby_count, target, source);
        target.rl_end_of_stoke_pay = (RelativeLayout) finder.findViewById(R.id.rl_end_of_stoke_pay, target, source);
        // The second-set views below mirror the first set's pay rows, icons and baby text and
        // count, with one id each.
        target.ll_location_first = (LinearLayout) finder.findViewById(R.id.ll_location_first, target, source);
        target.ll_location_second = (LinearLayout) finder.findViewById(R.id.ll_location_second, target, source);
        target.ll_location_second_wx_pay = (LinearLayout) finder.findViewById(R.id.ll_location_second_wx_pay, target, source);
        target.ll_location_second_baby_pay = (LinearLayout) finder.findViewById(R.id.ll_location_second_baby_pay, target, source);
        target.iv_location_second_wx_pay = (ImageView) finder.findViewById(R.id.iv_location_second_wx_pay, target, source);
        target.iv_location_second_baby_pay = (ImageView) finder.findViewById(R.id.iv_location_second_baby_pay, target, source);
        target.tv_location_second_baby_text = (TextView) finder.findViewById(R.id.tv_location_second_baby_text, target, source);
        target.tv_location_second_baby_count = (TextView) finder.findViewById(R.id.tv_location_second_baby_count, target, source);
        // The not-paid and pay-success containers are both bound here; bind sets no visibility on
        // either.
        target.ll_ebike_end_of_stoke_not_pay = (LinearLayout) finder.findViewById(R.id.ll_ebike_end_of_stoke_not_pay, target, source);
        target.ll_ebike_end_of_stoke_pay_success = (LinearLayout) finder.findViewById(R.id.ll_ebike_end_of_stoke_pay_success, target, source);
        target.tv_pay_success_money = (TextView) finder.findViewById(R.id.tv_pay_success_money, target, source);
        target.tv_pay_success_pay_type = (TextView) finder.findViewById(R.id.tv_pay_success_pay_type, target, source);
        target.lv_end_of_stoke_pay_success_list = (NoScrollListView) finder.findViewById(R.id.lv_end_of_stoke_pay_success_list, target, source);
        target.lv_end_of_stoke_coupon_list = (NoScrollListView) finder.findViewById(R.id.lv_end_of_stoke_coupon_list, target, source);
        // Listeners come after all lookups, since each setOnClickListener call reads a field that
        // must already be assigned, or it throws NullPointerException.
        target.ll_end_of_stoke_charging_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row gets this listener; iv_end_of_stoke_charging_rule is bound but gets
                // no listener of its own here.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.showChargingRuleDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // my_new_fanhui, bound above as a TextView, calls ebikeEndOfStrokeGoBack when tapped.
        target.my_new_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.ebikeEndOfStrokeGoBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The title bar action text calls gotoEBikeEndOfUsing, not any pay method.
        target.my_new_bartaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.gotoEBikeEndOfUsing();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // This first-set row and ll_location_second_baby_pay below share babyPayClick, so both
        // positions of that choice must keep the same handler.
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
        // Likewise ll_wx_pay and ll_location_second_wx_pay both call wxPayClick.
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
        // Only bt_end_of_stoke_pay calls pay; rl_end_of_stoke_pay and the pay-success views are
        // bound but get no listener here.
        target.bt_end_of_stoke_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.pay();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
