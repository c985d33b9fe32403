/*
 * Opens a detail screen for a tapped order in InvoiceOrderActivity, picking the target activity
 * and its extras from the order's rent type.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.bjyx.activity.carpool.PayOwnerActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.drivetest.OwnerOrderDetailActivity;
import com.dalribex.bjyx.model.Order;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InvoiceOrderDetailItemClickListener implements AdapterView.OnItemClickListener {
    final InvoiceOrderActivity activity;

    InvoiceOrderDetailItemClickListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
        Order data = (Order) adapterView.getItemAtPosition(position);
        // A null item opens nothing; the trace exit call at the end still runs.
        if (data != null) {
            Intent intent = new Intent();
            String order_id = data.getOrder_id();
            // Each rent type uses its own extras. Types 1 and 2 pass "orderId", with "isCheDong"
            // false or "isBak" as the string "1". Type 5 passes "order_id". Types 0 and 3 replace
            // the blank intent with one built by the target's getInstance. Types not listed, such
            // as 4, start nothing.
            switch (Integer.valueOf(data.getRent_type())) {
                case 0:
                    intent = OrderDetailDayRentedActivity.getInstance(this.activity, true, order_id);
                    this.activity.startActivity(intent);
                    break;
                case 1:
                    intent.setClass(this.activity, DetailsOrderActivity.class);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("isCheDong", false);
                    this.activity.startActivity(intent);
                    break;
                case 2:
                    intent.setClass(this.activity, OwnerOrderDetailActivity.class);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("isBak", "1");
                    this.activity.startActivity(intent);
                    break;
                case 3:
                    // Rent type 3 with sort id "113" opens no screen here and hands the order id
                    // to the activity's getXiaoMaData instead; any other sort id opens
                    // OrderDetailHourRentedActivity with "from" set to 3.
                    if (!"113".equals(data.getSort_id())) {
                        intent = OrderDetailHourRentedActivity.getInstance(this.activity, order_id);
                        intent.putExtra("from", 3);
                        this.activity.startActivity(intent);
                        break;
                    }
                    this.activity.getXiaoMaData(order_id);
                    break;
                case 5:
                    intent.setClass(this.activity, PayOwnerActivity.class);
                    intent.putExtra("order_id", order_id);
                    this.activity.startActivity(intent);
                    break;
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
