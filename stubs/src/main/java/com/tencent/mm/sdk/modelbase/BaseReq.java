// Stand-in for the WeChat SDK's BaseReq (sign-in/pay service, not served): a request to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** ConstantsAPI 里的类型. */
    public abstract int getType();
}
