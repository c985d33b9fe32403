package com.dalribex.bjyx.ebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.BikeTroubleActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.EBikeEndOfStokeActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.EBikeRidingActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.InputCodeActivity;
import com.dalribex.bjyx.activity.renterhour.electricbike.order.RidingRangeActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.LockOpenActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.OrderConfirmActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.UseCarActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.UseFinishActivity;
import com.dalribex.bjyx.activity.user.xiaoma.RealNameVerifyActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.bjyx.util.qrode.scan.QRRentalActivity;
import com.dalribex.sdk.config.Constants;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E-bikes and partner bikes against the server replacement, and the rules they rest on. */
public class EbikeTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The seed's rides of other riders (13800000010, 13800000011: the partner-bike ride screens by hand) are not part of these tests. */
    @Before
    public void noRidesOfOthers() {
        StubServer.state().add("ebike_orders", new com.google.gson.JsonArray());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The whole minutes a "0小时11分" text shows (a ride set up 11 minutes ago may have reached its 12th by the end). */
    private int minutes(String id) {
        String t = text(id);
        int m = Integer.parseInt(t.substring(t.indexOf('时') + 1, t.indexOf('分')));
        assertTrue(t, m >= 0 && m <= 60);
        return m;
    }

    private static JsonObject user() {
        return StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The bike order a reservation or unlock of the user left on the server, started the given minutes ago. */
    private static JsonObject order(String bike, String sortId, String status, int minutesAgo) {
        JsonObject o = JsonParser.parseString("{\"id\":\"50001\",\"order_no\":\"EB50001\",\"uid\":\"10001\",\"lock\":\"unlocked\"}").getAsJsonObject();
        o.addProperty("bike_id", bike);
        o.addProperty("sort_id", sortId);
        o.addProperty("status", status);
        o.addProperty("create_time", System.currentTimeMillis() - minutesAgo * 60000L);
        if (status.equals("riding")) {
            JsonObject b = StubServer.state().getAsJsonArray("ebikes").get(0).getAsJsonObject();
            o.addProperty("take_time", System.currentTimeMillis() - minutesAgo * 60000L);
            o.addProperty("start_lat", b.get("lat").getAsDouble());
            o.addProperty("start_lng", b.get("lng").getAsDouble());
        }
        StubServer.state().getAsJsonArray("ebike_orders").add(o);
        return o;
    }

    /** Identified (certificate 2 passed) with the deposit paid. */
    private static void verified() {
        StubServer.state().getAsJsonObject("verifyUsers").add("10001", JsonParser.parseString("{\"certs\":{\"2\":2}}"));
        StubServer.state().getAsJsonArray("payments").add(JsonParser.parseString("{\"businessCode\":\"deposit\",\"uid\":\"10001\",\"amount\":"
                + StubServer.state().get("verifyDeposit").getAsDouble() + "}"));
    }

    /** From the app's start, logged in, on the home map; the e-bike with the given plate tapped when one is named. */
    private AMap home(String plate) {
        host.launch().tap("welcome_enter").current(MainActivity.class);
        Login.logIn(host).current(MainActivity.class);
        host.waitFor(2000);
        AMap map = ((MapView) host.find("map")).getMap();
        for (int i = 0; i < host.markers().size(); i++) {
            Object o = host.markers().get(i).getObject();
            if (o instanceof VehicleInfo && plate.equals(((VehicleInfo) o).getImei())) {
                host.marker(i);
                until("ll_hava_result", true);
            }
        }
        return map;
    }

    private void until(String id, boolean shown) {
        host.until(() -> (host.find(id) != null) == shown);
    }

    private static boolean shows(AMap map, String plate) {
        return map.getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof VehicleInfo && plate.equals(((VehicleInfo) m.getObject()).getImei()));
    }

    /** An e-bike tapped on the home map shows its riding area and is reserved; the countdown runs, the horn sounds, cancelling frees it. */
    @Test
    public void ebikeIsReservedOnTheMapAndCancelled() {
        verified();
        AMap map = home("京B·E7002");
        host.tap("骑行区域").current(RidingRangeActivity.class);
        assertEquals("运营区域内自由还车", text("tv_riding_range_tip"));
        host.idle().back().current(MainActivity.class);
        host.tap("预约用车").tap("确认用车");
        until("rl_reservation_success", true);
        JsonObject o = StubServer.state().getAsJsonArray("ebike_orders").get(0).getAsJsonObject();
        assertEquals("7002 reserved", o.get("bike_id").getAsString() + " " + o.get("status").getAsString());
        assertEquals("京B·E7002", text("tv_ebike_number"));
        assertEquals("14", text("timershow_minute"));
        assertNull(host.find("ll_hava_result"));
        host.tap("鸣笛");
        host.until(() -> StubServer.state().getAsJsonArray("ebikes").get(1).getAsJsonObject().has("horn"));
        // 鸣笛的回答到了（铃声动画弹出）才点取消：用户看见铃声之后才点得到
        host.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.gvView) != null));
        host.tap("取消预约");
        until("rl_reservation_success", false);
        assertEquals("cancelled", o.get("status").getAsString());
        host.until(() -> shows(map, "京B·E7002"));
    }

    /** A rider neither identified nor with the deposit paid is sent to identification, the deposit to follow. */
    @Test
    public void reservingNeedsIdentificationFirst() {
        home("京B·E7002");
        host.tap("预约用车");
        assertTrue(host.current(RealNameVerifyActivity.class).getIntent().getBooleanExtra("verifyYaJin", false));
    }

    /** Reserving is refused while someone else holds the bike, and while the rider holds one already. */
    @Test
    public void reservingIsRefusedWhileTheBikeOrTheRiderIsTaken() {
        verified();
        home("京B·E7002");
        JsonObject other = order("7002", "112", "reserved", 0);
        other.addProperty("uid", "10002");
        other.addProperty("reserve_deadline", System.currentTimeMillis() + 600000);
        host.tap("预约用车").tap("确认用车");
        host.until(() -> "该车已被他人预约或正在使用，请选择其他车辆".equals(ShadowToast.getTextOfLatestToast()));
        // 在另一台手机上预约了 7001：这里不能再预约，「去看看」显示那一单
        JsonObject mine = order("7001", "112", "reserved", 0);
        mine.addProperty("id", "50002");
        mine.addProperty("reserve_deadline", System.currentTimeMillis() + 600000);
        host.tap("预约用车").tap("去看看");
        until("rl_reservation_success", true);
        assertEquals("京B·E7001", text("tv_ebike_number"));
        assertEquals(2, StubServer.state().getAsJsonArray("ebike_orders").size());
    }

    /** A reservation the app finds at its start is shown with its countdown; when the countdown runs out the app cancels it. */
    @Test
    public void reservationLapsesWhenItsCountdownRunsOut() {
        verified();
        JsonObject o = order("7002", "112", "reserved", 0);
        o.addProperty("reserve_deadline", System.currentTimeMillis() + 300000);
        home("");
        until("rl_reservation_success", true);
        assertEquals("04", text("timershow_minute"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        until("rl_reservation_success", false);
        assertEquals("cancelled", o.get("status").getAsString());
    }

    /** A ride is ended inside the operating area, priced from its minutes and kilometres, and paid with coins. */
    @Test
    public void rideIsReturnedPricedAndPaid() {
        Login.logIn(host);
        JsonObject o = order("7001", "112", "riding", 11);
        host.start(new Intent(app, EBikeRidingActivity.class).putExtra("orderId", "50001")).waitFor(800).current(EBikeRidingActivity.class);
        assertEquals("订单号：EB50001", text("tv_ebike_riding_order_number"));
        host.tap("tv_ebike_riding_temporary_lock_car").waitFor(600);
        assertEquals("locked", o.get("lock").getAsString());
        assertNotNull(host.find("tv_ebike_riding_open_lock"));

        host.tap("bt_ebike_riding_goto_return").waitFor(1200).current(EBikeEndOfStokeActivity.class);
        // 起步价 2 + 分钟数 × 0.5 + 0.18 公里 × 1（从取车处到还车处）
        int minutes = minutes("tv_ebike_order_details_times");
        assertTrue(minutes == 11 || minutes == 12);
        assertEquals(String.format("%.2f元", 2 + minutes * 0.5 + 0.18), text("tv_ebike_order_details_money"));
        assertEquals("0.18公里", text("tv_ebike_order_details_distance"));
        host.tap("bt_end_of_stoke_pay").waitFor(1200);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("ll_ebike_end_of_stoke_pay_success"));
        assertEquals("paid", o.get("status").getAsString());
        assertEquals(120 - (int) Math.ceil(2 + minutes * 0.5 + 0.18), user().get("coin").getAsInt());
    }

    /** A fault is reported from the ride with its type, a photo and a remark; no type chosen is refused. */
    @Test
    public void faultIsReportedFromTheRide() throws Exception {
        Login.logIn(host);
        order("7001", "112", "riding", 3);
        host.start(new Intent(app, EBikeRidingActivity.class).putExtra("orderId", "50001")).waitFor(800).tap("iv_ebike_riding_bottom_repair").waitFor(800).current(BikeTroubleActivity.class);
        host.tap("btnSubmit");
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        AdapterView<?> types = (AdapterView<?>) host.find("gridViewTroubleTypeList");
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        AdapterView<?> pics = (AdapterView<?>) host.find("gridViewBikeTroublePic");
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        host.tap("popwinow_dialog_takePhoto").photo(false);
        host.type("etRemark", "刹车发软&异响");
        host.tap("btnSubmit").waitFor(1500);
        assertEquals("故障已提交，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        host.current(EBikeRidingActivity.class);
        JsonObject fault = StubServer.state().getAsJsonArray("ebike_faults").get(0).getAsJsonObject();
        assertEquals("2", fault.get("types").getAsString());
        assertEquals("刹车发软&异响", fault.get("remark").getAsString());
        assertTrue(fault.get("pics").getAsString().endsWith("fault1.png"));
    }

    /** A partner bike ordered by its typed number; the phone looks for its lock over Bluetooth and, not finding it, says so. */
    @Test
    public void partnerBikeLockIsNotFound() {
        verified();
        Login.logIn(host);
        host.start(new Intent(app, QRRentalActivity.class)).waitFor(500).tap("小马单车").waitFor(500);
        host.type("etCode", "1000000001").tap("kaisuoBtn").waitFor(1000).current(LockOpenActivity.class);
        // 手机扫描蓝牙时只有周围别的设备应答，车锁不在
        host.until(() -> "未找到车锁，请靠近车辆后重试".equals(text("tv_lock_open_state")));
        assertEquals(View.VISIBLE, host.find("btn_lock_open_retry").getVisibility());
        assertEquals("init", StubServer.state().getAsJsonArray("ebike_orders").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** A partner bike being ridden is found at the app's start (去看看); the lock's own report closes it, and the ride is paid. */
    @Test
    public void partnerBikeRideIsClosedAndPaid() throws Exception {
        verified();
        JsonObject o = order("8001", "113", "riding", 10);
        home("");
        host.tap("去看看").current(UseCarActivity.class);
        // 车锁关上后自己把状态报给平台（它不经蓝牙）
        HttpURLConnection lock = (HttpURLConnection) new URL(Constants.CLOUD_BASE_URL + "xma/callback").openConnection();
        lock.setRequestMethod("POST");
        lock.setDoOutput(true);
        lock.getOutputStream().write("{\"orderId\":\"50001\",\"lock\":\"1\",\"lat\":\"39.9052\",\"lng\":\"116.4061\"}".getBytes(StandardCharsets.UTF_8));
        lock.getInputStream().readAllBytes();
        host.tap("刷新").current(OrderConfirmActivity.class);
        host.until(() -> text("tv_xiaoma_state").contains("分"));
        // 起步价 1 + 分钟数 × 0.1
        int minutes = minutes("tv_xiaoma_state");
        String fee = String.format("%.2f", 1 + minutes * 0.1);
        assertEquals(fee + "元", text("tv_xiaoma_fee"));
        host.tap("btn_xiaoma_main").waitFor(1000).current(UseFinishActivity.class);
        host.until(() -> text("tv_xiaoma_fee").startsWith("已支付"));
        assertEquals("已支付" + fee + "元", text("tv_xiaoma_fee"));
        assertEquals("paid", o.get("status").getAsString());
        assertEquals(120 - (int) Math.ceil(1 + minutes * 0.1), user().get("coin").getAsInt());
    }

    /** By QR code: the camera shows the scanning screen e-bike 7002's code; its lock opens and the ride starts. */
    @Test
    public void bikeIsUnlockedByScanningItsCode() throws Exception {
        verified();
        home("");
        host.tap("btn_qrcode").current(QRRentalActivity.class);
        host.scan("7002").current(EBikeRidingActivity.class);
        JsonObject o = StubServer.state().getAsJsonArray("ebike_orders").get(0).getAsJsonObject();
        assertEquals("7002 riding unlocked", o.get("bike_id").getAsString() + " " + o.get("status").getAsString() + " " + o.get("lock").getAsString());
    }

    /** An unknown scanned code is refused; the typed number of e-bike 7001 takes it, opens its lock and starts the ride. */
    @Test
    public void bikeIsUnlockedByItsCodeOrNumberAndRidden() {
        // identified (certificate 2 passed) and the deposit paid
        StubServer.state().getAsJsonObject("verifyUsers").add("10001", JsonParser.parseString("{\"certs\":{\"2\":2}}"));
        StubServer.state().getAsJsonArray("payments").add(JsonParser.parseString("{\"businessCode\":\"deposit\",\"uid\":\"10001\",\"amount\":"
                + StubServer.state().get("verifyDeposit").getAsDouble() + "}"));
        Login.logIn(host);
        host.start(new Intent(app, QRRentalActivity.class)).waitFor(500);
        host.current(QRRentalActivity.class).handleDecode(new Result("https://bike.example/?rentId=9999", null, null, BarcodeFormat.QR_CODE), null, 1);
        host.waitFor(800);
        assertEquals("车辆编号不存在，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        // no readable code: type the number instead (an empty one first)
        host.tap("tv_chepai").waitFor(800).current(InputCodeActivity.class);
        host.tap("btnOpenLock");
        assertEquals("请输入车辆编号", ShadowToast.getTextOfLatestToast());
        host.type("etCode", "7001").tap("btnOpenLock").waitFor(1500).current(EBikeRidingActivity.class);
        JsonObject o = StubServer.state().getAsJsonArray("ebike_orders").get(0).getAsJsonObject();
        assertEquals("7001", o.get("bike_id").getAsString());
        assertEquals("riding", o.get("status").getAsString());
        assertEquals("unlocked", o.get("lock").getAsString());
    }
}
