/*
 * Binds the input-code unlock screen: it finds each view through the Finder, stores it in the
 * activity's fields, sets the title text, and then wires the flashlight, close, car and bike
 * controls to handler methods on the activity. All lookups run before the listeners are set, since
 * each listener is attached through a field assigned earlier in bind. Each handler call is wrapped
 * in NBSEventTraceEngine enter and exit calls so every tap is traced.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Writes fields of InputCodeActivity or a subclass directly, so those fields must be reachable
 * from this package.
 */
public class InputCodeActivity$$ViewBinder<T extends InputCodeActivity> implements ViewBinder<T> {

    private long lastClick = 0;

    @Override
    public void bind(Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        // The shared back view with id my_new_fanhui is stored in the field named close, and the
        // close listener below is attached through that field.
        target.close = (TextView) finder.findViewById(R.id.my_new_fanhui, target, source);
        target.my_new_bartitle = (TextView) finder.findViewById(R.id.my_new_bartitle, target, source);
        // The title text is set inside bind, right after its lookup, so it is already in place
        // once binding returns.
        target.my_new_bartitle.setText("输入编号开锁");
        target.container = (FrameLayout) finder.findViewById(R.id.container, target, source);
        target.ivShouDianTong = (ImageView) finder.findViewById(R.id.ivShouDianTong, target, source);
        target.tvCar = (TextView) finder.findViewById(R.id.tvCar, target, source);
        // The two border views are assigned without a cast, so their fields are typed to accept a
        // plain View.
        target.tvCarBorderBottom = finder.findViewById(R.id.tvCarBorderBottom, target, source);
        target.tvBike = (TextView) finder.findViewById(R.id.tvBike, target, source);
        target.tvBikeBorderBottom = finder.findViewById(R.id.tvBikeBorderBottom, target, source);


        //手电筒点击监听
        target.ivShouDianTong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit call runs only if the handler returns normally, since no finally block
                // surrounds the handler call.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.bindHandLightClick();
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        //页面关闭监听
        target.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.bindCloseClick();
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        //点击汽车
        target.tvCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // bind itself does not switch the car and bike tabs or their border views; it only
                // forwards each tap to its handler.
                target.bindCarClick();
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        //点击单车
        target.tvBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.bindBikeClick();
                NBSEventTraceEngine.onClickEventExit();

            }
        });

    }
}
