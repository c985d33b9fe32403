/*
 * Hands a click on the skip-install control to the activity's showSkipBoxInstallDialog, wrapping
 * the call in the click trace enter and exit.
 */
package com.dalribex.bjyx.activity.user.my;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DalribexBoxSkipInstallClickListener
  implements View.OnClickListener
{
  final DalribexBoxActivity activity;

  DalribexBoxSkipInstallClickListener(DalribexBoxActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    activity.showSkipBoxInstallDialog();
    NBSEventTraceEngine.onClickEventExit();
  }
}
