package com.dalribex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.volley.RequestParams;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.InputCodeActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.qrode.scan.QRRentalActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.stubserver.StubServer;
import com.dalribex.usercenter.QuickLoginActivity;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The sdk rules the jobs rest on: the route table's login gate, and what a signed request brings the server. */
public class SdkTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** /1/InputCodeActivity carries LoginIntercept: logged out the route opens quick login instead; logged in, the screen. */
    @Test
    public void loginGatedRoute() {
        RouteManager.Builder.create().path("/1/InputCodeActivity").build(app).navigation();
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        Login.logIn(host.settle());
        host.start(new Intent(app, QRRentalActivity.class).putExtra("title", "扫码租车")).tap("tv_chepai");
        host.current(InputCodeActivity.class);
    }

    /** A signed post arrives with its text intact, signed over its sorted parameters and the session key of the login. */
    @Test
    public void signedPostArrivesIntactAndSigned() throws Exception {
        Login.logIn(host);
        StubServer.Request[] got = new StubServer.Request[1];
        Method on = StubServer.class.getDeclaredMethod("on", String.class, StubServer.Endpoint.class);
        on.setAccessible(true);
        on.invoke(null, "inter/Sdk/echo", (StubServer.Endpoint) r -> {
            got[0] = r;
            return "{\"status\":1}";
        });
        RequestParams p = new RequestParams();
        p.put("content", "还车后 押金+退回？");
        AppContext.getInstance().getRequestManager().post(app, Constants.INTER + "Sdk/echo?", ParamsUtil.getSignParams("post", p), new BaseCallback() {
            public void onSuccess(String content) {}
            public void onFailure(Throwable error, String content) {}
        });
        for (int i = 0; i < 30 && got[0] == null; i++) {
            host.waitFor(100);
        }
        assertEquals("还车后 押金+退回？", got[0].get("content"));
        TreeMap<String, String> sorted = new TreeMap<>(got[0].params);
        sorted.remove("sign");
        StringBuilder s = new StringBuilder("post");
        sorted.forEach((k, v) -> s.append(k).append('=').append(v));
        s.append('k').append(StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("session_id").getAsString());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(URLEncoder.encode(s.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), got[0].get("sign"));
    }
}
