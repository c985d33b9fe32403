package com.dalribex.bjyx.dayorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.MyOrderActivity;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.activity.common.insurance.SelectAccidentTypeActivity;
import com.dalribex.bjyx.activity.common.order.LongRentOrderActivity;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.RentCalendarActivity;
import com.dalribex.bjyx.activity.common.pay.LLPayHaveCardActivity;
import com.dalribex.bjyx.activity.user.my.DepositPayActivity;
import com.dalribex.bjyx.activity.user.my.DetailsOrderActivity;
import com.dalribex.bjyx.activity.user.my.ReservationCostClearActivity;
import com.dalribex.bjyx.car.ElectronickeyActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.order.RentAuthA;
import com.dalribex.bjyx.order.RentInsureA;
import com.dalribex.bjyx.view.calendar.CalendarHalfCell;
import com.dalribex.bjyx.view.calendar.CalendarHalfView;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Day-rent orders from the booking screen the car details open, the order detail, settlement. */
public class DayOrderFlowTest extends AppTest {
    static final String DAY1 = LocalDate.now().plusDays(1).toString(), DAY4 = LocalDate.now().plusDays(4).toString();

    private static JsonObject order(String id) {
        return StubServer.state().getAsJsonObject("dayOrders").getAsJsonObject(id);
    }

    /** The shown text of the view with this id, or null while the page has not shown it yet. */
    private String text(String id) {
        View v = host.find(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The booking screen as the car details open it, with the period chosen on the map. */
    private void book(String car, String begin, String end) {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), RentAuthA.class).putExtra("id", car)
                .putExtra("isSearchCar", false).putExtra("startDate", begin + ":00").putExtra("endDate", end + ":00")).waitFor(800);
        // the price (with the user's certification) comes with the answer to the chosen period
        for (int i = 0; i < 15 && !text("changd_zu_title_txt").startsWith("租金"); i++) {
            host.waitFor(200);
        }
    }

    /** Taps the button with this text in the dialog on top. */
    private void tapInDialog(String label) {
        host.until(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        host.waitFor(300);
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Pays what the pay dialog asks with coins (password = login password). */
    private void payWithCoins() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pwd_dialog_pay_baby_money_deduction_et)).setText(Login.PASSWORD);
        d.findViewById(R.id.confirm_dialog_pay_baby_money_deduction_btn).performClick();
        host.waitFor(1000);
    }

    /** Dates → price → insurance → submit → deposit paid with coins → the order waits for pick-up. */
    @Test
    public void bookACarByTheDay() {
        StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("coin", 5000);
        book("2001", DAY1 + " 10:00", DAY4 + " 10:00");
        assertEquals("3天", text("orderUseTime"));
        assertEquals("租金 ¥474.00 (3天)", text("changd_zu_title_txt"));
        host.tap("orderPayBtn").waitFor(1500);
        host.current(OrderSubmitDayRentedActivity.class);
        host.tap("order_submit_btn");
        assertEquals("请选择保险方案", ShadowToast.getTextOfLatestToast());
        host.tap("order_submit_insure_lay").waitFor(500);
        host.current(RentInsureA.class);
        ((View) host.find("基础保障").getParent()).performClick();
        host.tap("insureChk").tap("Btn_add").waitFor(500);
        assertTrue(text("order_submit_total_tv").contains("需支付 ¥1564.00"));
        host.tap("order_submit_btn").waitFor(800);
        host.current(DepositPayActivity.class);
        assertEquals("¥1564.00", text("deposit_pay_amount_tv"));
        host.tap("deposit_pay_btn");
        payWithCoins();
        host.current(OrderDetailDayRentedActivity.class);
        JsonObject o = order("101");
        assertEquals("paid", o.get("status").getAsString());
        assertEquals(5000 - 1564, StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("coin").getAsInt());
        assertEquals("押金已支付，请按时取车", text("order_detail_day_status_tv"));
    }

    /** The period is refused when the car is booked or unavailable in it; the end time is cleared. */
    @Test
    public void refusedDateRange() {
        book("2001", "2099-04-30 10:00", "2099-05-03 10:00");
        assertEquals("租期内有车辆不可租的日期 (2099-05-01)", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("orderEndTime"));
    }

    /** Take the car, extend by a day (priced, confirmed by an auto-accept owner), return it. */
    @Test
    public void followAnOrder() {
        JsonObject o = order("9001");
        Login.logIn(host);
        host.start(OrderDetailDayRentedActivity.getInstance(RuntimeEnvironment.getApplication(), false, "9001"));
        host.until(() -> "取车".equals(text("right_order_detail_btn")));
        // 装了车载盒子：取车、还车提示由服务器给出
        host.tap("right_order_detail_btn").waitFor(500);
        tapInDialog("开门取车");
        host.until(() -> "using".equals(o.get("status").getAsString()));
        host.tap("left_order_detail_btn").waitFor(500).tap("renewal_new_end_tv").waitFor(500);
        CalendarHalfView calendar = (CalendarHalfView) ((ViewGroup) host.find("orderRentCalendarBox")).getChildAt(0);
        for (CalendarHalfCell cell : calendar.getCalendarCells()) {
            if (LocalDate.now().plusDays(4).toString().equals(cell.getStrDate())) {
                cell.performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> String.valueOf(text("renewal_fee_tv")).contains("续租1天，费用 ¥128.00"));
        host.tap("renewal_submit_btn");
        host.until(() -> (LocalDate.now().plusDays(4) + " 10:00").equals(o.get("end").getAsString()));
        host.current(OrderDetailDayRentedActivity.class);
        // 回到订单页时它重新加载：用户等加载框关了再点
        host.until(() -> "还车".equals(text("right_order_detail_btn")) && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        host.tap("right_order_detail_btn").waitFor(500);
        tapInDialog("关门还车");
        host.waitFor(500);
        tapInDialog("锁车门");
        host.until(() -> "returned".equals(o.get("status").getAsString()));
    }

    /** Electronic key: the seeded order's car has a key box, so before the pick-up (within two days) the key opens it. */
    @Test
    public void electronicKeyOfABoxedCar() {
        Login.logIn(host);
        host.start(OrderDetailDayRentedActivity.getInstance(RuntimeEnvironment.getApplication(), false, "9001")).waitFor(800);
        assertTrue(Integer.parseInt(text("timershow_hour")) < 48);
        host.tap("center_order_detail_btn").waitFor(500);
        host.current(ElectronickeyActivity.class);
        host.tap("bt_openlock").waitFor(800);
        // 种子的第三辆日租车即 2003
        assertEquals("unlocked", StubServer.state().getAsJsonArray("dayCars").get(2).getAsJsonObject().get("lock").getAsString());
    }

    /** From the order: 出险报案 notifies the insurer; back on the order it shows the report and opens its detail. */
    @Test
    public void accidentReportedFromTheOrder() {
        Login.logIn(host);
        host.start(OrderDetailDayRentedActivity.getInstance(RuntimeEnvironment.getApplication(), false, "9001")).waitFor(800);
        assertEquals("未报案", text("accident_insure_status"));
        host.tap("accident_insure_lay").waitFor(500).tap("bt_next_take_photo").waitFor(800);
        host.current(SelectAccidentTypeActivity.class);
        host.idle().back().current(AccidentHandlingActivity.class);
        host.idle().back().current(OrderDetailDayRentedActivity.class);
        // 回到订单页后它重新取订单步骤
        for (int i = 0; i < 100 && host.find("已报案") == null; i++) {
            host.waitFor(100);
        }
        assertEquals("已报案", text("accident_insure_status"));
        host.tap("accident_insure_lay").waitFor(500);
        host.current(AccidentDetailActivity.class);
    }

    /** The bill adds the extension; agree and pay the rest with coins; the order is settled. */
    @Test
    public void settleAndPay() {
        StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("coin", 500);
        Login.logIn(host);
        host.start(OrderDetailDayRentedActivity.getInstance(RuntimeEnvironment.getApplication(), false, "9002")).waitFor(800);
        host.tap("account_clear").waitFor(800);
        host.current(ReservationCostClearActivity.class);
        host.tap("btn_yes");
        tapInDialog("同意结算");
        host.waitFor(800);
        payWithCoins();
        assertEquals("settled", order("9002").get("status").getAsString());
        assertEquals(500 - 218, StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("coin").getAsInt());
    }

    /** With a coupon: 选择优惠券 on the bill binds a valid coupon to the order; its 10 yuan come off the extension to pay. */
    @Test
    public void couponOnTheBill() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), ReservationCostClearActivity.class).putExtra("orderId", "9002")).waitFor(800);
        host.tap("选择优惠券").waitFor(800);
        ListView coupons = (ListView) host.find("ListView");
        coupons.performItemClick(coupons.getAdapter().getView(1, null, coupons), 1, 1);
        host.settle().waitFor(1000).current(ReservationCostClearActivity.class);
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("-¥10.00") != null && host.find("¥208.00") != null);
    }

    /** Cancelling a confirmed order before paying its deposit (a channel tapped in the pay dialog is the one used). */
    @Test
    public void cancelBeforePaying() {
        book("2001", DAY1 + " 10:00", DAY4 + " 10:00");
        host.tap("orderPayBtn").waitFor(1500);
        host.tap("order_submit_insure_lay").waitFor(500);
        ((View) host.find("全面保障").getParent()).performClick();
        host.tap("insureChk").tap("Btn_add").waitFor(500).tap("order_submit_btn").waitFor(800);
        // 宝币不够：选银联，付款单走银联（银联的替身不付款）
        host.tap("deposit_pay_btn").waitFor(500).tap("银联支付").waitFor(800);
        JsonArray prepays = StubServer.state().getAsJsonArray("prepays");
        assertEquals("ylapp", prepays.get(prepays.size() - 1).getAsJsonObject().get("channel").getAsString());
        host.back();
        host.start(OrderDetailDayRentedActivity.getInstance(RuntimeEnvironment.getApplication(), false, "101")).waitFor(800);
        assertEquals("支付押金", text("order_detail_day_pay_btn"));
        host.tap("my_new_bartaction");
        tapInDialog("确定");
        host.waitFor(800);
        assertEquals("cancelled", order("101").get("status").getAsString());
        assertEquals("订单已取消", text("order_detail_day_status_tv"));
    }

    /** An order that waits for its owner's confirmation is not paid yet: its deposit screen says so. */
    @Test
    public void depositWaitsForTheOwner() {
        // 2002 的车主有订单排在这两周（种子数据），约在其后
        book("2002", LocalDate.now().plusDays(13) + " 10:00", LocalDate.now().plusDays(16) + " 10:00");
        host.tap("orderPayBtn").waitFor(1500);
        host.tap("order_submit_insure_lay").waitFor(500);
        ((View) host.find("基础保障").getParent()).performClick();
        host.tap("insureChk").tap("Btn_add").waitFor(500).tap("order_submit_btn").waitFor(800);
        host.current(DepositPayActivity.class);
        assertEquals("待支付", text("deposit_pay_btn"));
    }

    /** Rule: the renewal calendar reaches an order that ends months from now and opens at its end. */
    @Test
    public void renewalOfALongOrder() {
        JsonObject o = order("9001");
        String end = LocalDate.now().plusMonths(5).toString();
        o.addProperty("status", "using");
        o.addProperty("begin", LocalDate.now().minusDays(1) + " 10:00");
        o.addProperty("end", end + " 10:00");
        Login.logIn(host);
        host.start(OrderDetailDayRentedActivity.getInstance(RuntimeEnvironment.getApplication(), false, "9001")).waitFor(800);
        host.tap("left_order_detail_btn").waitFor(500).tap("renewal_new_end_tv").waitFor(500);
        assertEquals(end.substring(0, 7), text("monthText"));
    }

    /** Long-rent contracts, a contract's periods, paying the next one goes to the bank card payment. */
    @Test
    public void longRentContracts() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), LongRentOrderActivity.class)).waitFor(800);
        View row = host.find("别克GL8 2015款  京D·G2004");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        host.waitFor(800);
        assertTrue(text("order_info_rows_tv").contains("第2期：¥4140.00 待支付"));
        host.tap("order_info_btn").waitFor(800);
        assertEquals("P2", host.current(LLPayHaveCardActivity.class).getIntent().getStringExtra("periodId"));
    }

    /** 30 days or more: month price, long-rent insurance, submitted straight from the booking screen; the old detail follows it. */
    @Test
    public void longRentalBooking() {
        book("2001", DAY1 + " 10:00", LocalDate.now().plusDays(31) + " 10:00");
        assertEquals("租金 ¥4140.00 (30天)", text("changd_zu_title_txt"));
        assertEquals("提交长租订单", text("orderPayBtn"));
        host.tap("orderPayBtn").waitFor(1000);
        host.current(DepositPayActivity.class);
        assertEquals("¥5740.00", text("deposit_pay_amount_tv"));
        JsonObject o = order("101");
        assertEquals(1, o.get("rent_type").getAsInt());
        host.start(new Intent(RuntimeEnvironment.getApplication(), DetailsOrderActivity.class).putExtra("orderId", "101")).waitFor(1000);
        assertEquals("京A·D2001", text("reservation_car_number"));
        assertEquals("立即操作", text("carrental_deposit_status"));
    }

    /** The old detail's take/return page of the returned order 9002: the return time, not the status words. */
    @Test
    public void returnTimeOnTheTakeReturnPage() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), DetailsOrderActivity.class).putExtra("orderId", "9002")).waitFor(1000);
        host.tap("ll_rent_start_txt").waitFor(1000);
        assertEquals(order("9002").get("return_time").getAsString(), text("return_car_time_txt"));
    }

    /** Photos from the app's start: 我的订单 → the day order 9001 → pick-up photos; a picture from the gallery is kept under its corner. */
    @Test
    public void pickUpPhotos() throws Exception {
        host.launch().tap("welcome_enter");
        Login.logIn(host);
        host.tap("car_main_iv_change").tap("myOrderTitle").current(MyOrderActivity.class);
        host.tap("押金已支付，请按时取车").waitFor(1000).current(OrderDetailDayRentedActivity.class);
        host.tap("take_photo_lay").waitFor(800).current(PhotoTakeActivity.class);
        host.tap("takephoto_fontleft_iv").current(PickPhotoActivity.class);
        host.tap("cum_pick_photo_gallery").photo(false).waitFor(1500).current(PhotoTakeActivity.class);
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.state().getAsJsonObject("orderPhotos").getAsJsonObject("9001/1/1").has("11"));
    }

    /** Once the car is back (take_car_status 103) the pick-up photos are evidence: a tap on a corner opens nothing. */
    @Test
    public void photosOfAReturnedCarStay() {
        Login.logIn(host);
        host.start(OrderDetailDayRentedActivity.getInstance(RuntimeEnvironment.getApplication(), false, "9002")).waitFor(800);
        host.tap("take_photo_lay").waitFor(800).current(PhotoTakeActivity.class);
        host.tap("takephoto_fontleft_iv").waitFor(300);
        assertTrue("a tap on a corner opens nothing", host.current() instanceof PhotoTakeActivity);
    }
}
