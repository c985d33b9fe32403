/*
 * Shows a confirm dialog with the service number and stores it in the activity's ad field. Its
 * dial button is wired to a call listener that reads the number and dismisses that same dialog
 * through this listener's activity.
 */
package com.dalribex.bjyx.activity.user.my;

import android.view.View;

import com.dalribex.sdk.util.MyTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DalribexBoxConsultServiceClickListener
  implements View.OnClickListener
{
  final DalribexBoxActivity activity;

  DalribexBoxConsultServiceClickListener(DalribexBoxActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.ad = MyTools.showDialogue(this.activity, "客服电话：" + this.activity.telphone, "拨打", "取消", new DalribexBoxCallPhoneClickListener(this), null, null, 0, true, true, false);
    NBSEventTraceEngine.onClickEventExit();
  }
}
