/*
 * Holds the payment options and which one is selected, as public fields.
 */
package com.dalribex.bjyx.model;

import java.util.ArrayList;

public class PayWay {
    public ArrayList<PayMethod> pay_select;
    public int pay_selected;//价格方式 0在线支付 1记账
}
