package com.dalribex.bjyx.host;

import android.content.Intent;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.usercenter.QuickLoginActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Logs in through the app's real login screens, as a login gate opens them: /2/QuickLoginActivity from the
 * current screen (or alone when none is open), "密码登录", phone and password, "登录". Returns when the app is
 * logged in and both login screens have closed. The seeded user is 13800000001 / 123456 (stubs/server/seed/users.json).
 */
public final class Login {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    public static Host logIn(Host host) {
        return logIn(host, PHONE, PASSWORD);
    }

    public static Host logIn(Host host, String phone, String password) {
        if (host.current() == null) {
            host.start(new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class));
        } else {
            RouteManager.Builder.create().path("/2/QuickLoginActivity").build(host.current()).navigation();
            host.settle();
        }
        host.tap("quick_login_by_password").type("login_usercenter_username", phone).type("login_usercenter_psw", password).tap("login_btn");
        for (int i = 0; i < 50 && !BJApplication.getInstance().mUser.isLogin(); i++) {
            host.waitFor(100);
        }
        if (!BJApplication.getInstance().mUser.isLogin()) {
            throw new AssertionError("not logged in: " + ShadowToast.getTextOfLatestToast());
        }
        return host.waitFor(300);
    }

    private Login() {}
}
