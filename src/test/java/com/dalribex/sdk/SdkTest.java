package com.dalribex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.volley.RequestParams;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.InputCodeActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.qrode.scan.QRRentalActivity;
import com.dalribex.sdk.bean.User;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.usercenter.QuickLoginActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The sdk rules the jobs rest on: the route table's login gate, and the signature of a signed request. */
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

    /** A successful answer that holds no JSON (an HTML page) reaches the caller as a failure, so the caller's wait ends. */
    @Test
    public void answerWithoutJsonIsAFailure() {
        String[] heard = {null};
        AppContext.getInstance().getRequestManager().get(app, Constants.INTER + "Html/activity", new RequestParams(), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                heard[0] = "success";
            }

            @Override
            public void onFailure(Throwable error, String content) {
                heard[0] = "failure";
            }
        });
        host.until(() -> heard[0] != null);
        assertEquals("failure", heard[0]);
    }

    /**
     * The signature every signed request carries: md5 of the url-encoded method, the parameters sorted by name without
     * sign/avatar/picture, and the session key. Worked out by hand for these inputs.
     */
    @Test
    public void signatureOverSortedParametersAndSessionKey() throws Exception {
        Field key = User.class.getDeclaredField("session_key");
        key.setAccessible(true);
        key.set(BJApplication.getInstance().mUser, "k1234");
        assertEquals("bc73912a2b3e2f40706e184da7e0db80",
                ParamsUtil.getSign("POST", "content=还车 押金+退回&b=2&sign=zz&avatar=q&a=1"));
    }
}
