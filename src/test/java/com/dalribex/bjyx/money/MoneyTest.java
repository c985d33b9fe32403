package com.dalribex.bjyx.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.activity.common.publish.CouponsNewActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.MoneyApi;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Orders and money (J37–J41) against the server replacement, and the rules they rest on. */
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
        ListView list = (ListView) host.find(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.waitFor(500);
    }

    /** J41: add a coupon by its code; an empty field and an unknown code are refused. */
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

    /** J41: a coupon is applied to an order from its confirm screen; an expired one is refused. */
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
        assertEquals(10.0, MoneyApi.couponFee("9901", 80), 0.001);
    }
}
