/*
 * Looks up the fee list screen's views through the Finder and stores them in the target's fields.
 * It then wires the two tab rows to the target's DoneClick and NotHandleClick handlers. The
 * lookups must run before the listeners are set, since setOnClickListener dereferences
 * target.rlDone and target.rlNotHandle. Both listeners read and write the single lastClick field
 * of this binder, so a click on either tab within a second of a click on the other is dropped too.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OtherFeeListActivity$$ViewBinder<T extends OtherFeeListActivity> implements ViewBinder<T>{

	@Override
	public void bind(Finder finder, final T target, Object source) {
		Context context = finder.getContext(source);
		context.getResources();
		target.rlNotHandle = (RelativeLayout) finder.findViewById(com.dalribex.bjyx.R.id.rlNotHandle, target, source);
		target.rlDone = (RelativeLayout) finder.findViewById(com.dalribex.bjyx.R.id.rlDone, target, source);
		target.vLineNotHandle = finder.findViewById(com.dalribex.bjyx.R.id.vLineNotHandle, target, source);
		target.tvNotHandle = (TextView) finder.findViewById(com.dalribex.bjyx.R.id.tvNotHandle, target, source);
		target.tvDone = (TextView) finder.findViewById(com.dalribex.bjyx.R.id.tvDone, target, source);
		target.vLineDone = finder.findViewById(com.dalribex.bjyx.R.id.vLineDone, target, source);
		target.lvFeeList = (ListView) finder.findViewById(com.dalribex.bjyx.R.id.lvFeeList, target, source);
		target.srlRefresh = (SwipeRefreshLayout) finder.findViewById(com.dalribex.bjyx.R.id.srlRefresh, target, source);
		target.tvNoData = (TextView) finder.findViewById(com.dalribex.bjyx.R.id.tvNoData,target, source);
		
		target.rlDone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
			
				// ignore clicks that follow the previous one within a second
				if(lastClick != 0 && System.currentTimeMillis()-lastClick>= 1000){
					target.DoneClick();
				}else{
					if(lastClick==0){
						target.DoneClick();
					}
				}
				
				// Updated even when the click was dropped, so rapid tapping keeps pushing the
				// window out: clicks at 0, 500 and 1200 ms run only the first, since 1200 - 500 is
				// 700.
				lastClick = System.currentTimeMillis(); 
				NBSEventTraceEngine.onClickEventExit();
			}
		
		});
	
		target.rlNotHandle.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);

			if(lastClick != 0 && System.currentTimeMillis()-lastClick>= 1000){
				target.NotHandleClick();
			}else{
				if(lastClick==0){
					target.NotHandleClick();
				}
			}
			
			lastClick = System.currentTimeMillis();
		
			NBSEventTraceEngine.onClickEventExit();
		}
	});
	
	}



	/**
	 * Zero means no click has happened yet, which lets the very first click through whatever the
	 * clock reads.
	 */
	private long lastClick = 0;

}
