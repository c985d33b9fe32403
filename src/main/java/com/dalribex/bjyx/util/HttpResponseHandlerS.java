package com.dalribex.bjyx.util;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

/**
 * 旧接口（BJApplication.getHttpClientProcessor()）请求的回调：返回文本交给 onSuccess，失败交给 onFailure
 */
public abstract class HttpResponseHandlerS extends BaseCallback {
}
