package com.dalribex.bjyx.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayRVActivity;
import com.dalribex.bjyx.activity.user.my.ReservationdetailRentendActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.share.ShareTripUtil;
import com.dalribex.bjyx.view.AdvertLayout;
import com.dalribex.bjyx.view.pop.MapAdverPopUtil;
import com.dalribex.bjyx.wxapi.WXEntryActivity;
import com.dalribex.sdk.bean.ShareData;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Entry points that the system or another app reaches: WeChat's answers, ads, the location service. */
public class EntriesTest extends AppTest {

    /** What the WeChat client hands back: it starts the app's entry activity with its answer. */
    private void weChat(Class<?> entry, int type, int errCode, String authCode) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), entry).putExtra(WXAPIFactory.EXTRA_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, authCode));
    }

    /** Runs the app until what a server answer brings is there (later on a slow machine), at most 10 s. */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.waitFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean loggedIn() {
        return BJApplication.getInstance().mUser.isLogin();
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject user(String mobile) {
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The login screen's WeChat button; WeChat answers with the code of an account bound to a user: logged in, the login screen closes. */
    @Test
    public void weChatSignInLogsInTheBoundUser() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.tap("loginByWeixinBtn");
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        weChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK, "oWX-10001");
        until(EntriesTest::loggedIn);
        host.waitFor(300);
        assertFalse(host.current() instanceof LoginActivity);
        assertEquals(user("13800000001").get("user_token").getAsString(), BJApplication.getInstance().mUser.getUser_token());
    }

    /** A WeChat account bound to nobody binds a phone (picture code, SMS code) and is logged in; cancelling in WeChat logs nobody in. */
    @Test
    public void newWeChatAccountBindsAPhone() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.tap("loginByWeixinBtn");
        weChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        weChat(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK, "oWX-new");
        host.current(NewRegActivity.class);
        assertEquals("绑定手机号", ((android.widget.TextView) host.find("tv_title")).getText().toString());
        host.type("reg_tell", "13900000007");
        JsonObject captchas = StubServer.state().getAsJsonObject("captchas");
        until(() -> captchas.size() > 0);
        host.type("reg_verification", captchas.entrySet().iterator().next().getValue().getAsString()).tap("reg_next");
        JsonObject sms = StubServer.state().getAsJsonObject("sms_codes");
        until(() -> sms.has("13900000007") && host.find("reg_yzm") != null);
        host.type("reg_yzm", "000000").tap("reg_next");
        until(() -> toast("验证码错误"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.type("reg_yzm", sms.get("13900000007").getAsString()).tap("reg_next");
        until(EntriesTest::loggedIn);
        assertEquals("oWX-new", user("13900000007").get("wx_open_id").getAsString());
    }

    /** WeChat share result: WeChat's answer after a share (the trip of an ended rental, to WeChat friends) is the share's result, not a sign-in. */
    @Test
    public void weChatAnswerAfterAShareIsTheShareResult() {
        Login.logIn(host);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        // 一笔已结算的日租订单
        StubServer.state().getAsJsonObject("dayOrders").add("90001", com.google.gson.JsonParser.parseString(
                "{\"id\":\"90001\",\"uid\":\"10001\",\"status\":\"settled\",\"car_name\":\"大众朗逸\"}"));
        host.start(new Intent(RuntimeEnvironment.getApplication(), ReservationdetailRentendActivity.class).putExtra("orderId", "90001"));
        host.tap("晒行程").waitFor(800);
        host.tap("微信好友");
        String token = BJApplication.getInstance().mUser.getUser_token();
        weChat(WXEntryActivity.class, 2, BaseResp.ErrCode.ERR_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(token, BJApplication.getInstance().mUser.getUser_token());
    }

    /** Trip share: a share that the platform reports done is told to the server, which grants its reward. */
    @Test
    public void tripShareDoneIsToldToTheServer() {
        Login.logIn(host);
        StubServer.state().getAsJsonObject("dayOrders").add("90001", com.google.gson.JsonParser.parseString(
                "{\"id\":\"90001\",\"uid\":\"10001\",\"status\":\"settled\",\"car_name\":\"大众朗逸\"}"));
        host.start(new Intent(RuntimeEnvironment.getApplication(), ReservationdetailRentendActivity.class).putExtra("orderId", "90001"));
        host.tap("晒行程").waitFor(800);
        ((ShareTripUtil) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).onComplete(null, 9, null);
        until(() -> StubServer.state().getAsJsonArray("shares").size() == 1);
        assertEquals("11", StubServer.state().getAsJsonArray("shares").get(0).getAsJsonObject().get("shareFromPage").getAsString());
    }

    /** The slot's ad of the server replacement in place of the seeded one, opening its page in the app (app_channel 0) or another of the app's places; -1: none. */
    private static void ad(int slot, int appChannel) {
        com.google.gson.JsonArray ads = StubServer.state().getAsJsonArray("ads");
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (ads.get(i).getAsJsonObject().get("from").getAsInt() == slot) {
                ads.remove(i);
            }
        }
        if (appChannel >= 0) {
            ads.add(com.google.gson.JsonParser.parseString("{\"from\":" + slot
                    + ",\"img\":\"img/ad.png\",\"url\":\"inter/Html/activity\",\"app_channel\":" + appChannel + ",\"update_time\":2}"));
        }
    }

    private MapAdverPopUtil mapAd() {
        for (int i = 0; i < 100; i++) {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (p instanceof MapAdverPopUtil && p.isShowing()) {
                return (MapAdverPopUtil) p;
            }
            host.waitFor(100);
        }
        throw new AssertionError("no map ad");
    }

    private void launch() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        host.current(MainActivity.class);
    }

    /** Ads: the home map's ad pops up at start instead of the title's ad button; closed, the button brings it back; its picture opens the ad's page. */
    @Test
    public void homeMapAdPopsUpAtStart() {
        ad(7, 0);
        launch();
        MapAdverPopUtil pop = mapAd();
        assertNull(host.find("main_title_ad_btn"));
        pop.getContentView().findViewById(com.dalribex.bjyx.R.id.close).performClick();
        host.waitFor(300);
        assertFalse(pop.isShowing());
        assertNotNull(host.find("main_title_ad_btn"));
        host.tap("main_title_ad_btn");
        pop = mapAd();
        ((ViewPager) pop.getContentView().findViewById(com.dalribex.bjyx.R.id.adver_viewpager)).getChildAt(0).performClick();
        assertTrue(host.current(UrlIntentDefaultActivity.class).getIntent().getStringExtra("url").endsWith("/inter/Html/activity"));
        assertFalse(pop.isShowing());
    }

    /** Ads rule: an ad that leads into the app (app_channel 3) opens that screen, the RV list, not a web page; the list's banner (AdvertListLayout) shows its slot's ad. */
    @Test
    public void inAppAdOpensItsScreen() {
        ad(7, 3);
        ad(11, 0);
        launch();
        ((ViewPager) mapAd().getContentView().findViewById(com.dalribex.bjyx.R.id.adver_viewpager)).getChildAt(0).performClick();
        host.current(RenterDayRVActivity.class);
        until(() -> host.find("advert_car_listBanner_rl") != null);
    }

    /** Ads rule: the seeded home-map ad, for day rental (app_channel 2), turns the home map from hourly to day rental. */
    @Test
    public void dayRentAdSwitchesTheHomeMap() {
        launch();
        assertTrue(((RadioButton) host.find("mainRBtn_shizu")).isChecked());
        ((ViewPager) mapAd().getContentView().findViewById(com.dalribex.bjyx.R.id.adver_viewpager)).getChildAt(0).performClick();
        host.waitFor(300);
        assertTrue(((RadioButton) host.current(MainActivity.class).findViewById(com.dalribex.bjyx.R.id.mainRBtn_rizu)).isChecked());
    }

    /** The quick panel (全部) shows the server's activity (Tips/active); its picture opens the activity's page. */
    @Test
    public void quickPanelShowsTheActivity() {
        launch();
        host.tap("mainRBtn_general").waitFor(800);
        View tile = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.dalribex.bjyx.R.id.vie_advertisement_page);
        until(() -> tile.getVisibility() == View.VISIBLE);
        tile.performClick();
        assertTrue(host.current(UrlIntentDefaultActivity.class).getIntent().getStringExtra("url").endsWith("/inter/Html/activity"));
    }

    /** Ads: the search page's banner (AdvertLayout) shows only when its slot has an ad; its picture opens the ad's page, × hides it. */
    @Test
    public void searchPageBanner() {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("return_car_index", 1).putExtra("isFromMainF", true).putExtra("rentId", "2001");
        ad(4, -1);
        host.start(search).waitFor(800);
        assertNull(host.find("searchAdver"));
        host.back();
        ad(4, 0);
        host.start(search);
        until(() -> host.find("searchAdver") != null);
        AdvertLayout banner = (AdvertLayout) host.find("searchAdver");
        banner.getChildAt(0).performClick();
        assertTrue(host.current(UrlIntentDefaultActivity.class).getIntent().getStringExtra("url").endsWith("/inter/Html/activity"));
        host.back();
        banner.getChildAt(1).performClick();
        assertNull(host.find("searchAdver"));
    }

    /**
     * LocationService: a log-in whose user the server does not track (gps_enable 0) switches tracking off; at the next log-in,
     * of a tracked user by SMS code, the service starts, and where the phone moves goes to the server (Track/log) within the interval.
     */
    @Test
    public void locationServiceSendsTheTrack() {
        launch();
        Login.logIn(host, "13800000002", "654321");
        host.current(MainActivity.class).mDrawerLayout.openDrawer(GravityCompat.START);
        host.tap("settingTitle").waitFor(800);
        host.tap("logoutBtn").waitFor(800);
        host.tap("loginBtn").type("quick_login_phone", "13800000001").tap("quick_login_get_code");
        JsonObject sms = StubServer.state().getAsJsonObject("sms_codes");
        until(() -> sms.has("13800000001"));
        host.type("quick_login_code", sms.get("13800000001").getAsString()).tap("quick_login_btn");
        until(() -> ShareData.isactivate);
        until(() -> user("13800000001").has("track"));
        assertEquals("116.405285,39.904989", user("13800000001").get("track").getAsString());
        // 10 s at the same place (the service sends at most every 10 s, and only after 20 m), then the phone moves
        host.waitFor(10000);
        System.setProperty("amap.location", "39.9100,116.4050");
        try {
            until(() -> !user("13800000001").get("track").getAsString().startsWith("116.405285"));
        } finally {
            System.clearProperty("amap.location");
        }
        assertEquals("116.405,39.91", user("13800000001").get("track").getAsString());
    }
}
