package com.dalribex.bjyx.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.user.ServiceCenterActivity;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.activity.user.my.AllShareActivity;
import com.dalribex.bjyx.activity.user.my.ChedongNearActivity;
import com.dalribex.bjyx.activity.user.my.ChedongNearCarDetailActivity;
import com.dalribex.bjyx.activity.user.my.CompetitionActivity;
import com.dalribex.bjyx.activity.user.my.InvitationActivity;
import com.dalribex.bjyx.activity.user.my.MessageActivity;
import com.dalribex.bjyx.activity.user.my.MessageNearActivity;
import com.dalribex.bjyx.activity.user.system.FeedbackActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.service.NoticeUpdateService;
import com.dalribex.bjyx.host.Login;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.stubserver.StubServer;
import com.dalribex.usercenter.QuickLoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Support jobs against the server replacement (seeded user 10001 and its day order 9001 DR209901019001). */
public class SupportTest extends AppTest {

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps the button with this text on the dialog the app shows last. */
    private void tapInDialog(String label) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        v.performClick();
        host.settle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a value from the accident screen's option popup (AccidentPopWindow). */
    private void choose(String row, int position) {
        host.tap(row).waitFor(500);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(position), position, 0);
        host.settle();
    }

    /** Taps the row of the list (by id) that shows this text, as a finger on the row does (the list's item click). */
    private void tapRow(String listId, String text) {
        ListView list = (ListView) host.find(listId);
        for (int p = 0; p < list.getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, p, list.getItemIdAtPosition(p));
                host.waitFor(500);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A renter's open rental request (as DayRentApi's ScheduleCar/GetSearchList leaves it) that asked the owner's car. */
    private static JsonObject renterRequest(String askedCar) {
        JsonObject q = JsonParser.parseString("{\"request_id\":\"" + (5001 + StubServer.state().getAsJsonArray("scheduleRequests").size()) + "\",\"uid\":\"10001\",\"startDate\":\"2099-06-01 10:00\","
                + "\"endDate\":\"2099-06-03 10:00\",\"address\":\"东城区王府井大街1号\",\"latY\":\"39.9087\",\"lngX\":\"116.41\","
                + "\"minimumPrice\":\"100\",\"maximumPrice\":\"300\",\"gearbox\":\"30792\",\"brandIds\":\"\",\"sendType\":\"0\","
                + "\"sendPrice\":\"\",\"asked\":[\"" + askedCar + "\"],\"offers\":[],\"request_status\":\"1\"}").getAsJsonObject();
        StubServer.state().getAsJsonArray("scheduleRequests").add(q);
        return q;
    }

    /** An owner finds a renter's request under 附近需求 and offers to rent; the request then offers the owner's car. */
    @Test
    public void ownerOffersToANearbyRenter() {
        JsonObject q = renterRequest("2002");
        Login.logIn(host, "13800000002", "654321");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).waitFor(800);
        tapRow("listviewMessage", "1个租客正在找车");
        host.waitFor(1500);
        ListView list = (ListView) host.current(ChedongNearActivity.class).findViewById(R.id.mListView);
        assertEquals("租期：2天 (品牌不限)", ((TextView) list.getChildAt(0).findViewById(R.id.zuqi_chexing_item_demand_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rent_item_demand_btn).performClick();
        tapInDialog("提交");
        host.waitFor(800);
        assertEquals("已提交出租意向", ((TextView) list.getChildAt(0).findViewById(R.id.rent_item_demand_btn)).getText().toString());
        assertEquals("2002", q.getAsJsonArray("offers").get(0).getAsString());
        host.tap("出租意向").waitFor(800);
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        // 点需求的文字即打开它的详情
        host.tap("租期：2天 (品牌不限)").current(ChedongNearCarDetailActivity.class);
    }

    /** Rules: renters do not see their own request; a user without a car (renter 10008) is asked to publish one instead of offering. */
    @Test
    public void noOfferWithoutACar() {
        renterRequest("2001");
        renterRequest("2003").addProperty("uid", "10008");
        Login.logIn(host, "13800000008", "123456");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).waitFor(800);
        tapRow("listviewMessage", "1个租客正在找车");
        host.waitFor(1500);
        ListView list = (ListView) host.current(ChedongNearActivity.class).findViewById(R.id.mListView);
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        list.getChildAt(0).findViewById(R.id.rent_item_demand_btn).performClick();
        tapInDialog("知道了");
        assertEquals(0, StubServer.state().getAsJsonArray("scheduleRequests").get(0).getAsJsonObject().getAsJsonArray("offers").size());
    }

    /** Push: a tapped "grab order" notification opens the login when logged out, the grab list once logged in; there the owner takes the request. */
    @Test
    public void grabOrderPushOpensTheGrabList() {
        JsonObject q = renterRequest("2002");
        host.push("{\"msgtype\":\"16\"}", "附近有新的租车需求");
        assertFalse(host.current() instanceof QuickLoginActivity);
        host.notification(0).current(QuickLoginActivity.class);
        host.back();
        Login.logIn(host, "13800000002", "654321");
        host.push("{\"msgtype\":\"16\"}", "附近有新的租车需求").notification(0);
        ListView list = (ListView) host.current(CompetitionActivity.class).findViewById(R.id.competition_lv);
        assertEquals("京B·P2002", ((TextView) list.getChildAt(0).findViewById(R.id.number_item_cdqd_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.jiedan_item_cdqd_btn).performClick();
        host.waitFor(800);
        assertEquals("抢单成功，等待租客选车", toast());
        assertEquals("2002", q.getAsJsonArray("offers").get(0).getAsString());
        assertEquals("已抢单，等待租客选车", ((TextView) list.getChildAt(0).findViewById(R.id.jiedan_item_cdqd_btn)).getText().toString());
    }

    /** Push: a custom message is shown as a notification; tapping it opens the screen of its msgtype. */
    @Test
    public void customMessageShowsANotification() throws Exception {
        host.push("{\"msgtype\":\"29\"}", "附近有新的租车需求");
        assertEquals("附近有新的租车需求", host.notifications().get(0).getNotification().tickerText.toString());
        host.notification(0).current(MessageNearActivity.class);
        // 两条同类消息各开各的车辆
        host.push("{\"msgtype\":\"34\",\"cid\":\"2001\"}", "车辆详情").push("{\"msgtype\":\"34\",\"cid\":\"2002\"}", "车辆详情");
        assertEquals("2002", host.notification(1).current(DetailCarActivity.class).getIntent().getStringExtra("id"));
    }

    /** Invite a friend as a member (a wrong number and a member's number are refused), see and repeat the invitation. */
    @Test
    public void inviteAFriend() {
        host.launch().tap("welcome_enter").waitFor(1000);
        Login.logIn(host);
        // 侧边栏：昵称和等级；会员 (vip_flags) 的“邀请好友”打开会员邀请
        host.tap("car_main_iv_change").waitFor(800);
        assertEquals("小张 白丁卡", text("userNameTV") + " " + text("userGradeTV"));
        host.tap("inviteLay").current(AllShareActivity.class);
        host.tap("vip").type("vip_invite_phone", "1390000").tap("vip_invite_btn");
        assertEquals("请输入正确的手机号", toast());
        host.type("vip_invite_phone", "13800000002").tap("vip_invite_btn").waitFor(500);
        assertEquals("该手机号已经是会员", toast());
        host.type("vip_invite_phone", "13900000077").tap("vip_invite_btn").waitFor(500);
        assertEquals("邀请已记录，请先安装微信客户端发送给好友", toast());
        JsonArray invites = StubServer.state().getAsJsonObject("vipInvites").getAsJsonArray("10001");
        assertEquals("13900000077", invites.get(1).getAsJsonObject().get("phone").getAsString());

        // 手机上装了微信：再次邀请经微信发出（分享服务不可用，发送失败），服务器记下第二次邀请
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        host.tap("邀请记录").waitFor(500);
        ListView list = (ListView) host.current(InvitationActivity.class).findViewById(R.id.invitation_lv);
        assertEquals(2, list.getCount());
        assertEquals("13900000077", ((TextView) list.getChildAt(0).findViewById(R.id.invitation_phone)).getText().toString());
        list.getChildAt(0).findViewById(R.id.invitation_again).performClick();
        tapInDialog("确认");
        host.waitFor(800);
        assertEquals(2, invites.get(1).getAsJsonObject().get("times").getAsInt());
        assertEquals("邀请发送失败", toast());
    }

    /** Send a feedback with its type (an empty one is refused), then find it in the feedback records. */
    @Test
    public void sendFeedback() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).waitFor(500);
        host.tap("tv_post");
        assertEquals("请填写您要说的话", toast());
        host.tap("订单问题").type("ed_say", "还车后押金多久退回").tap("tv_post").waitFor(800);
        assertEquals("感谢您的反馈，我们会尽快处理", toast());
        JsonObject sent = StubServer.state().getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("订单问题", sent.get("problem").getAsString());
        assertEquals("10001", sent.get("uid").getAsString());
        host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).waitFor(500);
        host.tap("反馈记录").waitFor(500);
        ListView records = (ListView) host.find("mListView");
        assertEquals("【订单问题】还车后押金多久退回",
                ((TextView) records.getChildAt(0).findViewById(R.id.feedback_record_content)).getText().toString());
    }

    /** Rules: a guest must leave a contact; a feedback under five characters is refused and the form stays. */
    @Test
    public void guestFeedbackRules() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).waitFor(500);
        host.type("ed_say", "太慢了").tap("tv_post");
        assertEquals("为了能够更好的帮助您解决问题，请输入联系方式", toast());
        host.type("ed_qq", "guest@example.com").tap("tv_post").waitFor(800);
        assertEquals("反馈内容请写5到140个字", toast());
        host.current(FeedbackActivity.class);
        assertEquals(0, StubServer.state().getAsJsonArray("feedbacks").size());
    }

    /** The help topics come from the server, each opening its page. */
    @Test
    public void helpTopics() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), com.dalribex.bjyx.activity.user.system.UserHelpActivity.class)).waitFor(800);
        ListView topics = (ListView) host.find("ll_userhelp_main");
        assertEquals(3, topics.getCount());
        topics.performItemClick(topics.getChildAt(1), 1, 1);
        assertTrue(host.current(UrlIntentDefaultActivity.class).getIntent().getStringExtra("url").endsWith("inter/Html/helpDeposit"));
    }

    /** The service centre sets the emergency contact (not one's own number) and shows the about page. */
    @Test
    public void serviceCentre() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), ServiceCenterActivity.class)).waitFor(500);
        host.tap("text_emergentphone").type("emergent_phone_et", Login.PHONE).tap("emergent_phone_btn").waitFor(500);
        assertEquals("紧急联系人不能是本人", toast());
        host.type("emergent_phone_et", "13900000099").tap("emergent_phone_btn").waitFor(500);
        assertEquals("13900000099", text("tv_emergent_info"));
        assertEquals("13900000099", StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("urgent_mobile").getAsString());
        ListView about = (ListView) host.find("ll_system_main_third");
        about.performItemClick(about.getChildAt(2), 2, 2);
        host.waitFor(500);
        assertEquals("service@carshare.example", text("tv_email"));
        host.tap("tv_address").current(UrlIntentDefaultActivity.class);
    }

    /** The discover page: "附近" lists the nearby rental requests, nearest first; a notice opens its screen. */
    @Test
    public void discover() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).waitFor(800);
        tapRow("listviewMessage", "活动");
        android.webkit.WebView page = (android.webkit.WebView) host.current(UrlIntentDefaultActivity.class).findViewById(R.id.list_guanggao_detail);
        host.waitFor(500);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("inter/Html/activity"));
        host.back();
        tapRow("listviewMessage", "附近");
        ListView near = (ListView) host.find("near_lv");
        assertEquals(2, near.getCount());
        assertEquals("取车地址：东城区王府井大街1号", ((TextView) near.getChildAt(0).findViewById(R.id.near_address)).getText().toString());
        host.back();
        tapRow("listviewMessage", "消息");
        ListView notices = (ListView) host.find("secretary_lv");
        assertEquals(3, notices.getCount());
        notices.getChildAt(1).findViewById(R.id.rl_text_look).performClick();
        host.waitFor(500);
        host.current(AddAuthenticationActivity.class);
        host.back();
        // 违章提醒（code 160929）打开违章列表
        ((ListView) host.find("secretary_lv")).getChildAt(0).findViewById(R.id.rl_text_look).performClick();
        host.current(com.dalribex.bjyx.activity.common.illegal.IllegalAreaActivity.class);
    }

    /** Report an accident of a day order, pick its type, fill in the details with photos, file the claim. */
    @Test
    public void reportAnAccident() throws Exception {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), AccidentHandlingActivity.class)
                .putExtra("orderNo", "DR209901019001").putExtra("orderId", "9001")).waitFor(500);
        host.tap("bt_next_take_photo").waitFor(800);
        JsonObject accident = StubServer.state().getAsJsonObject("accidents").getAsJsonObject("DR209901019001");
        assertEquals("2", accident.get("sendStatus").getAsString());
        ListView types = (ListView) host.find("listview");
        host.waitFor(500);
        types.performItemClick(types.getChildAt(1), 1, 0);
        host.waitFor(800);
        host.current(AccidentDetailActivity.class);
        assertTrue(text("accident_detail_type").endsWith("双车事故"));
        host.tap("accident_detail_submit");
        assertEquals("请选择事故车辆", ShadowToast.getTextOfLatestToast());
        choose("accident_detail_vehicle", 2);
        choose("accident_detail_duty", 2);
        choose("accident_detail_location", 0);
        assertEquals("责任划分：同责", text("accident_detail_duty"));
        host.type("accident_detail_address", "北京市东城区王府井大街1号");
        host.type("accident_detail_third_name", "李四");
        host.type("accident_detail_third_plate", "京B·12345");
        String[] pics = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.accident_pic_titles);
        // 第一张用应用自己的相机（拍照 → 拍照 → 使用），其余从相册选
        host.tap(pics[0] + "（点击拍照）").tap("cum_pick_photo_camera").tap("insurance_claims_play").tap("insurance_claims_save");
        for (int i = 1; i < pics.length; i++) {
            host.tap(pics[i] + "（点击拍照）").tap("cum_pick_photo_gallery").photo(false);
        }
        host.tap("accident_detail_submit").waitFor(1000);
        assertEquals(1, accident.get("status").getAsInt());
        assertEquals("同责", accident.getAsJsonObject("tenantDutyType").get("displayName").getAsString());
        assertEquals(pics.length, accident.getAsJsonArray("pictureUrlList").size());
        assertEquals("京B·12345", accident.getAsJsonArray("thirdDriverList").get(0).getAsJsonObject().get("vehicleNo").getAsString());
        host.current(AccidentHandlingActivity.class);
        assertEquals("保单号：PDAADR209901019001", text("accidentno_text_value"));
    }

    /** H5 bridge: a page's protocol:// links become native actions: log-in when logged out, a car's details; an outside page opens in the browser. */
    @Test
    public void pageLinksOpenNativeScreens() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), UrlIntentDefaultActivity.class).putExtra("url", "http://127.0.0.1/inter/Html/policy"));
        android.webkit.WebView page = (android.webkit.WebView) host.find("list_guanggao_detail");
        host.link("http://outside.example/page");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("inter/Html/policy"));
        host.link("http://127.0.0.1/inter/Html/helpRent");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("inter/Html/helpRent"));
        host.link("protocol://webview.userLogin").current(QuickLoginActivity.class);
        host.back();
        host.link("protocol://webview.enterIntoCarDetailsView?carItemId=2001");
        assertEquals("2001", host.current(DetailCarActivity.class).getIntent().getStringExtra("id"));
    }

    /** Forced update: below force_below the start offers no "取消"; the service downloads the package from the server and hands it to the installer. */
    @Test
    public void forcedUpdateDownloadsThePackage() throws Exception {
        StubServer.state().getAsJsonObject("app").addProperty("force_below", "1.1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(1500);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本升级1.1", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.btnCancl).getVisibility());
        host.tap("btnUpdate");
        Application app = RuntimeEnvironment.getApplication();
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("bjyx 1.1", new String(java.nio.file.Files.readAllBytes(FileUtil.updateFile.toPath()), "UTF-8"));
    }
}
