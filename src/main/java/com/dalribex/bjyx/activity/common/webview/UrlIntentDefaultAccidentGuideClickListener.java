/*
 * Click handler for UrlIntentDefaultActivity that opens a fixed page in a new UrlIntentActivity.
 */
package com.dalribex.bjyx.activity.common.webview;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**Opens the accident steps page.*/
@NBSInstrumented
class UrlIntentDefaultAccidentGuideClickListener implements View.OnClickListener {
    final UrlIntentDefaultActivity activity;

    UrlIntentDefaultAccidentGuideClickListener(UrlIntentDefaultActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Overwrites the activity's url field; the promotion callback and the web client's host
        // check both read that field, so they see this page from now on.
        activity.url = "http://m.carrental.example/uc/page/accidentstep";
        Intent activityHtmlIntent = new Intent(activity,
                UrlIntentActivity.class);
        // The page reaches the new screen under the "url" extra.
        activityHtmlIntent.putExtra("url", activity.url);
        activity.startActivity(activityHtmlIntent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
