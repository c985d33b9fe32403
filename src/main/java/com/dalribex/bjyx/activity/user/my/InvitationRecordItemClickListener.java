/*
 * Item-click handler for a list in InvitationActivity that only reports the click to the NBS event
 * trace engine through paired enter and exit calls; it reads and changes no activity state.
 */
package com.dalribex.bjyx.activity.user.my;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InvitationRecordItemClickListener
  implements AdapterView.OnItemClickListener
{
  final InvitationActivity activity;
  
  InvitationRecordItemClickListener(InvitationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    NBSEventTraceEngine.onItemClickExit();
  }
}
