/*
 * Gates a route on the shared login state. When the user is logged in it returns false and does
 * nothing else; otherwise it opens the quick-login page and returns true.
 */
package com.dalribex.sdk.route.interceptors;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.bean.IntentInfo;
import com.dalribex.sdk.route.RouteManager;

public class LoginIntercept implements IInterceptor<IntentInfo> {
    @Override
    public boolean intercept(IntentInfo intentInfo) {
        if (BaseApplication.getShareData().isLogin) {
            return false;
        }

        // 未登录时跳转到快速登录页
        RouteManager.Builder.create()
                .path("/2/QuickLoginActivity")
                .withFlag(268435456)
                .build(BaseApplication.getApplicationInstance().getApplicationContext())
                .navigation();
        return true;
    }
}
