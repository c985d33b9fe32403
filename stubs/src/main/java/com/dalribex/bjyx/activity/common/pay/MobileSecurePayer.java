// Stand-in for LianLian Pay's secure payer (billing, not served): no LianLian payment control exists here; every
// payment is answered at once on the caller's handler as not paid, so the order or top-up stays unpaid.
package com.dalribex.bjyx.activity.common.pay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

    public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestServer) {
        handler.sendMessage(handler.obtainMessage(what, "{\"ret_code\":\"-1\",\"ret_msg\":\"支付未完成\"}"));
        return true;
    }

    public boolean payPreAuth(String content, Handler handler, int what, Activity activity, boolean isTestServer) {
        return pay(content, handler, what, activity, isTestServer);
    }
}
