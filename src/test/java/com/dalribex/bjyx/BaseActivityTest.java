package com.dalribex.bjyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.illegal.IllegalAreaActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.my.NoHaveBoxElectronicKeyActivity;
import com.dalribex.usercenter.QuickLoginActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The base activity: @AbIocView views with their click handler, the title bar and its back key, on the owner's key screen; the login gate. */
public class BaseActivityTest extends AppTest {
    @Test
    public void injectedClickTitleAndBack() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MineCarActivity.class).putExtra("rentId", "5001")).waitFor(800);
        host.tap("zuojia_dianziyaoshis");
        NoHaveBoxElectronicKeyActivity key = host.current(NoHaveBoxElectronicKeyActivity.class);
        assertEquals("电子钥匙", key.my_title.getText().toString());
        host.tap("call_customerservice");
        assertNotNull(host.find("客服电话：" + Constants.Phone));
        key.ad.dismiss();
        host.tap("my_new_fanhui");
        host.current(MineCarActivity.class);
    }

    /** The login gate: a page that needs a login, opened logged out (the violations of push 35), leaves one login screen, over the map. */
    @Test
    public void gatedPageOpensOneLoginScreen() {
        host.launch().tap("welcome_enter").current(MainActivity.class);
        host.start(new Intent(RuntimeEnvironment.getApplication(), IllegalAreaActivity.class)).waitFor(800);
        host.current(QuickLoginActivity.class);
        host.back().current(MainActivity.class);
    }
}
