/*
 * Click handler for the box apply-install control. When the activity holds a non-empty page
 * address, it opens that address in the in-app web page with a slide transition; otherwise it only
 * records the click trace.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DalribexBoxApplyInstallClickListener
  implements View.OnClickListener
{
  final DalribexBoxActivity activity;

  DalribexBoxApplyInstallClickListener(DalribexBoxActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // TextUtils.isEmpty covers both null and an empty string, so a missing address makes the click
    // a no-op.
    if (!TextUtils.isEmpty(activity.htmurl))
    {
      Intent intent = new Intent(this.activity, UrlIntentDefaultActivity.class);
      intent.putExtra("url", activity.htmurl);
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
