/*
 * Binds the rental scan screen's title, light toggle, flash icon, back control and code-entry text
 * views to fields of a QRRentalActivity. Each id is looked up through the finder and cast to its
 * widget type.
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
 * Auto View Injector.(QRRentalActivity)
 *
 */

public class QRRentalActivity$$ViewBinder<T extends QRRentalActivity>
        implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(final Finder finder, T target, Object source) {
        Context cxt = finder.getContext(source);
        cxt.getResources();
        target.my_new_bartitle = (TextView) finder.findViewById(R.id.my_new_bartitle, target, source);
        target.tv_light = (TextView) finder.findViewById(R.id.tv_light, target, source);
        // As in the capture binder, tv_no_code takes the tv_chepai view and my_new_back the
        // my_new_fanhui view, so keep both binders in step if these ids change.
        target.tv_no_code = (TextView) finder.findViewById(R.id.tv_chepai, target, source);
        target.my_new_back = (TextView) finder.findViewById(R.id.my_new_fanhui, target, source);
        target.light_lay = (LinearLayout) finder.findViewById(R.id.light_lay, target, source);
        target.tv_chepai_xiaoma = (TextView) finder.findViewById(R.id.tv_chepai_xiaoma, target, source);
        target.mFlash = (ImageView) finder.findViewById(R.id.capture_flash, target, source);
    }
}
