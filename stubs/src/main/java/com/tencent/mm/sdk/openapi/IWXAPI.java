// Stand-in for the WeChat SDK's IWXAPI (sign-in/pay service, not served): the link to the WeChat client.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** 发给微信客户端；发不出去时为 false. */
    boolean sendReq(BaseReq req);

    /** 读取微信客户端回传的 Intent 并回调 handler；不是微信回传的为 false. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
