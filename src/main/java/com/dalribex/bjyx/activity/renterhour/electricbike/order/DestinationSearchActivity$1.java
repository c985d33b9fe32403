package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.help.Tip;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Handles a click on a search result. It records the tip in history and, when the tip has a
 * location, broadcasts it and closes the screen.
 */
@NBSInstrumented
class DestinationSearchActivity$1 implements AdapterView.OnItemClickListener {
    final DestinationSearchActivity this$0;

    DestinationSearchActivity$1(DestinationSearchActivity destinationSearchActivity) {
        this.this$0 = destinationSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        LogUtil.i("dms", this.this$0.mTips.get(position).getName());
        if (!this.this$0.isRepeatData(this.this$0.mTips.get(position))) {
            this.this$0.historyTips.add(0, this.this$0.mTips.get(position));
            // Keep only the four most recent history entries
            if (this.this$0.historyTips.size() > 4) {
                // Removes index 4 repeatedly. With six entries it removes two, which leaves
                // indices 0 to 3.
                int size = this.this$0.historyTips.size() - 4;
                for (int index = 0; index < size; index++) {
                    this.this$0.historyTips.remove(4);
                }
            }
            // Saved only when a new tip was added. A repeated tip leaves the stored list as it
            // was.
            this.this$0.listDataSave.setDataList("history", this.this$0.historyTips);
        }
        // A tip without a point only updates history, and the screen stays open.
        if (this.this$0.mTips.get(position).getPoint() != null) {
            Intent intent = new Intent();
            // Receivers must read the extras under exactly "latitude" and "longtude".
            intent.setAction("MEBIKE_REGION_UPDATE_POSITION");
            intent.putExtra("latitude", this.this$0.mTips.get(position).getPoint().getLatitude());
            intent.putExtra("longtude", this.this$0.mTips.get(position).getPoint().getLongitude());
            this.this$0.sendBroadcast(intent);
            ActivityManager.finishCurrent();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
