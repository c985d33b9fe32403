/*
 * Zooms the owning DetailLoactionActivity's map camera out with an animation on each click,
 * wrapped in NBSEventTraceEngine enter and exit calls. aMap is read at click time, so it must be
 * set before the first click.
 */
package com.dalribex.bjyx.activity.common.car;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ZoomOutClickListener implements View.OnClickListener {
    ZoomOutClickListener(DetailLoactionActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.aMap.animateCamera(CameraUpdateFactory.zoomOut());
        NBSEventTraceEngine.onClickEventExit();
    }

    private final DetailLoactionActivity owner;
}
