/*
 * Handles the dial button inside the service-phone dialog: it logs an analytics event, places a
 * call to the activity's stored number and closes the dialog.
 */
package com.dalribex.bjyx.activity.user.my;

import android.view.View;

import com.dalribex.bjyx.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class DalribexBoxCallPhoneClickListener
  implements View.OnClickListener
{
  final DalribexBoxConsultServiceClickListener listener;

  DalribexBoxCallPhoneClickListener(DalribexBoxConsultServiceClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    MobclickAgent.onEvent(this.listener.activity, "Advisory_Service_Car_monitor");
    SystemUtils.callPhone(this.listener.activity, this.listener.activity.telphone);
    // ad was assigned by the consult listener when it showed this dialog, so it is set by the time
    // this button can be pressed.
    this.listener.activity.ad.dismiss();
    NBSEventTraceEngine.onClickEventExit();
  }
}
