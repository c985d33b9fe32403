// Stand-in for the WeChat SDK's ConstantsAPI (sign-in/pay service, not served): the request/response type codes.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
