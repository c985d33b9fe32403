package com.dalribex.bjyx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.activity.login.RegByPhoneActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.stubserver.StubServer;
import com.dalribex.usercenter.LoginActivity;
import com.dalribex.usercenter.QuickLoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.bjyx.activity.common.publish.IdentityAcitivity;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.activity.login.RegByInfoActivity;
import com.dalribex.bjyx.activity.user.MineInfoActivity;
import com.dalribex.bjyx.activity.user.SettingActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.member.UpdatePsdActivity;
import android.app.Dialog;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the app's start, against the server replacement. */
public class AccountTest extends AppTest {
    private static JsonObject user(int i) {
        return StubServer.state().getAsJsonArray("users").get(i).getAsJsonObject();
    }

    private static String smsCode(String mobile) {
        return StubServer.state().getAsJsonObject("sms_codes").get(mobile).getAsString();
    }

    /** The app as a phone starts it: launcher, welcome page, home. */
    private void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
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
            fail("logged in with a wrong password");
        } catch (AssertionError expected) {
            // 之前测试留下的请求可能随后再弹出别的提示：看是否弹过这一条
            assertTrue(expected.getMessage(), ShadowToast.showedToast("手机号或密码错误"));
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
        host.type("login_usercenter_username", Login.PHONE).type("login_usercenter_psw", "888888").tap("login_btn").waitFor(1000);
        assertTrue(BJApplication.getInstance().mUser.isLogin());
    }

    /** Taps an entry of the home screen's side menu. */
    private void menu(String id) {
        host.current(MainActivity.class).mDrawerLayout.openDrawer(GravityCompat.START);
        host.waitFor(1000);
        host.tap(id).waitFor(800);
    }

    private static View inPopup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static JsonObject byMobile(String mobile) {
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logged out, "租车" on the hourly estimate screen opens the login popup; a new phone signs up there with an SMS code. */
    @Test
    public void quickSignUpInTheBookingPopup() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), CostEstimateHourRentedActivity.class).putExtra("id", "2001"));
        host.waitFor(500).tap("shizu_estimate_text_rent").waitFor(500);
        inPopup(R.id.qiehuan).performClick();
        ((EditText) inPopup(R.id.phone_number)).setText("13900000009");
        inPopup(R.id.reset_time).performClick();
        host.waitFor(800);
        ((EditText) inPopup(R.id.password)).setText("246810");
        inPopup(R.id.btn_ok).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) inPopup(R.id.reset_yzm)).setText(smsCode("13900000009"));
        inPopup(R.id.btn_ok).performClick();
        host.waitFor(1500);
        assertTrue(BJApplication.getInstance().mUser.isLogin());
        assertEquals(byMobile("13900000009").get("uid").getAsString(), BJApplication.getInstance().mUser.getUid());
        assertEquals("246810", byMobile("13900000009").get("password").getAsString());
    }

    /** Side menu "注册": phone + picture code, SMS code, name and password, then "我是租客" opens the member centre. */
    @Test
    public void registerAndChooseRenter() {
        start();
        menu("registBtn");
        host.current(NewRegActivity.class);
        host.type("reg_tell", "13900000008");
        host.tap("reg_next");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String captcha = StubServer.state().getAsJsonObject("captchas").entrySet().iterator().next().getValue().getAsString();
        host.type("reg_verification", captcha).tap("reg_next").waitFor(800);
        host.type("reg_yzm", smsCode("13900000008")).tap("reg_next").waitFor(800);
        host.current(RegByInfoActivity.class);
        host.type("reg_info_name", "李四").type("reg_info_psw", "135790").tap("reg_info_submit").waitFor(800);
        host.current(IdentityAcitivity.class);
        host.tap("identity_Tenant_Txt").waitFor(800);
        host.current(UpdateMembershipActivity.class);
        JsonObject u = byMobile("13900000008");
        assertEquals("135790", u.get("password").getAsString());
        assertEquals("2", u.get("intention").getAsString());
        assertEquals(u.get("uid").getAsString(), BJApplication.getInstance().mUser.getUid());
    }

    /** Member centre → personal data → "修改密码": a wrong current password is refused, the right one changes it and logs out. */
    @Test
    public void changePasswordFromTheProfile() {
        start();
        Login.logIn(host);
        menu("moreRightsTV");
        host.tap("personal_data_layout").waitFor(800);
        ListView base = (ListView) host.current(MineInfoActivity.class).findViewById(R.id.mine_info_baseinfo);
        base.performItemClick(null, 3, 3);
        host.settle().current(UpdatePsdActivity.class);
        host.type("reset_psw_cuurent", "111111").type("reset_psw", "777777").type("reset_again_psw", "777777");
        host.tap("reset_btn").waitFor(800);
        assertEquals("当前密码错误", ShadowToast.getTextOfLatestToast());
        host.type("reset_psw_cuurent", Login.PASSWORD);
        host.tap("reset_btn").waitFor(800);
        host.current(com.dalribex.bjyx.member.LoginActivity.class);
        assertEquals("777777", user(0).get("password").getAsString());
        assertFalse(BJApplication.getInstance().mUser.isLogin());
    }

    /** Avatar: member centre → personal data → the picture; the picked photo is uploaded and the side menu shows it again. */
    @Test
    public void avatarComesBackInTheSideMenu() throws Exception {
        start();
        Login.logIn(host);
        menu("moreRightsTV");
        host.tap("personal_data_layout").waitFor(800);
        host.current(MineInfoActivity.class);
        host.tap("myinfo_head").current(PickPhotoActivity.class);
        host.tap("cum_pick_photo_gallery").photo(false).waitFor(1500);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // 会员中心回到前台时重新加载，等它加载完再返回
        host.idle().back().current(UpdateMembershipActivity.class);
        host.idle().back().current(MainActivity.class);
        // 侧边栏还开着（离开时它开着）：关上再打开，打开时它刷新（地图上的弹窗还在，返回键先给它们）
        host.current(MainActivity.class).mDrawerLayout.closeDrawer(GravityCompat.START, false);
        host.current(MainActivity.class).mDrawerLayout.openDrawer(GravityCompat.START);
        host.waitFor(1000);
        // 侧边栏打开时向服务器取头像，取回前显示默认头像；取回的就是上传到服务器的那张
        byte[] uploaded = Base64.getDecoder().decode(StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("avatar_png").getAsString());
        int width = ImageIO.read(new ByteArrayInputStream(uploaded)).getWidth();
        ImageView shown = (ImageView) host.find("userImg");
        for (int i = 0; i < 100 && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() != width; i++) {
            host.waitFor(100);
        }
        assertEquals(width, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    /** Side menu "设置" → "退出登录": the app forgets the session and the server ends it; the side menu follows at once. */
    @Test
    public void logOutInSettings() {
        start();
        Login.logIn(host);
        assertEquals(View.VISIBLE, host.current(MainActivity.class).findViewById(R.id.loginLay).getVisibility());
        String token = BJApplication.getInstance().mUser.getUser_token();
        menu("settingTitle");
        host.current(SettingActivity.class);
        host.tap("logoutBtn").waitFor(800);
        assertEquals(View.VISIBLE, host.current(MainActivity.class).findViewById(R.id.noLoginLay).getVisibility());
        assertFalse(BJApplication.getShareData().isLogin || BJApplication.getInstance().mUser.isLogin());
        assertFalse(token.equals(String.valueOf(user(0).get("user_token"))));
    }

    /** "检查更新" offers the server's newer version, "更新" downloads it and hands it to the installer; once the app has the newest, it says so. */
    @Test
    public void checkForUpdatesInSettings() throws Exception {
        start();
        Login.logIn(host);
        menu("settingTitle");
        ListView rows = (ListView) host.current(SettingActivity.class).findViewById(R.id.ll_system_main_one);
        rows.performItemClick(null, 0, 0);
        host.waitFor(800);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("新版本升级1.1", ((TextView) notice.findViewById(R.id.update_title)).getText().toString());
        notice.findViewById(R.id.btnUpdate).performClick();
        // 下载完、交给安装程序之后才记下安装包的位置
        String apk = "";
        for (int i = 0; i < 50 && apk.isEmpty(); i++) {
            apk = BJApplication.getPerferenceUtil().getNokeyString("apkPath", "");
            host.waitFor(100);
        }
        assertEquals("bjyx 1.1", new String(Files.readAllBytes(new File(apk).toPath()), "UTF-8"));
        StubServer.state().getAsJsonObject("app").addProperty("last_version", "1.0");
        rows.performItemClick(null, 0, 0);
        host.waitFor(800);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Back on the home page, a user whose phone is unchecked is asked for an SMS code; a wrong one keeps the dialog. */
    @Test
    public void homeAsksToCheckThePhone() {
        user(0).addProperty("phone_verified", false);
        start();
        Login.logIn(host);
        // 登录后首页问验证码的对话框，等它出来
        host.tap("tvGetVerfiyCode").waitFor(500);
        ShadowToast.reset();
        host.type("etDdCode", "0000").tap("btnValidate");
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            host.waitFor(100);
        }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("btnValidate"));
        host.type("etDdCode", smsCode(Login.PHONE)).tap("btnValidate");
        for (int i = 0; i < 100 && host.find("btnValidate") != null; i++) {
            host.waitFor(100);
        }
        assertNull(host.find("btnValidate"));
        assertTrue(user(0).get("phone_verified").getAsBoolean());
    }
}
