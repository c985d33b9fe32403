package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dalribex.bjyx.activity.common.car.DetailsCarOrderActivity;
import com.dalribex.bjyx.activity.common.car.RentMgrActivity;
import com.dalribex.bjyx.car.ReservationCostClearStore;
import com.dalribex.bjyx.device.LocationActivity;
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
        order.addProperty("plate_no", "京B·P2002");
        order.addProperty("rent_type", 3);
        order.addProperty("status", "returned");
        order.addProperty("return_time", order.get("end").getAsString().replace("10:00", "12:00"));
        StubServer.state().getAsJsonObject("dayOrders").add("9102", order);
    }

    /** Waits for the screen's title (text null) or for a view showing the text. */
    private void waitForText(String text) {
        for (int i = 0; i < 100 && (text == null ? title().isEmpty() : host.find(text) == null); i++) {
            host.waitFor(100);
        }
    }

    private String title() {
        return ((TextView) host.find("my_new_bartitle")).getText().toString();
    }

    private void applySettlement() {
        host.tap("ll_costof_clearing_txt");
        host.current(ReservationCostClearStore.class);
        ShadowToast.reset();
        host.tap("申请结算").tap("确定");
        waitForToast();
    }

    private void waitForToast() {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            host.waitFor(100);
        }
    }

    @Test
    public void ownerConfirmsTheReturnAndAppliesForSettlement() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000002", "654321");
        host.tap("ownerLay").waitFor(1000).tap("jinxinzhongs").waitFor(800).tap("已还车，请确认结算").waitFor(800);
        host.current(DetailsCarOrderActivity.class);
        applySettlement();
        assertEquals("请先确认还车", ShadowToast.getTextOfLatestToast());
        host.back().tap("ll_rent_start_txt");
        host.current(RentMgrActivity.class);
        waitForText(null);
        assertEquals("确认还车", title());
        host.tap("call_carowner").tap("我已确认");
        for (int i = 0; i < 100 && !order.has("return_confirmed"); i++) {
            host.waitFor(100);
        }
        assertTrue(order.has("return_confirmed"));
        host.back().tap("ll_costof_clearing_txt");
        // 超时两小时按日租价 128 的十分之一每小时已算好，车东再填 30 元其他费用
        waitForText("25.60");
        ShadowToast.reset();
        host.type("0.00", "30").tap("申请结算").tap("确定");
        waitForToast();
        assertEquals("已申请结算，等待驾客确认账单", ShadowToast.getTextOfLatestToast());
        assertEquals(30, order.get("other_fee").getAsInt());
    }

    /** While the car is out the renter asks for one more day: agreeing moves the return time; 座驾监控 shows the boxed car. */
    @Test
    public void ownerAgreesToAnExtensionAndWatchesTheCar() {
        JsonObject delay = new JsonObject();
        delay.addProperty("status", 0);
        delay.addProperty("end", "2099-01-04 10:00");
        order.add("delay", delay);
        order.addProperty("status", "using");
        Login.logIn(host, "13800000002", "654321");
        // 订单页“租车开始”一行打开的交车管理
        host.start(new Intent(RuntimeEnvironment.getApplication(), RentMgrActivity.class).putExtra("orderId", "9102").putExtra("isCheDong", true));
        waitForText(null);
        assertEquals("等待还车", title());
        assertEquals(View.VISIBLE, host.find("Button_RenewalTrue").getVisibility());
        host.tap("同意").tap("确定").waitFor(800);
        assertEquals("2099-01-04 10:00", order.get("end").getAsString());
        host.tap("座驾监控");
        assertEquals("868120000005002", host.current(LocationActivity.class).getIntent().getStringExtra("imei"));
    }
}
