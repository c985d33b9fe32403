/*
 * Binds the scan screen's views to fields of a CaptureActivity. For each layout id, the finder
 * resolves the view against the source, and the result is cast to its widget type and stored on
 * the target. These fields stay unset until bind runs.
 */
package com.dalribex.bjyx.util.qrode.scan;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

/**
 * Auto View Injector.(CaptureActivity)
 *
 */

public class CaptureActivity$$ViewBinder<T extends CaptureActivity>
        implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(final Finder finder, T target, Object source) {
        Context cxt = finder.getContext(source);
        cxt.getResources();
        // Only this binder sets viewfinderView and llBottomBar; the QRRentalActivity binder fills
        // the other fields from the same ids.
        target.viewfinderView = (ViewfinderView) finder.findViewById(R.id.viewfinder_view, target, source);
        target.my_new_bartitle = (TextView) finder.findViewById(R.id.my_new_bartitle, target, source);
        target.tv_light = (TextView) finder.findViewById(R.id.tv_light, target, source);
        // Field names differ from their ids here: tv_no_code takes the tv_chepai view and
        // my_new_back takes the my_new_fanhui view.
        target.tv_no_code = (TextView) finder.findViewById(R.id.tv_chepai, target, source);
        target.my_new_back = (TextView) finder.findViewById(R.id.my_new_fanhui, target, source);
        target.light_lay = (LinearLayout) finder.findViewById(R.id.light_lay, target, source);
        target.tv_chepai_xiaoma = (TextView) finder.findViewById(R.id.tv_chepai_xiaoma, target, source);
        target.mFlash = (ImageView) finder.findViewById(R.id.capture_flash, target, source);
        target.llBottomBar = (LinearLayout) finder.findViewById(R.id.llBottomBar, target, source);
    }
}
