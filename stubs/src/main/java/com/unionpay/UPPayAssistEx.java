// Stand-in for UnionPay's UPPayAssistEx (billing, not served): no UnionPay payment control exists here; startPay opens nothing, no pay_result ever comes back and the order stays unpaid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
    }
}
