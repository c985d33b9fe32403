package com.dalribex.bjyx.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.face.LivenessActivityPre;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.activity.user.my.LicenseAttestationActivity;
import com.dalribex.bjyx.activity.user.xiaoma.RealNameVerifyActivity;
import com.dalribex.bjyx.activity.user.xiaoma.YaJinActivity;
import com.dalribex.bjyx.auth.AuthDetailsActivity;
import com.dalribex.bjyx.auth.AuthLevelDescriptionA;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.my.AuthenticationInfoActivity;
import com.dalribex.bjyx.my.CarProve;
import com.dalribex.bjyx.my.CarProveList;
import com.dalribex.bjyx.my.HouseAuthActivity;
import com.dalribex.bjyx.my.UploadIdCardActivity;
import com.dalribex.bjyx.my.UploadImgToolActivity;
import com.dalribex.bjyx.util.UserStateChecker;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Verification and membership: level and checklist, ID card, driving licence, extra proofs, real name and deposit. */
public class VerifyTest extends AppTest {

    /** The seeded user's verification record on the server. */
    private static JsonObject rec() {
        return StubServer.state().getAsJsonObject("verifyUsers").getAsJsonObject("10001");
    }

    private static int cert(int type) {
        JsonObject certs = rec().getAsJsonObject("certs");
        return certs.has("" + type) ? certs.get("" + type).getAsInt() : -1;
    }

    private String shown(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the side menu's "更多权限", logged in, to the member centre. */
    private UpdateMembershipActivity memberCentre() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        host.current(MainActivity.class).mDrawerLayout.openDrawer(GravityCompat.START);
        host.tap("moreRightsTV").waitFor(800);
        return host.current(UpdateMembershipActivity.class);
    }

    /** Taps the checklist row with this title in the shown list. */
    private void row(String listId, String title) {
        ListView list = (ListView) host.find(listId);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (title.contentEquals(((TextView) v.findViewById(R.id.attestation_name)).getText())) {
                list.performItemClick(v, i, i);
                host.waitFor(800);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String rowHint(String listId, String title) {
        ListView list = (ListView) host.find(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (title.contentEquals(((TextView) v.findViewById(R.id.attestation_name)).getText())) {
                return ((TextView) v.findViewById(R.id.attestation_hint)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void memberCentreShowsLevelAndRoutesRowsByCertificateType() {
        memberCentre();
        assertEquals("授信值 0", shown("credit_values_text"));
        assertEquals("基础认证", shown("basal_certification_tv"));
        assertEquals("请上传", rowHint("basis_current_listview", "驾驶证认证"));
        row("basis_current_listview", "驾驶证认证");
        host.current(LicenseAttestationActivity.class);
        host.back().waitFor(500);
        row("basis_current_listview", "身份证照片");
        host.current(UploadIdCardActivity.class);
        host.back().waitFor(500);
        row("basis_current_listview", "身份证认证");
        host.current(AuthenticationInfoActivity.class);
        host.back().waitFor(500);
        host.tap("my_new_right_imgBtn").waitFor(500);
        host.current(AuthLevelDescriptionA.class);
        ListView levels = (ListView) host.find("my_member_content_lv");
        assertEquals(6, levels.getAdapter().getCount());
        // 每行按等级名显示它的徽章
        ImageView badge = (ImageView) levels.getChildAt(1).findViewById(R.id.my_level_show_txt);
        assertEquals(R.drawable.icon_linghang, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void idCardNumberIsCheckedThenPassesAndRaisesTheScore() {
        memberCentre();
        row("basis_current_listview", "身份证认证");
        host.type("userName", "张三").type("userID", "11010519491231002").tap("goAuth").waitFor(500);
        assertEquals("请输入合法的身份证号码！", toast());
        host.type("userID", "110105194912310021").tap("goAuth").waitFor(800);
        assertEquals("身份证号码有误，请核对", toast());
        host.current(AuthenticationInfoActivity.class);
        host.type("userID", "11010519491231002X").tap("goAuth").waitFor(1000);
        assertEquals("身份证认证成功", toast());
        host.current(UpdateMembershipActivity.class);
        assertEquals(2, cert(2));
        assertEquals("授信值 20", shown("credit_values_text"));
        assertEquals("已认证", rowHint("basis_current_listview", "身份证认证"));
    }

    @Test
    public void idCardPhotosNeedBothSidesThenWaitForReview() throws Exception {
        memberCentre();
        row("basis_current_listview", "身份证照片");
        host.tap("id_card_submit_btn");
        assertEquals("请上传身份证正面照片", toast());
        host.tap("id_card_front_iv");
        host.tap("popwinow_dialog_takePhoto").photo(false);
        host.tap("id_card_back_iv");
        host.tap("popwinow_dialog_takePhoto").photo(false);
        host.tap("id_card_submit_btn").waitFor(1500);
        assertEquals("上传成功，请等待审核", toast());
        host.current(UpdateMembershipActivity.class);
        assertEquals(1, cert(5));
        assertEquals("等待审核", rowHint("basis_current_listview", "身份证照片"));
    }

    @Test
    public void drivingLicenceWithPhotoGoesToReview() throws Exception {
        memberCentre();
        row("basis_current_listview", "驾驶证认证");
        assertEquals("请拍摄驾驶证正本，保证四角完整、文字清晰", shown("auth_data_show_txt"));
        host.type("userLinsence", "11010519491").tap("goAuth");
        assertEquals("请输入合法的驾照档案编号！", toast());
        host.type("userLinsence", "110105194912").type("chooseDate", "2010-05-01").tap("chooseType");
        TextView c1 = (TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(5);
        c1.performClick();
        assertEquals("C1", shown("chooseType"));
        host.tap("auth_iv_photo_lay");
        host.tap("popwinow_dialog_takePhoto").photo(false);
        host.tap("goAuth").waitFor(1500);
        host.current(UpdateMembershipActivity.class);
        assertEquals(1, cert(1));
        assertEquals("110105194912", rec().get("driverNo").getAsString());
        assertEquals("等待审核", rowHint("basis_current_listview", "驾驶证认证"));
    }

    @Test
    public void carProofIsFilledInThenListed() throws Exception {
        memberCentre();
        host.tap("upgrade_identification_lay").waitFor(300);
        row("verify_more_culistview", "名下车辆证明");
        host.current(CarProve.class);
        host.tap("car_prove_submit_btn");
        assertEquals("请输入车辆品牌", toast());
        host.type("car_brand_et", "大众").type("car_plate_et", "京A12345").tap("car_license_iv");
        host.tap("popwinow_dialog_takePhoto").photo(false);
        host.tap("car_prove_submit_btn").waitFor(1500);
        host.current(UpdateMembershipActivity.class);
        assertEquals(1, cert(2044));
        host.tap("upgrade_identification_lay").waitFor(300);
        row("verify_more_culistview", "名下车辆证明");
        host.current(CarProveList.class);
        ListView cars = (ListView) host.find("prove_lv");
        View car = cars.getAdapter().getView(0, null, cars);
        assertEquals("车辆牌号：京A12345", ((TextView) car.findViewById(R.id.car_item_name)).getText().toString());
    }

    /** The supplementary-proof screen a push (msgtype 6) opens; a house proof uploaded there then lists as waiting. */
    @Test
    public void supplementaryProofUploadThenHouseList() throws Exception {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), AddAuthenticationActivity.class).putExtra("fromWhere", 1).putExtra("isFailure", true)).waitFor(800);
        ExpandableListView list = (ExpandableListView) host.find("my_member_content_lv");
        list.expandGroup(1);
        // group 1 child 2 is the house proof (order of the seed)
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        host.waitFor(800);
        host.current(UploadImgToolActivity.class);
        assertEquals("请上传", shown("auth_driver_reason"));
        host.tap("auth_data_Img");
        host.tap("popwinow_dialog_takePhoto").photo(true);
        assertEquals("照片太小看不清，请重新拍摄", toast());
        host.tap("auth_data_Img");
        host.tap("popwinow_dialog_takePhoto").photo(false);
        host.waitFor(800);
        assertEquals("已上传，请等待审核", shown("auth_driver_reason"));
        assertEquals(1, cert(2021));
        host.back().waitFor(800);
        list = (ExpandableListView) host.find("my_member_content_lv");
        list.expandGroup(1);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        host.waitFor(800);
        host.current(HouseAuthActivity.class);
        assertEquals(1, ((GridView) host.find("house_auth_gridView")).getAdapter().getCount());
    }

    @Test
    public void realNameNeedsTheFaceCheckThenTheDeposit() throws Exception {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), RealNameVerifyActivity.class)
                .putExtra("verifyYaJin", true).putExtra("payable", 99.0));
        host.tap("btn_real_name_submit");
        assertEquals("请输入真实姓名", toast());
        host.type("et_real_name", "张三").type("et_id_card_no", "11010519491231002X").tap("btn_real_name_submit").waitFor(800);
        LivenessActivityPre liveness = host.current(LivenessActivityPre.class);
        assertEquals("请先完成人脸识别", liveness.findViewById(R.id.tvTip2) instanceof TextView
                ? ((TextView) liveness.findViewById(R.id.tvTip2)).getText().toString() : null);
        host.tap("btn_liveness_start").photo(false);
        host.waitFor(1500);
        assertEquals(2, cert(2));
        host.current(YaJinActivity.class);
        assertEquals("99.00", shown("tv_yajin_amount"));
        // 押金用宝币付（登录密码确认）
        host.tap("btn_pay_yajin").waitFor(800);
        Dialog coins = ShadowDialog.getLatestDialog();
        ((TextView) coins.findViewById(R.id.pwd_dialog_pay_baby_money_deduction_et)).setText(Login.PASSWORD);
        coins.findViewById(R.id.confirm_dialog_pay_baby_money_deduction_btn).performClick();
        host.waitFor(1500);
        assertEquals("押金缴纳成功", toast());
        assertEquals(21, StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("coin").getAsInt());
    }

    @Test
    public void leavingTheFaceCheckDropsTheRealNameRequest() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), RealNameVerifyActivity.class));
        host.type("et_real_name", "张三").type("et_id_card_no", "11010519491231002X").tap("btn_real_name_submit").waitFor(800);
        host.current(LivenessActivityPre.class);
        host.back().waitFor(800);
        assertEquals("未完成人脸识别", toast());
        host.current(RealNameVerifyActivity.class);
        assertEquals(-1, cert(2));
    }

    @Test
    public void userStateCheckerSendsToRealNameFirstThenToTheDeposit() throws Exception {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        MainActivity main = host.current(MainActivity.class);
        assertTrue(UserStateChecker.verifyRealNameAndYaJin(new JSONObject(
                "{\"identification\":\"{\\\"status\\\":0}\",\"deposit\":\"{\\\"status\\\":0,\\\"payable\\\":99}\"}"), main));
        host.settle();
        assertEquals(99.0, host.current(RealNameVerifyActivity.class).getIntent().getDoubleExtra("payable", 0), 0);
    }
}
