/*
 * Runs when the re-invite dialog's confirm button is pressed. It dismisses the dialog held in the
 * activity's contentdialog. It then checks again whether the package com.tencent.mm is installed
 * and stores the result in isloadWeixin. Finally it either shows a toast or calls postSendInvite
 * with the stored invitation id.
 */
package com.dalribex.bjyx.activity.user.my;

import android.view.View;

import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InvitationReinviteConfirmClickListener
  implements View.OnClickListener
{
  /**
   * The outer listener gives access to its activity, which holds the dialog, the install flag and
   * postSendInvite.
   */
  final InvitationReinviteClickListener listener;
  final String id;
  
  InvitationReinviteConfirmClickListener(InvitationReinviteClickListener listener, String id)
  {
    this.listener = listener;
    this.id = id;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.listener.activity.contentdialog.dismiss();
    this.listener.activity.isloadWeixin = VipInviteActivity.checkApkExist("com.tencent.mm", this.listener.activity);
    if (!this.listener.activity.isloadWeixin)
    {
      ToastUtil.showBottomtoast(this.listener.activity, "请先安装微信客户端");
      // Both return paths call onClickEventExit, so each onClickEventEnter is paired with exactly
      // one exit.
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    this.listener.activity.postSendInvite(this.id);
    NBSEventTraceEngine.onClickEventExit();
  }
}
