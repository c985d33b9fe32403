package com.dalribex.bjyx.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.activity.common.publish.CouponsNewActivity;
import com.dalribex.bjyx.activity.common.illegal.IllegalAreaActivity;
import com.dalribex.bjyx.activity.user.BabyMoneyActivity;
import com.dalribex.bjyx.activity.user.SelectMoneyActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.wxapi.WXPayEntryActivity;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders and money, invoices and other fees against the server replacement, and the rules they rest on. */
public class MoneyTest extends AppTest {
    private static JsonObject user() {
        return StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static JsonArray coupons() {
        return StubServer.state().getAsJsonObject("coupons").getAsJsonArray("10001");
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void tapRow(String listId, int position) {
        android.widget.AbsListView list = (android.widget.AbsListView) host.find(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.waitFor(500);
    }

    /** The app as a user starts it (launcher, welcome, home), logged in, then a row of the side menu. */
    private void fromSideMenu(String row) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(1000);
        Login.logIn(host);
        host.tap("car_main_iv_change").tap(row).waitFor(1000);
    }

    /** A finger pulling the list of this pull-to-refresh view down from its top and letting go. */
    private void pullDown(String id) {
        View v = host.find(id);
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        host.waitFor(800);
    }

    /** Add a coupon by its code; an empty field and an unknown code are refused. */
    @Test
    public void addCouponByCode() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), CouponsNewActivity.class)).waitFor(800);
        assertEquals(2, ((ListView) host.find("ListView")).getAdapter().getCount());
        host.tap("Btn_add");
        assertEquals("请输入优惠码！", toast());
        host.type("Edit_Number", "XYZ").tap("Btn_add").waitFor(800);
        assertEquals("优惠码无效", toast());
        host.type("Edit_Number", "new2024").tap("Btn_add").waitFor(1200);
        assertEquals("添加成功", toast());
        assertEquals(3, ((ListView) host.find("ListView")).getAdapter().getCount());
        assertEquals("NEW2024", coupons().get(2).getAsJsonObject().get("code").getAsString());
    }

    /** A coupon is applied to an order from its confirm screen; an expired one is refused. */
    @Test
    public void couponAppliesToOrder() {
        Login.logIn(host);
        StubServer.state().getAsJsonArray("hour_orders").add(com.google.gson.JsonParser.parseString("{\"id\":\"9901\",\"uid\":\"10001\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)
                .putExtra("orderId", "9901").putExtra("isFrom", 1);
        host.start(intent).waitFor(800);
        tapRow("ListView", 0);
        assertEquals("优惠券已过期", toast());
        Activity coupons = host.current();
        tapRow("ListView", 1);
        assertTrue(coupons.isFinishing());
        assertEquals("10", shadowOf(coupons).getResultIntent().getStringExtra("coupon_fee"));
        assertEquals("501", StubServer.state().getAsJsonObject("orderCoupons").getAsJsonObject("9901").get("id").getAsString());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private JsonObject fee(int i) {
        return StubServer.state().getAsJsonObject("otherFees").getAsJsonArray("10001").get(i).getAsJsonObject();
    }

    /** A fee from the side menu's list is paid from the order's deposit; the violation it fines shows as handled. */
    @Test
    public void otherFeePaidFromDeposit() {
        fromSideMenu("rlOtherFee");
        assertEquals(2, ((ListView) host.find("lvFeeList")).getAdapter().getCount());
        tapRow("lvFeeList", 0);
        host.waitFor(800);
        assertEquals("待支付", text("tvOrderStatus"));
        host.tap("tvUsedDeposit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(1200);
        assertEquals("已使用押金抵扣", toast());
        assertEquals("已支付", text("tvOrderStatus"));
        assertNull(host.find("llPay"));
        assertEquals("800.00", fee(0).get("order_deposit").getAsString());
        host.back().waitFor(800);
        assertEquals(1, ((ListView) host.find("lvFeeList")).getAdapter().getCount());
        host.tap("rlDone").waitFor(800);
        assertEquals(2, ((ListView) host.find("lvFeeList")).getAdapter().getCount());
        host.start(new Intent(RuntimeEnvironment.getApplication(), IllegalAreaActivity.class)).waitFor(800);
        assertTrue(host.find("罚款200元  扣3分  已处理") != null);
    }

    /** A fee the order's deposit cannot cover is paid with coins (password checked); the coins are taken. */
    @Test
    public void otherFeePaidWithCoins() {
        Login.logIn(host);
        host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dalribex.bjyx.activity.user.my.OtherFeeListActivity")).waitFor(800);
        tapRow("lvFeeList", 1);
        host.waitFor(800);
        assertEquals("清洁费", text("tvFeeDes"));
        assertNull(host.find("tvUsedDeposit"));
        host.tap("btnPay").waitFor(800);
        android.app.Dialog pay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) pay.findViewById(com.dalribex.bjyx.R.id.pwd_dialog_pay_baby_money_deduction_et)).setText("000000");
        pay.findViewById(com.dalribex.bjyx.R.id.confirm_dialog_pay_baby_money_deduction_btn).performClick();
        host.waitFor(800);
        assertEquals("支付密码错误", toast());
        ((TextView) pay.findViewById(com.dalribex.bjyx.R.id.pwd_dialog_pay_baby_money_deduction_et)).setText(Login.PASSWORD);
        pay.findViewById(com.dalribex.bjyx.R.id.confirm_dialog_pay_baby_money_deduction_btn).performClick();
        host.waitFor(1200);
        assertEquals("已支付", text("tvOrderStatus"));
        assertEquals(70, user().get("coin").getAsInt());
    }

    /** An invoice for all finished orders, sent to a picked address; a missing address is refused first. */
    @Test
    public void invoiceForFinishedOrders() {
        fromSideMenu("myFinanceLay");
        host.tap("myInvoiceLay").waitFor(800);
        assertEquals("376.00元", text("credit_invoice_directions_tv"));
        host.tap("start_invoice_directions_btn").waitFor(800);
        // 勾选后下拉刷新：勾选和金额从头算起
        host.tap("status_item_invoice_order_rb");
        pullDown("mPullRefreshView");
        host.tap("status_item_invoice_order_rb");
        assertEquals("¥ 376.0", text("amount_invoice_order_tv"));
        host.tap("check_all_invoice_order_cb").waitFor(800);
        host.tap("submit_invoice_order_btn").waitFor(800);
        host.tap("personal_invoice_apply_rb").tap("next_invoice_directions_btn").waitFor(500);
        host.type("addressee_name_invoice_receipt_et", "张三").type("addressee_tel_invoice_receipt_et", "13800000001")
                .type("addressee_address_invoice_receipt_et", "中关村大街1号").tap("submit_invoice_receipt_btn");
        assertEquals("请把信息填写完整", toast());
        host.tap("addressee_region_invoice_receipt_et").waitFor(800);
        tapRow("myinfo_address_list", 0);
        tapRow("myinfo_address_list", 0);
        tapRow("myinfo_address_list", 1);
        host.tap("submit_invoice_receipt_btn").waitFor(1000);
        assertEquals("申请成功", toast());
        JsonObject invoice = StubServer.state().getAsJsonObject("invoices").getAsJsonArray("10001").get(0).getAsJsonObject();
        assertEquals("[\"9003\"]", invoice.get("order_ids").toString());
        // 个人抬头是实名；收件地址带上所选的市、区
        assertEquals("张三 北京市海淀区中关村大街1号", invoice.get("title").getAsString() + " " + invoice.get("recipient_address").getAsString());
        host.tap("myInvoiceLay").waitFor(800);
        assertEquals("0.00元", text("credit_invoice_directions_tv"));
    }


    /** From the wallet's balance, a withdrawal above the balance is refused; one within it is held and listed. */
    @Test
    public void withdrawFromBalance() {
        fromSideMenu("myFinanceLay");
        assertEquals("580.5", text("myFinanceValue"));
        host.tap("myFinanceLay").waitFor(800);
        host.tap("text_withdrawals");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.dalribex.bjyx.R.id.okBtn).performClick();
        host.waitFor(1000).tap("mytext1").waitFor(800);
        host.tap("btn_apply_withdrawals");
        assertEquals("请输入提现金额", toast());
        host.type("text_money_num", "600").tap("btn_apply_withdrawals").waitFor(800);
        assertEquals("提现金额不能大于可用余额", toast());
        host.type("text_money_num", "100").tap("btn_apply_withdrawals").waitFor(1000);
        assertEquals("提现申请已提交", toast());
        assertEquals(480.5, user().get("balance").getAsDouble(), 0.001);
        assertEquals(100, user().get("frozen").getAsDouble(), 0.001);
        assertTrue(host.find("招商银行 6225880112345678 审核中") != null);
    }

    /** The wallet shows the coins; a top-up through WeChat stays unpaid (billing stand-in), the coins stay. */
    @Test
    public void coinTopUpStaysUnpaid() {
        fromSideMenu("myFinanceLay");
        assertEquals("120", text("baby_money_text_value"));
        host.tap("baby_money_layout").waitFor(800);
        host.tap("baby_money_text_explain");
        assertTrue(host.current(com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity.class).getIntent().getStringExtra("url").endsWith("inter/Html/coinExplain"));
        host.back();
        host.tap("prepaid_buy_text").waitFor(800);
        tapRow("gv_select_money", 3);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        host.tap("releaseButton");
        assertEquals("请输入充值金额", toast());
        tapRow("gv_select_money", 1);
        host.tap("releaseButton").waitFor(800);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(com.dalribex.bjyx.R.id.pay_choose_pay_method_btn).performClick();
        host.waitFor(1500);
        assertEquals("微信客户端未安装,无法完成支付", toast());
        JsonObject prepay = StubServer.state().getAsJsonArray("prepays").get(0).getAsJsonObject();
        assertEquals("100.00 unpaid", prepay.get("amount").getAsString() + " " + prepay.get("status").getAsString());
        assertEquals(120, user().get("coin").getAsInt());
        // 微信的支付结果回到应用：取消则留在充值页；付了则打开该付款类型的页面（金币），充值页关掉
        payResult(-2);
        assertEquals("取消支付", toast());
        host.current(SelectMoneyActivity.class);
        payResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", toast());
        host.current(BabyMoneyActivity.class);
        host.back();
        assertFalse(host.current() instanceof SelectMoneyActivity);
    }

    /** What the WeChat client hands back after a payment: it starts the app's pay entry activity with its answer. */
    private void payResult(int errCode) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode));
    }

    /** My orders by tab (in progress: two day orders and the test drive; to rate); the test drive's row opens its dispatch (the request asked by its id), a day order's its day-rent order screen. */
    @Test
    public void myOrdersByTab() {
        fromSideMenu("myOrderTitle");
        assertEquals(3, ((ListView) host.find("resvermangelistview")).getAdapter().getCount());
        tapRow("resvermangelistview", 0);
        host.current(com.dalribex.bjyx.activity.drivetest.WaitOrderActivity.class);
        host.waitFor(1000);
        assertTrue(((TextView) host.find("dt_request_txt")).getText().toString().contains("京A·H2001"));
        // 回到列表时它重新加载（加载对话框盖着列表），加载完再点选项卡
        host.back().idle();
        host.tap("r_radio_tab4").idle();
        assertEquals(1, ((ListView) host.find("resvermangelistview")).getAdapter().getCount());
        tapRow("resvermangelistview", 0);
        assertEquals("com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity", host.current().getClass().getName());
        assertEquals("9003", host.current().getIntent().getStringExtra("orderId"));
    }
}
