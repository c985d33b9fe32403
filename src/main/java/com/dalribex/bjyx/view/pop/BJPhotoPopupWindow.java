package com.dalribex.bjyx.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalribex.bjyx.R;

/**
 * 选择图片来源的弹出框：拍照、相册两个按钮的点击交给调用方（按id区分），取消只关闭
 */
public class BJPhotoPopupWindow extends PopupWindow {

    public BJPhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.views_photo_popup, null);
        view.findViewById(R.id.popwinow_dialog_takePhoto).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.popwinow_dialog_gallery).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.views_photo_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
