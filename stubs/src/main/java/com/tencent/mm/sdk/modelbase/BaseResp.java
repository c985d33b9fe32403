// Stand-in for the WeChat SDK's BaseResp (sign-in/pay service, not served): the WeChat client's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    /** ConstantsAPI 里的类型. */
    public abstract int getType();
}
