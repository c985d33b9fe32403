/*
 * Before each draw pass of the view tree it is registered on, reads the map view's measured height
 * and width and hands them to the activity's showCenterMark.
 */
package com.dalribex.bjyx.activity.renterhour;

import android.view.ViewTreeObserver;

class SelectReturnCarLocationCenterMarkPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SelectReturnCarLocationActivity activity;

    SelectReturnCarLocationCenterMarkPreDrawListener(SelectReturnCarLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int mViewHeight = activity.mMapView.getMeasuredHeight(); // 高
        int mViewWidth = activity.mMapView.getMeasuredWidth(); // 宽显示中心点
        activity.showCenterMark(mViewHeight, mViewWidth);
        // Returning true lets the pending draw go ahead; nothing here unregisters the listener, so
        // it keeps running on each pass while registered.
        return true;
    }
}
