package com.dalribex.bjyx.view.cycleview;

import android.content.Context;
import android.widget.ImageView;

import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.sdk.AppContext;

/**
 * 生成加载网络图片的ImageView（轮播页、头像）
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(url, imageView);
        return imageView;
    }

    public static RoundImageView getRoundImageView(Context context, String url) {
        RoundImageView imageView = new RoundImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(url, imageView);
        return imageView;
    }
}
