/*
 * Retry callback for the car detail page's loading view. A TYPE of 0 reloads the page data through
 * getHttpData, and any other TYPE is ignored.
 */
package com.dalribex.bjyx.activity.renterday;

import com.dalribex.bjyx.view.MLoadingView;

class DetailCarRetryListener implements MLoadingView.againInter {
    final DetailCarActivity activity;

    DetailCarRetryListener(DetailCarActivity detailCarActivity) {
        this.activity = detailCarActivity;
    }

    @Override
    public void againHttp(int TYPE) {
        if (TYPE == 0) {
            activity.getHttpData();
        }
    }
}
