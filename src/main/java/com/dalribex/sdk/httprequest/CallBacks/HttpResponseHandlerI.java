package com.dalribex.sdk.httprequest.CallBacks;

import android.graphics.Bitmap;

/**
 * 图片请求的回调
 */
public interface HttpResponseHandlerI {
    void onSuccess(Bitmap bitmap);

    void onFailure(Throwable error, String content);
}
