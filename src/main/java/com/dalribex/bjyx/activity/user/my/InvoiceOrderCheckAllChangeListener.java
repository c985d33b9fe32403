/*
 * Reacts to the select-all checkbox on InvoiceOrderActivity. Checking sets checkAllItem and loads
 * the full order list. Unchecking clears the flag, gives the adapter a new empty list of selected
 * order ids and deselects every item in orderList.
 */
package com.dalribex.bjyx.activity.user.my;

import android.widget.CompoundButton;

import java.util.ArrayList;

class InvoiceOrderCheckAllChangeListener implements CompoundButton.OnCheckedChangeListener {
    final InvoiceOrderActivity activity;

    InvoiceOrderCheckAllChangeListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.checkAllItem = true;
            this.activity.getAllInvoiceOrderList();
            return;
        }
        this.activity.checkAllItem = false;
        this.activity.mAdapter.setmOrderIdList(new ArrayList<>());
        this.activity.mAdapter.cancelAllSelcted(this.activity.orderList);
    }
}
