/*
 * Handles a tap on a year row in AttributeListActivity and chooses what to do by the activity's
 * position field. With value 1 it stores the tapped value as the registered year on the shared
 * BJApplication.publishCarParams, then closes with RESULT_OK and no data. With value 2 it returns
 * the value to the caller in a "year" extra instead. Any other value leaves the screen open.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.PublishAttribute;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
 class AttributeListYearItemClickListener implements AdapterView.OnItemClickListener {
   final AttributeListActivity activity;

   AttributeListYearItemClickListener(AttributeListActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      NBSEventTraceEngine.onItemClickEnter(view, position, this);
      // Both branches read list at the clicked position, so list must match the rows the adapter
      // shows.
      switch(this.activity.position) {
      case 1:
         BJApplication.publishCarParams.setRegisteredYear(this.activity.list.get(position).getValue());
         this.activity.setResult(Activity.RESULT_OK);
         ActivityManager.finishCurrent();
         break;
      case 2:
         Intent intent = new Intent();
         intent.putExtra("year", this.activity.list.get(position).getValue());
         this.activity.setResult(Activity.RESULT_OK, intent);
         ActivityManager.finishCurrent();
      default:

      }
      NBSEventTraceEngine.onItemClickExit();
   }
}
