/*
 * Handles a tap on a coupon row in CouponsActivity. With no orderId the screen acts as a picker
 * and returns a coupon to its caller. With an orderId it either hands the coupon to one of the
 * activity's order methods, chosen by isFrom, or closes when the tapped coupon is the one already
 * selected. On the picker paths, only coupons whose is_can_use is "1" are returned; others show
 * their remark in a toast and the screen stays open.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
 class CouponsSelectItemClickListener implements AdapterView.OnItemClickListener {
   final CouponsActivity activity;

   CouponsSelectItemClickListener(CouponsActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      NBSEventTraceEngine.onItemClickEnter(view, position, this);
      if(StringUtil.isEmpty(this.activity.orderId)) {
         if(this.activity.list.get(position).getIs_can_use().equals("1")) {
            Intent intent = new Intent();
            // Tapping the coupon already selected (same id) sends a null "coupons" extra, which
            // clears the choice; any other coupon is sent as the new one.
            if(this.activity.mCouponsSeletced != null) {
               if(this.activity.list.get(position).getId().equals(this.activity.mCouponsSeletced.getId())) {
                  intent.putExtra("coupons", (Coupons)null);
               } else {
                  intent.putExtra("coupons", (Serializable)this.activity.list.get(position));
               }
            } else {
               intent.putExtra("coupons", (Serializable)this.activity.list.get(position));
            }

            this.activity.setResult(Activity.RESULT_OK, intent);
            ActivityManager.finishCurrent();
         } else {
            ToastUtil.showBottomtoast(this.activity, this.activity.list.get(position).getRemark());
         }
      } else if(this.activity.mCouponsSeletced == null || !this.activity.mCouponsSeletced.getId_encrypt().equals(this.activity.list.get(position).getId_encrypt())) {
         switch(this.activity.isFrom) {
         // isFrom 0 and any value outside 0 to 2 both call postOrderCouponsFromJiesuan.
         case 0:
            this.activity.postOrderCouponsFromJiesuan(this.activity.list.get(position));
            break;
         case 1:
            this.activity.postOrderCoupons(this.activity.list.get(position));
            break;
         case 2:
            // Unlike the picker path above, both branches here send the tapped coupon, so tapping
            // the selected one again does not clear it.
            if(this.activity.list.get(position).getIs_can_use().equals("1")) {
               Intent intent = new Intent();
               if(this.activity.mCouponsSeletced != null) {
                  if(this.activity.list.get(position).getId().equals(this.activity.mCouponsSeletced.getId())) {
                     intent.putExtra("coupons", (Serializable)this.activity.list.get(position));
                  } else {
                     intent.putExtra("coupons", (Serializable)this.activity.list.get(position));
                  }
               } else {
                  intent.putExtra("coupons", (Serializable)this.activity.list.get(position));
               }

               this.activity.setResult(Activity.RESULT_OK, intent);
               ActivityManager.finishCurrent();
            } else {
               ToastUtil.showBottomtoast(this.activity, this.activity.list.get(position).getRemark());
            }
            break;
         default:
            this.activity.postOrderCouponsFromJiesuan(this.activity.list.get(position));
         }
      } else {
         // Tapping the already selected coupon returns RESULT_OK with no extras.
         Intent intent = new Intent();
         this.activity.setResult(Activity.RESULT_OK, intent);
         ActivityManager.finishCurrent();
      }

      NBSEventTraceEngine.onItemClickExit();
   }
}
