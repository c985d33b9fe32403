/*
 * Handles a tap on a search tip in the destination search list. The tapped tip, taken from the
 * activity's mTips by position, goes to the front of historyTips when isRepeatData returns false,
 * and the trimmed list is saved under the "history" key. If the tip has a point, its coordinates
 * are broadcast and ActivityManager.finishCurrent is called.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.help.Tip;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DestinationSearchTipItemClickListener implements AdapterView.OnItemClickListener {
    final DestinationSearchActivity activity;

    DestinationSearchTipItemClickListener(DestinationSearchActivity destinationSearchActivity) {
        this.activity = destinationSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        LogUtil.i("dms", this.activity.mTips.get(position).getName());
        // position indexes mTips directly, so the list view's adapter must show mTips in the same
        // order.
        if (!this.activity.isRepeatData(this.activity.mTips.get(position))) {
            this.activity.historyTips.add(0, this.activity.mTips.get(position));
            // Keep only the four most recent history entries
            if (this.activity.historyTips.size() > 4) {
                // Example: five entries give a size of 1, so index 4 is removed once, leaving the
                // four newest.
                int size = this.activity.historyTips.size() - 4;
                for (int index = 0; index < size; index++) {
                    this.activity.historyTips.remove(4);
                }
            }
            this.activity.listDataSave.setDataList("history", this.activity.historyTips);
        }
        // A tip with no point may still be saved to history, but it sends nothing and
        // finishCurrent is not called.
        if (this.activity.mTips.get(position).getPoint() != null) {
            Intent intent = new Intent();
            intent.setAction("MEBIKE_REGION_UPDATE_POSITION");
            intent.putExtra("latitude", this.activity.mTips.get(position).getPoint().getLatitude());
            // Receivers of this action must read the longitude under the key "longtude" as it is
            // spelled here.
            intent.putExtra("longtude", this.activity.mTips.get(position).getPoint().getLongitude());
            this.activity.sendBroadcast(intent);
            ActivityManager.finishCurrent();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
