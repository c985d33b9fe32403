/*
 * Polls the detail page's scroll view until it stops moving, then places the bottom price bar.
 * Each message whose what equals the listener's touchEventId compares the current scrollY with
 * lastY. While they differ, it reposts itself after 10 ms and records the new value, so polling
 * ends on the first sample that matches the previous one.
 */
package com.dalribex.bjyx.activity.renterday;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailCarScrollSettleHandler extends Handler {
    final DetailCarScrollBorderListener listener;

    DetailCarScrollSettleHandler(DetailCarScrollBorderListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == listener.touchEventId) {
            if (listener.lastY != listener.activity.mScrollView.getScrollY()) {
                listener.handler.sendMessageDelayed(listener.handler.obtainMessage(listener.touchEventId, listener.activity.mScrollView), 10);
                listener.lastY = listener.activity.mScrollView.getScrollY();
                listener.activity.linlay_price_bottom.getLocationOnScreen(listener.activity.location2);
                // The bar's fresh on-screen y in location2 is compared with the y stored in
                // location. When they are equal, the bar is shown. A smaller fresh y means the bar
                // has moved up, so it is hidden along with the advert. A larger fresh y shows it.
                if (listener.activity.location[1] == listener.activity.location2[1]) {
                    listener.activity.linlay_price_bottom.setVisibility(View.VISIBLE);
                } else if (listener.activity.location[1] > listener.activity.location2[1]) {
                    listener.activity.isScrollVie = true;

                    // The net result for isScrollVie in this branch is false when lastY is below
                    // 40 and true otherwise.
                    if (listener.lastY == 0 || listener.lastY < 40) {
                        listener.activity.isScrollVie = false;
                    } else if((listener.activity.mScrollView.getScrollY()>60)&&(listener.activity.mScrollView.getScrollY()<80)
                            || listener.activity.linlay_price_bottom.getVisibility() == View.INVISIBLE){
                        listener.activity.isScrollVie = true;
                    }

                    listener.activity.advertLayout.setVisibility(View.GONE);
                    listener.activity.linlay_price_bottom.setVisibility(View.INVISIBLE);
                } else {
                    listener.activity.linlay_price_bottom.setVisibility(View.VISIBLE);
                    listener.activity.isScrollVie = true;
                }
            }
        }
    }
}
