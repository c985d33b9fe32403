package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dalribex.bjyx.activity.common.car.DetailsCarOrderActivity;
import com.dalribex.bjyx.activity.common.car.RentMgrActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.car.ReservationCostClearStore;
import com.dalribex.bjyx.device.LocationActivity;
import com.dalribex.bjyx.my.CheckCarActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J57: the owner of 京B·P2002 (13800000002) hands over, supervises and settles a store rental (rent_type 3). */
public class RentalTest extends AppTest {
    private JsonObject order;

    /** The renter (10001) rented the car for two days and brought it back two hours late. */
    @Before
    public void rented() {
        order = StubServer.state().getAsJsonObject("dayOrders").getAsJsonObject("9001").deepCopy();
        order.addProperty("id", "9102");
        order.addProperty("car", "2002");
        order.addProperty("plate_no", "京B·P2002");
        order.addProperty("rent_type", 3);
        order.addProperty("status", "returned");
        order.addProperty("return_time", "2099-01-03 12:00");
        StubServer.state().getAsJsonObject("dayOrders").add("9102", order);
    }

    /** Launch → log in → 车主入口 → 进行中 → the order. */
    private void openOrder() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000002", "654321");
        host.tap("ownerLay").waitFor(1000);
        host.current(MineCarActivity.class);
        host.tap("jinxinzhongs").waitFor(800).tap("已还车，请确认结算").waitFor(800);
        host.current(DetailsCarOrderActivity.class);
    }

    /** The hand-over screen as the order page opens it (rent-start row of a store order). */
    private void handOver(String status) {
        order.addProperty("status", status);
        order.remove("return_time");
        Login.logIn(host, "13800000002", "654321");
        host.start(new Intent(RuntimeEnvironment.getApplication(), RentMgrActivity.class).putExtra("orderId", "9102")
                .putExtra("isCheDong", true).putExtra("tel", "4000000001"));
        for (int i = 0; i < 100 && title().isEmpty(); i++) {
            host.waitFor(100);
        }
    }

    private String title() {
        return ((TextView) host.find("my_new_bartitle")).getText().toString();
    }

    private void applySettlement() {
        host.tap("ll_costof_clearing_txt");
        host.current(ReservationCostClearStore.class);
        host.tap("申请结算").tap("确定").waitFor(800);
    }

    @Test
    public void ownerConfirmsTheReturnAndAppliesForSettlement() {
        openOrder();
        applySettlement();
        assertEquals("请先确认还车", ShadowToast.getTextOfLatestToast());
        host.back().tap("ll_rent_start_txt");
        host.current(RentMgrActivity.class);
        assertEquals("确认还车", title());
        host.tap("call_carowner").tap("我已确认").waitFor(800);
        assertTrue(order.has("return_confirmed"));
        host.back();
        host.current(DetailsCarOrderActivity.class);
        // 超时两小时（日租价 128 的十分之一每小时）已算好，车东再填 30 元其他费用
        host.tap("ll_costof_clearing_txt");
        for (int i = 0; i < 100 && host.find("25.60") == null; i++) {
            host.waitFor(100);
        }
        assertTrue(host.find("25.60") instanceof android.widget.EditText);
        host.type("0.00", "30").tap("申请结算").tap("确定").waitFor(800);
        assertEquals("已申请结算，等待驾客确认账单", ShadowToast.getTextOfLatestToast());
        assertEquals(30, order.get("other_fee").getAsInt());
        assertEquals(1, order.get("sellte_status").getAsInt());
    }

    /** While the car is out the renter asks for one more day: agreeing moves the return time; 座驾监控 shows the boxed car. */
    @Test
    public void ownerAgreesToAnExtensionAndWatchesTheCar() {
        JsonObject delay = new JsonObject();
        delay.addProperty("status", 0);
        delay.addProperty("end", "2099-01-04 10:00");
        delay.addProperty("rent_time", "1天");
        delay.addProperty("fee", 128);
        order.add("delay", delay);
        handOver("using");
        assertEquals("等待还车", title());
        assertEquals(View.VISIBLE, host.find("Button_RenewalTrue").getVisibility());
        host.tap("同意").tap("确定").waitFor(800);
        assertEquals("已同意续租", ShadowToast.getTextOfLatestToast());
        assertEquals("2099-01-04 10:00", order.get("end").getAsString());
        host.tap("座驾监控");
        assertEquals("868120000005002", host.current(LocationActivity.class).getIntent().getStringExtra("imei"));
    }

    /** Before the renter takes the car the owner may give the order another of his cars, and only his own. */
    @Test
    public void ownerChangesTheCarBeforeHandOver() {
        JsonObject second = StubServer.state().getAsJsonArray("ownerCars").get(1).getAsJsonObject().deepCopy();
        second.addProperty("rent_id", "5003");
        second.addProperty("plate_no", "京B·P2003");
        StubServer.state().getAsJsonArray("ownerCars").add(second);
        handOver("paid");
        assertEquals("驾客取车", title());
        host.tap("check_car");
        host.current(CheckCarActivity.class);
        host.tap("保存");
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        host.type("modify_car_edit", "京A5D001").tap("保存").waitFor(800);
        assertEquals("您没有该车牌号的座驾", ShadowToast.getTextOfLatestToast());
        host.type("modify_car_edit", "京B·P2003").tap("保存").waitFor(800);
        assertEquals("已更换为 京B·P2003", ShadowToast.getTextOfLatestToast());
        assertEquals("京B·P2003", order.get("plate_no").getAsString());
    }
}
