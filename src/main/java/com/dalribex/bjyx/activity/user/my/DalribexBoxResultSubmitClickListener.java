/*
 * Opens the car detail page from the box result page, passing on the rentId extra this page
 * received.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DalribexBoxResultSubmitClickListener
  implements View.OnClickListener
{
  final DalribexBoxResultActivity activity;

  DalribexBoxResultSubmitClickListener(DalribexBoxResultActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    Intent intent = new Intent(activity, MineCarActivity.class);
    // getStringExtra returns null when the launching intent had no rentId, and that null is passed
    // through unchanged.
    intent.putExtra("rentId", activity.getIntent().getStringExtra("rentId"));
    // The new page is started before the finishing calls below, so this activity is still alive as
    // its launching context.
    activity.startActivity(intent);
    // Closes both this result page and DalribexBoxActivity, so going back from the car page skips
    // them.
    ActivityManager.finishCurrent();
    ActivityManager.finishByActivityName(DalribexBoxActivity.class.getName());
    NBSEventTraceEngine.onClickEventExit();
  }
}
