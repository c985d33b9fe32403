/*
 * Opens the system content picker, limited to images, when the gallery button on PickPhotoActivity
 * is clicked. If launching the picker throws, it shows a bottom toast instead.
 */
package com.dalribex.bjyx.activity.common;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * PickPhotoActivity GalleryListener
 */
 class PickPhotoGalleryListener implements View.OnClickListener {
     private final PickPhotoActivity activity;
     PickPhotoGalleryListener(PickPhotoActivity activity) {this.activity = activity;}
     @Override
     public void onClick(View v) {
         NBSEventTraceEngine.onClickEventEnter(v, this);
         try {
             Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
             intent.setType("image/*");
             // Request code 3021 marks the picked image's result for the activity's
             // onActivityResult.
             activity.startActivityForResult(intent, 3021);
         } catch (Exception ex) {
             ToastUtil.showBottomtoast(activity, "没有找到照片");
         }
         // The exit call sits after the try/catch, so it still runs when the launch fails.
         NBSEventTraceEngine.onClickEventExit();
     }
}
