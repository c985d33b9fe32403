/*
 * On each change of the price seek bar, copies the new range strings and scale indices into the
 * owning SearchDialogActivity, then calls setPriceTextView last so the display reads the values
 * just stored.
 */
package com.dalribex.bjyx.activity.common.car;

import com.dalribex.bjyx.view.SeekBarPressure;

class PriceSeekListener implements SeekBarPressure.OnSeekBarChangeListener {
    PriceSeekListener(SearchDialogActivity activity) {
        owner = activity;
    }


    @Override
    public void onProgressChanged(SeekBarPressure seekBar, String minPriceStr, String maxPriceStr, int smallKeduLow, int smallKeduHigh) {
        owner.minimumPrice = minPriceStr;
        owner.maximumPrice = maxPriceStr;
        owner.smallKeduLow = smallKeduLow;
        owner.smallKeduHigh = smallKeduHigh;
        owner.setPriceTextView();
    }

    private final SearchDialogActivity owner;
}
