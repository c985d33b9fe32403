package com.dalribex.bjyx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.StubServer;
import com.dalribex.usercenter.LoginActivity;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs (J02–J08) from the app's start, against the server replacement. */
public class AccountTest extends AppTest {
    private static JsonObject user(int i) {
        return StubServer.state().getAsJsonArray("users").get(i).getAsJsonObject();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Login.logIn(host);
        assertTrue(BJApplication.getShareData().isLogin);
        assertTrue(BJApplication.getMYIntance().isLogin);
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
}
