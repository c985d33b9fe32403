/*
 * Forwards a tab change on CarDescriptionFrgActivity's radio groups. It records the checked index
 * on the activity first, then asks it to load data for the new tab, passing 1 as the second
 * argument.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.widget.RadioGroup;

import com.dalribex.bjyx.util.FragmentTabListener;

class CarDescriptionFrgTabChangeListener extends FragmentTabListener.OnRgsExtraCheckedChangedListener {
   final CarDescriptionFrgActivity activity;

   CarDescriptionFrgTabChangeListener(CarDescriptionFrgActivity activity) {
      this.activity = activity;
   }

   public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int checkedIndex, int tabIndex) {
      this.activity.checkedIndex = checkedIndex;
      this.activity.myHttpLinks(tabIndex, 1);
   }
}
