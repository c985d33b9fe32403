/*
 * Binds InputCodeCarFragment to its layout. It looks up each view by id through the Finder and
 * casts it to its widget type. It then stores each view in the matching package-visible field of
 * the target. After all lookups, it attaches click listeners to the number panel, the city label
 * and the book button. Each listener forwards the tap to the target's handler method, between the
 * tracing engine's enter and exit calls. The fields are filled before any listener is set, so bind
 * must run before the fragment uses these views.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class InputCodeCarFragment$$ViewBinder<T extends InputCodeCarFragment> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        target.etCode = (EditText) finder.findViewById(R.id.etCode, target, source);
        target.et_car_number = (EditText) finder.findViewById(R.id.et_car_number, target, source);
        target.tvCity = (TextView) finder.findViewById(R.id.tvCity, target, source);
        target.tvCode1 = (TextView) finder.findViewById(R.id.tvCode1, target, source);
        target.tvCode2 = (TextView) finder.findViewById(R.id.tvCode2, target, source);
        target.tvCode3 = (TextView) finder.findViewById(R.id.tvCode3, target, source);
        target.tvCode4 = (TextView) finder.findViewById(R.id.tvCode4, target, source);
        target.tvCode5 = (TextView) finder.findViewById(R.id.tvCode5, target, source);
        target.tvCode6 = (TextView) finder.findViewById(R.id.tvCode6, target, source);
        target.llShowNumber = (LinearLayout) finder.findViewById(R.id.llShowNumber, target, source);
        target.btnBook = (Button) finder.findViewById(R.id.btnBook, target, source);
        // These listeners dereference the fields just assigned, so a layout missing one of these
        // ids fails here rather than later.
        target.llShowNumber.setOnClickListener(new
                                                       View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The handler call sits between the tracing engine's enter and exit calls, so each
                // click is recorded as one event around the fragment's handler.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.bindShowNumClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        target.tvCity.setOnClickListener(new
                                                 View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.bindTvCityClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        target.btnBook.setOnClickListener(new
                                                  View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.bindBtnBookClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
