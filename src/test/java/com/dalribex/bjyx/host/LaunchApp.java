package com.dalribex.bjyx.host;

import android.content.Intent;
import com.dalribex.bjyx.activity.login.WelcomeActivity;
import com.dalribex.bjyx.wxapi.WXEntryActivity;
import com.dalribex.bjyx.wxapi.WXPayEntryActivity;
import com.dalribex.stubserver.StubServer;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Not part of the suite (surefire skips the name): the session the start command runs. Starts the server
 * replacement, launches the app as a phone would (taps through the welcome page), saves target/screenshots/launch.png, prints the screen, then
 * reads actions from standard input, one a line:
 * tap ID|TEXT|X,Y (the rest of the line is the text; X,Y a touch on the screen; a disabled view does nothing), type ID TEXT
 * (the soft keyboard shows; a wheel turns to TEXT), back (the soft keyboard closes first, as with a tap elsewhere), wait MS, shot NAME, show (the screen with each view's bounds, markers, toasts since the last show, notifications),
 * marker N (a finger on the Nth marker that show lists), photo [small] (the camera or gallery answers the screen waiting for it),
 * scan TEXT (the camera shows the scanning screen a QR code holding TEXT),
 * push EXTRA-JSON [MESSAGE] (a JPush custom message), notification N (a finger on the Nth notification), link URL (a link
 * of the shown web page), quit, and wechat TYPE ERRCODE [CODE]: the WeChat client's answer
 * (TYPE 1 sign-in with its CODE, 2 share, 5 pay; ERRCODE 0 done, -2 cancelled) handed to the app's entry activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {
    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("server replacement at " + StubServer.start());
    }

    @Test
    public void session() throws Exception {
        Host host = new Host().launch();
        // 欢迎页等用户点一下才进首页
        if (host.current() instanceof WelcomeActivity) {
            host.tap("welcome_enter");
        }
        host.waitFor(3000);
        host.screenshot("launch");
        host.dump();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(w[0].length()).trim();
            try {
                switch (w[0]) {
                    case "tap": host.tap(rest).waitFor(500); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": host.back().waitFor(500); break;
                    case "wait": host.waitFor(Long.parseLong(w[1])); break;
                    case "shot": host.screenshot(w[1]); break;
                    case "marker": host.marker(Integer.parseInt(w[1])).waitFor(500); break;
                    case "photo": host.photo(rest.equals("small")).waitFor(500); break;
                    case "scan": host.scan(rest).waitFor(500); break;
                    case "push": host.push(w[1], w.length > 2 ? w[2] : ""); break;
                    case "notification": host.notification(Integer.parseInt(w[1])).waitFor(500); break;
                    case "link": host.link(rest).waitFor(500); break;
                    case "wechat": weChat(host, line.trim().split("\\s+")); break;
                    case "show": host.dump(); break;
                    case "quit": return;
                    default: System.out.println("actions: tap ID|TEXT|X,Y, type ID TEXT, back, wait MS, shot NAME, show, marker N, photo [small], scan TEXT, "
                            + "push EXTRA-JSON [MESSAGE], notification N, link URL, wechat TYPE ERRCODE [CODE], quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }

    private static void weChat(Host host, String[] w) {
        int type = Integer.parseInt(w[1]);
        Class<?> entry = type == ConstantsAPI.COMMAND_PAY_BY_WX ? WXPayEntryActivity.class : WXEntryActivity.class;
        host.start(new Intent(RuntimeEnvironment.getApplication(), entry).putExtra(WXAPIFactory.EXTRA_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, Integer.parseInt(w[2])).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, w.length > 3 ? w[3] : null));
        host.waitFor(500);
    }
}
