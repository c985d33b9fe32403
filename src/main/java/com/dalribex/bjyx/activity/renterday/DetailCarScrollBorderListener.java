/*
 * Reacts to scroll events from the car detail page's ScrollChangedView. onTop and onChange set
 * SCROLLSTATE and the title bar background and pass the state to setB. onBottom loads the advert
 * or hides it. onChange also starts DetailCarScrollSettleHandler's polling, which shares lastY,
 * touchEventId and handler with this listener.
 */
package com.dalribex.bjyx.activity.renterday;

import android.os.Handler;
import android.view.View;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.ScrollChangedView;

class DetailCarScrollBorderListener implements ScrollChangedView.OnBorderListener {
    final DetailCarActivity activity;
    int lastY;
    int touchEventId;
    Handler handler;

    DetailCarScrollBorderListener(DetailCarActivity detailCarActivity) {
        this.activity = detailCarActivity;
        this.lastY = 0;
        this.touchEventId = -9983761;
        this.handler = new DetailCarScrollSettleHandler(this);
    }

    @Override
    public void onTop() {
        activity.car_detail_title_bar.setBackgroundResource(R.drawable.detail_transparent);
        activity.SCROLLSTATE = 1;
        activity.setB(activity.SCROLLSTATE);
    }

    @Override
    public void onBottom() {
        if (BJApplication.getMYIntance().AdvertForDetail) {
            activity.advertLayout.getAdInfo(3);
        } else {
            activity.advertLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChange() {
        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, null), 1);
        // lastY holds the settle handler's most recent sample, not the live scroll position. A
        // value of 25 gives state 1 and the transparent bar, and 30 or more gives state 2.
        if (lastY < 30) {
            activity.SCROLLSTATE = 1;
            activity.car_detail_title_bar.setBackgroundResource(R.drawable.detail_transparent);
        } else {
            activity.SCROLLSTATE = 2;
            activity.car_detail_title_bar.setBackgroundResource(R.drawable.detail_transparent1);
        }
        activity.setB(activity.SCROLLSTATE);
    }
}
