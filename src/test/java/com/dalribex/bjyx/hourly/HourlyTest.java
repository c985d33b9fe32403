package com.dalribex.bjyx.hourly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.renterhour.SelectReturnCarLocationActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.PhotoReturnActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.renterhour.ReturnCarConfirmActivity;
import com.dalribex.bjyx.activity.user.xiaoma.YaJinActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hourly cars against the server replacement: car 2001 costs 15 yuan an hour, 500 yuan pre-payment. */
public class HourlyTest extends AppTest {
    private static JsonObject user() {
        return StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static JsonObject order(String id) {
        for (JsonElement e : StubServer.state().getAsJsonArray("hour_orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject car() {
        return StubServer.state().getAsJsonArray("hour_cars").get(0).getAsJsonObject();
    }

    /** An order of the seeded user for car 2001 in the given state, the car taken the given seconds ago. */
    private static String order(String status, long secondsUsed) {
        return order("2001", status, secondsUsed);
    }

    private static String order(String carId, String status, long secondsUsed) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("id", 80001);
        o.addProperty("order_no", "H80001");
        o.addProperty("uid", "10001");
        o.addProperty("car_id", carId);
        o.addProperty("status", status);
        o.addProperty("return_station", "501");
        o.addProperty("deposit", 500);
        o.addProperty("deposit_paid", 500);
        o.addProperty("create_time", now - secondsUsed * 1000 - 60000);
        o.addProperty("take_deadline", now + 15 * 60000);
        if (!"waiting".equals(status)) {
            o.addProperty("take_time", now - secondsUsed * 1000);
            car().addProperty("lock", "unlocked");
        }
        StubServer.state().getAsJsonArray("hour_orders").add(o);
        return "80001";
    }

    /** What the pay buttons ask for, as a phone that granted them. */
    @Before
    public void payPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open(String orderId) {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailHourRentedActivity.class).putExtra("tradeId", orderId));
        host.waitFor(800);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps the button (a clickable view) with this text in the dialog on top. */
    private void tapInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = byText(d.getWindow().getDecorView(), label);
        if (v == null) {
            throw new AssertionError("no \"" + label + "\" in the dialog");
        }
        v.performClick();
        host.waitFor(800);
    }

    private static View byText(View v, String label) {
        if (v instanceof TextView && v.isClickable() && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The seeded renter identified and his deposit paid, as TradeHour/Init asks before a car is booked. */
    private static void verified() {
        StubServer.state().getAsJsonObject("verifyUsers").add("10001", StubServer.state().getAsJsonObject("verifyUsers").get("10008"));
        StubServer.state().getAsJsonArray("payments").add(JsonParser.parseString("{\"businessCode\":\"deposit\",\"uid\":\"10001\",\"amount\":99}"));
    }

    /** Book car 2001 from its estimate screen; the pre-payment comes out of the balance and the car is held. */
    @Test
    public void bookACarByTheHour() {
        verified();
        user().addProperty("balance", 600);
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), CostEstimateHourRentedActivity.class)
                .putExtra("id", "2001").putExtra("carItemId", "3001").putExtra("car_lat", 39.9087)
                .putExtra("car_lng", 116.41).putExtra("carPosition", "北京市东城区王府井大街1号").putExtra("corporationId", "501"));
        host.waitFor(500);
        assertEquals("大众 朗逸", text("estimate_car_name"));
        host.tap("shizu_estimate_text_rent").waitFor(500);
        tapInDialog("确认用车");
        host.current(OrderDetailHourRentedActivity.class);
        assertEquals("待取车", text("status_order_car_info_tv"));
        JsonObject o = order("70001");
        assertEquals("waiting", o.get("status").getAsString());
        assertEquals(500, o.get("deposit_paid").getAsInt());
        assertEquals(100, user().get("balance").getAsInt());
    }

    /** From the home map: a station's panel shows its car's prices; a renter identified but without the deposit is sent to pay it. */
    @Test
    public void stationPanelSendsToTheDeposit() {
        StubServer.state().getAsJsonObject("verifyUsers").add("10001", JsonParser.parseString("{\"certs\":{\"2\":2}}"));
        host.launch().tap("welcome_enter").waitFor(1000);
        Login.logIn(host);
        host.tap("map_zoomout2").tap("map_zoomout2").waitFor(1500);
        for (int i = 0; i < host.markers().size(); i++) {
            Object o = host.markers().get(i).getObject();
            if (o instanceof SiteInfo && "王府井网点".equals(((SiteInfo) o).getGroupName())) {
                host.marker(i);
            }
        }
        host.waitFor(1500);
        assertEquals("¥ 150.0/天", text("item_shizu_dayprice_desc"));
        assertNull(host.find("rl_item_shizu_nightprice"));
        assertEquals("(按分钟计费)", text("item_shizu_limit"));
        host.tap("item_shizu_right_btn").waitFor(800);
        tapInDialog("确认用车");
        assertEquals(99.0, host.current(YaJinActivity.class).getIntent().getDoubleExtra("payable", 0), 0.001);
    }

    /** At the car, open it (the network key: the phone's Bluetooth box never connects): the trip starts. */
    @Test
    public void pickUpAndDrive() {
        open(order("waiting", 0));
        host.tap("waiting_open_car").waitFor(1000);
        tapInDialog("我要取车");
        assertEquals("using", order("80001").get("status").getAsString());
        assertEquals("unlocked", car().get("lock").getAsString());
        assertEquals("用车中", text("status_order_car_info_tv"));
        assertEquals("先锁门，再还车", text("return_car_text"));
        host.tap("using_close_car").waitFor(500);
        assertEquals("locked", car().get("lock").getAsString());
        host.tap("using_whistle").waitFor(500);
        assertEquals(1, car().get("horn").getAsInt());
        assertEquals("鸣笛成功", ShadowToast.getTextOfLatestToast());
    }

    /** Return the car after 1 h 59 min 30 s: checklist, lock, confirm; the started minutes make 2 h at 15 yuan. */
    @Test
    public void returnTheCar() {
        open(order("using", 2 * 3600 - 30));
        host.tap("return_car_lay").waitFor(1000);
        tapInDialog("确认还车");
        ReturnCarConfirmActivity confirm = host.current(ReturnCarConfirmActivity.class);
        ListView list = (ListView) host.find("tip_mylistview");
        assertEquals(3, list.getCount());
        assertTrue(!host.find("button_tip_renturn_car").isEnabled());
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(list.getChildAt(i), i, i);
        }
        assertTrue(host.find("button_tip_renturn_car").isEnabled());
        host.tap("button_tip_renturn_car").waitFor(800);
        tapInDialog("确定");
        host.waitFor(800).current(OrderDetailHourRentedActivity.class);
        assertEquals("settling", order("80001").get("status").getAsString());
        assertEquals(30.0, order("80001").get("fee").getAsDouble(), 0.001);
        assertEquals("locked", car().get("lock").getAsString());
        assertEquals("0.00", text("amount_settlement_hour_rented_tv"));
        assertTrue(host.find("30.00元") != null && host.find("470.00元") != null);
        assertEquals("确认结算", text("pay_settlement_hour_rented_btn"));
    }

    /** A custom-series car (sort_id 115): the order page's fence names the return point; 地图 opens its range page. */
    @Test
    public void returnRangeOfACustomSeriesCar() {
        car().addProperty("sort_id", "115");
        open(order("using", 600));
        assertEquals("请在王府井网点1000米内还车", text("hour_rent_order_detail_car_elecontronic_map_lay_container_tip"));
        host.tap("hour_rent_order_detail_car_elecontronic_map_lay_container_see");
        assertTrue(host.current(UrlIntentDefaultActivity.class).getIntent()
                .getStringExtra("url").endsWith("inter/TradeHour/ReturnRange?station=501"));
    }

    /** Return photos: the order's 拍照 opens them with their notice; a photo from the gallery is kept and shown again from the server. */
    @Test
    public void returnPhotosAreKeptAndShownAgain() throws Exception {
        open(order("using", 600));
        host.tap("take_photo_lay").waitFor(800);
        host.current(PhotoReturnActivity.class);
        assertTrue(text("takephoto_notice_tv").startsWith("请拍摄车辆四角"));
        host.tap("takephoto_fontleft_iv").current(PickPhotoActivity.class);
        host.tap("cum_pick_photo_gallery").photo(true).waitFor(1500).current(PhotoReturnActivity.class);
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        host.back();
        host.tap("take_photo_lay").waitFor(800);
        ImageView front = (ImageView) host.find("takephoto_fontleft_iv");
        for (int i = 0; i < 100 && !(front.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) front.getDrawable()).getBitmap().getWidth() == 40); i++) {
            host.waitFor(100);
        }
        assertEquals(40, ((BitmapDrawable) front.getDrawable()).getBitmap().getWidth());
    }

    /** Change the return point from the return dialog: locate, the nearest point on the map, confirm. */
    @Test
    public void changeTheReturnPoint() {
        open(order("using", 600));
        System.setProperty("amap.location", "39.9090,116.4585");
        try {
            host.tap("return_car_lay").waitFor(1000);
            tapInDialog("修改还车地点");
            host.current(SearchActivity.class);
            host.tap("locationLay").waitFor(1000);
            host.current(SelectReturnCarLocationActivity.class);
            host.waitFor(800);
            assertTrue(text("select_return_car_store_tv").startsWith("国贸网点"));
            host.tap("select_return_car_ok_btn").waitFor(2000);
            host.current(OrderDetailHourRentedActivity.class);
            assertEquals("503", order("80001").get("return_station").getAsString());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** The planned return point picked again from the return dialog is sent as a normal return (type 0). */
    @Test
    public void thePlannedReturnPointPickedAgainIsANormalReturn() {
        open(order("using", 600));
        System.setProperty("amap.location", "39.9087,116.4100");
        try {
            host.tap("return_car_lay").waitFor(1000);
            tapInDialog("修改还车地点");
            host.tap("locationLay").waitFor(1000);
            host.current(SelectReturnCarLocationActivity.class);
            host.waitFor(800);
            assertTrue(text("select_return_car_store_tv").startsWith("王府井网点"));
            host.tap("select_return_car_ok_btn").waitFor(2000);
            assertEquals("0", order("80001").get("return_car_type").getAsString());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** Each change of the return point is confirmed and shown, though the page reloads while it is sent. */
    @Test
    public void eachChangeOfTheReturnPointIsConfirmedAndShown() {
        open(order("using", 600));
        String[] points = {"东单网点", "王府井网点", "东单网点", "王府井网点"};
        for (int i = 0; i < points.length; i++) {
            host.tap("return_car_lay").waitFor(1000);
            tapInDialog("修改还车地点");
            host.tap("locationLay").current(SelectReturnCarLocationActivity.class);
            // 慢的机器上网点、更换的回答和随后的重新加载都晚一点到
            String point = points[i];
            host.until(() -> text("select_return_car_store_tv").contains("\n"));
            host.marker(1 - i % 2).until(() -> text("select_return_car_store_tv").startsWith(point));
            host.tap("select_return_car_ok_btn");
            host.until(() -> point.equals(text("location_return_car_order_detail_hour_rented_tv")));
            assertEquals("还车网点已更换为" + point, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The car is returned only at the return point: 3 km away the return is refused and the trip goes on. */
    @Test
    public void returnAwayFromTheReturnPointIsRefused() {
        System.setProperty("amap.location", "39.9088,116.4590");
        try {
            open(order("using", 600));
            host.tap("return_car_lay").waitFor(1000);
            assertTrue(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认还车") != null);
            tapInDialog("确认还车");
            ListView list = (ListView) host.find("tip_mylistview");
            for (int i = 0; i < list.getCount(); i++) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
            host.tap("button_tip_renturn_car").waitFor(800);
            tapInDialog("确定");
            assertEquals("当前位置超出还车范围，请到还车网点还车", ShadowToast.getTextOfLatestToast());
            assertEquals("using", order("80001").get("status").getAsString());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** A bill above the pre-payment is paid with coins (the login password confirms it), then the order closes. */
    @Test
    public void billAboveThePrepaymentIsPaidWithCoins() {
        String id = order("settling", 2 * 3600);
        order(id).addProperty("return_time", System.currentTimeMillis());
        order(id).addProperty("fee", 550);
        open(id);
        assertEquals("50.00", text("amount_settlement_hour_rented_tv"));
        host.tap("pay_settlement_hour_rented_btn").waitFor(800);
        Dialog coins = ShadowDialog.getLatestDialog();
        ((TextView) coins.findViewById(R.id.pwd_dialog_pay_baby_money_deduction_et)).setText(Login.PASSWORD);
        coins.findViewById(R.id.confirm_dialog_pay_baby_money_deduction_btn).performClick();
        host.waitFor(1500);
        assertEquals("settled", order(id).get("status").getAsString());
        assertEquals(70, user().get("coin").getAsInt());
    }

    /** Settle a returned order the pre-payment covers: the rest goes back to the balance. */
    @Test
    public void settleTheBill() {
        String id = order("settling", 2 * 3600);
        order(id).addProperty("return_time", System.currentTimeMillis());
        order(id).addProperty("fee", 30);
        double balance = user().get("balance").getAsDouble();
        open(id);
        host.tap("pay_settlement_hour_rented_btn").waitFor(800);
        assertEquals("settled", order(id).get("status").getAsString());
        assertEquals(balance + 470, user().get("balance").getAsDouble(), 0.001);
        assertEquals("已完成", text("status_order_car_info_tv"));
        assertNull(host.find("pay_settlement_hour_rented_ll"));
    }

    /** An order can be cancelled until the car is taken (the pre-payment is refunded), not after. */
    @Test
    public void cancelOnlyBeforeThePickUp() {
        double balance = user().get("balance").getAsDouble();
        open(order("waiting", 0));
        assertNotNull(host.find("my_new_bartaction"));
        host.tap("my_new_bartaction");
        tapInDialog("取消订单");
        assertEquals("cancelled", order("80001").get("status").getAsString());
        assertEquals(balance + 500, user().get("balance").getAsDouble(), 0.001);
        assertTrue(host.find("订单已取消") != null);

        order("80001").addProperty("status", "using");
        order("80001").addProperty("take_time", System.currentTimeMillis());
        host.back();
        open("80001");
        assertNull(host.find("my_new_bartaction"));
    }

    /** A balance short of the pre-payment pays what it can; the rest waits on the pay channels, which answer unpaid. */
    @Test
    public void shortBalancePaysPartOfThePrepayment() {
        verified();
        user().addProperty("balance", 200);
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), CostEstimateHourRentedActivity.class).putExtra("id", "2001"));
        host.waitFor(500).tap("shizu_estimate_text_rent").waitFor(500);
        tapInDialog("确认用车");
        assertEquals("300.00", text("amount_deposit_hour_rented_tv"));
        assertEquals("(余额已抵扣200.00)", text("desc_deposit_hour_rented_tv"));
        assertEquals("unpaid", order("70001").get("status").getAsString());
        assertEquals(0, user().get("balance").getAsInt());
    }
}
