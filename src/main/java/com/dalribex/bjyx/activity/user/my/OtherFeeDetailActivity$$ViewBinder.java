/*
 * Binds the views of OtherFeeDetailActivity by id onto its fields and forwards clicks on
 * tvUsedDeposit and btnPay to the target's handlers, dropping a click that comes less than one
 * second after the last click on either of the two.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OtherFeeDetailActivity$$ViewBinder<T extends OtherFeeDetailActivity> implements ViewBinder<T> {

    /**
     * Shared by both click listeners, so the one-second gap counts across the two views; 0 means
     * no click yet.
     */
    private long lastClick = 0;

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        // The returned Resources are not used.
        context.getResources();

        target.ivCarPic = (ImageView) finder.findViewById(R.id.ivCarPic, target, source);
        target.tvTime = (TextView) finder.findViewById(R.id.tvTime, target, source);
        target.tvCarName = (TextView) finder.findViewById(R.id.tvCarName, target, source);
        target.tvOrderId = (TextView) finder.findViewById(R.id.tvOrderId, target, source);
        target.tvFeeDes = (TextView) finder.findViewById(R.id.tvFeeDes, target, source);
        target.tvFeeDetailInfo = (TextView) finder.findViewById(R.id.tvFeeDetailInfo, target, source);
        target.tvFee = (TextView) finder.findViewById(R.id.tvFee, target, source);
        target.tvOrderStatus = (TextView) finder.findViewById(R.id.tvOrderStatus, target, source);
        target.btnPay = (Button) finder.findViewById(R.id.btnPay, target, source);
        target.tvUsedDeposit = (TextView) finder.findViewById(R.id.tvUsedDeposit, target, source);
        target.llPay = (LinearLayout) finder.findViewById(R.id.llPay, target, source);
        target.llContainer = (LinearLayout) finder.findViewById(R.id.llContainer, target, source);
        target.tvRemark = (TextView) finder.findViewById(R.id.tvRemark, target, source);


        target.tvUsedDeposit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The first click always runs; after a click at 1000 ms, one at 1500 ms is
                // dropped, but lastClick still moves to 1500, so the next accepted click must come
                // at 2500 ms or later.
                if(lastClick != 0&&System.currentTimeMillis()-lastClick>=1000){
                    target.tvUsedDepositClick();
                }else if(lastClick == 0){
                    target.tvUsedDepositClick();
                }
                lastClick = System.currentTimeMillis();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        target.btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Uses the same lastClick as tvUsedDeposit, so a pay click within a second after a
                // deposit click is dropped.
                if(lastClick != 0&&System.currentTimeMillis()-lastClick>=1000){
                    target.payClick();
                }else if(lastClick == 0){
                    target.payClick();
                }
                lastClick = System.currentTimeMillis();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }
}
