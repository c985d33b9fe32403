package com.dalribex.bjyx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.login.RegByPhoneActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.stubserver.StubServer;
import com.dalribex.usercenter.LoginActivity;
import com.dalribex.usercenter.QuickLoginActivity;
import com.dalribex.usercenter.widgets.ClearEditText;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs (J02–J08) from the app's start, against the server replacement. */
public class AccountTest extends AppTest {
    private static JsonObject user(int i) {
        return StubServer.state().getAsJsonArray("users").get(i).getAsJsonObject();
    }

    private static String smsCode(String mobile) {
        return StubServer.state().getAsJsonObject("sms_codes").get(mobile).getAsString();
    }

    /** The app as a phone starts it: launcher, welcome page, home. */
    private void start() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        host.current(MainActivity.class);
    }

    /** The login screen as a login gate opens it: /2/QuickLoginActivity, then "密码登录". */
    private void openPasswordLogin() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class)).tap("quick_login_by_password");
    }

    @Test
    public void logInWithPhoneAndPassword() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Login.logIn(host);
        assertEquals(null, host.current());
        assertTrue(BJApplication.getShareData().isLogin && BJApplication.getMYIntance().isLogin);
        assertEquals("10001", BJApplication.getInstance().mUser.getUid());
        assertEquals("a1b2c3", user(0).get("bundle_id").getAsString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            Login.logIn(host, Login.PHONE, "000000");
            org.junit.Assert.fail("logged in with a wrong password");
        } catch (AssertionError expected) {
            assertEquals("not logged in: 手机号或密码错误", expected.getMessage());
        }
        host.current(LoginActivity.class);
        assertFalse(BJApplication.getShareData().isLogin || BJApplication.getMYIntance().isLogin);
    }

    @Test
    public void resetForgottenPassword() {
        openPasswordLogin();
        host.tap("member_login_forget");
        host.current(RegByPhoneActivity.class);
        host.type("reset_phone", Login.PHONE).tap("reset_get_code").waitFor(500);
        host.type("reset_code", "000000").type("reset_psw", "888888").tap("reset_submit").waitFor(500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        host.type("reset_code", smsCode(Login.PHONE)).tap("reset_submit").waitFor(500);
        host.current(LoginActivity.class);
        assertEquals("888888", user(0).get("password").getAsString());
        ((ClearEditText) host.find("login_usercenter_username")).getEditext().setText(Login.PHONE);
        ((ClearEditText) host.find("login_usercenter_psw")).getEditext().setText("888888");
        host.tap("login_btn").waitFor(1000);
        assertTrue(BJApplication.getInstance().mUser.isLogin());
    }
}
