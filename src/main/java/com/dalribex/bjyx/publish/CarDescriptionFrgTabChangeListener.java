/*
 * Passes tab changes from a radio-group tab bar to the given CarDescription. It stores the new
 * index in checkedIndex, then calls myHttpLinks with startIndex and 1.
 */
package com.dalribex.bjyx.publish;

import android.widget.RadioGroup;

import com.dalribex.bjyx.util.FragmentTabListener;

class CarDescriptionFrgTabChangeListener extends FragmentTabListener.OnRgsExtraCheckedChangedListener {
    final CarDescription carDescription;

    CarDescriptionFrgTabChangeListener(CarDescription carDescription) {
        this.carDescription = carDescription;
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index, int startIndex) {
        carDescription.checkedIndex = index;
        carDescription.myHttpLinks(startIndex, 1);
    }
}
