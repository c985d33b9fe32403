/*
 * Looks up the pager, the code field and the open-lock button by resource ID, stores them in the
 * target fragment's fields, then attaches click listeners that call the fragment's handler
 * methods.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class InputCodeBikeFragment$$ViewBinder<T extends InputCodeBikeFragment> implements ViewBinder<T> {
  private long lastClick = 0;
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    context.getResources();
      // Each cast assumes the view under that ID in the inflated layout has this type; any other
      // type throws ClassCastException here.
      target.mViewPager = (ViewPager)finder.findViewById(R.id.vpBike, target, source);
      target.etCode = (EditText)finder.findViewById(R.id.etCode, target, source);
      target.btnOpenLock = (Button)finder.findViewById(R.id.btnOpenLock, target, source);

      target.etCode.setOnClickListener(new View.OnClickListener() {

          @Override

          public void onClick(View view) {

              // The handler call runs between the trace engine's enter and exit calls for this
              // click; exit is not reached if the handler throws.
              NBSEventTraceEngine.onClickEventEnter(view, this);
              target.bindEtCodeClick();
              NBSEventTraceEngine.onClickEventExit();

          }

        });


      target.btnOpenLock.setOnClickListener(new View.OnClickListener() {

          @Override

          public void onClick(View view) {

              NBSEventTraceEngine.onClickEventEnter(view, this);
              target.bindBtnOpenLockClick();
              NBSEventTraceEngine.onClickEventExit();

          }

        });

  }
}
