/*
 * Handles the adapter's re-invite callback for one invitation id. When the activity's isloadWeixin
 * flag is set, it creates a ShareUtil and shows a confirm/cancel dialog whose confirm button runs
 * InvitationReinviteConfirmClickListener with the same id. Otherwise it shows a bottom toast.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.bjyx.adapter.InvitationAdapter;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.share.ShareUtil;
import com.dalribex.bjyx.util.ToastUtil;

class InvitationReinviteClickListener
  implements InvitationAdapter.Click
{
  final InvitationActivity activity;
  
  InvitationReinviteClickListener(InvitationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onAgainClinck(String id)
  {
    if (this.activity.isloadWeixin)
    {
      this.activity.shareUtil = new ShareUtil(this.activity);
      // The dialog is kept in the activity's contentdialog so the confirm listener can dismiss it.
      this.activity.contentdialog = MyTools.showDialogue(this.activity, "是否重新发起邀请？", "确认", "取消", new InvitationReinviteConfirmClickListener(this, id), null, null, 0, true, true, false);
      return;
    }
    ToastUtil.showBottomtoast(this.activity, "请先安装微信客户端");
  }
}
