package com.dalribex.bjyx.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.carpool.CarPoolMainActivity;
import com.dalribex.bjyx.activity.carpool.PayActivity;
import com.dalribex.bjyx.activity.carpool.PayOwnerActivity;
import com.dalribex.bjyx.activity.carpool.RenterCarPoolDetailActivity;
import com.dalribex.bjyx.activity.drivetest.DetailsDTOrderActivity;
import com.dalribex.bjyx.activity.drivetest.DriveTestActivity;
import com.dalribex.bjyx.activity.drivetest.OwnerOrderActivity;
import com.dalribex.bjyx.activity.drivetest.OwnerOrderDetailActivity;
import com.dalribex.bjyx.activity.common.car.CarShopActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test drive and carpool against the server replacement (renter 10001, the 车行 owner 10009, request 801). */
public class CarpoolTest extends AppTest {

    /** From the phone's launcher to the home map, logged in; then the title's third tab and an entry of its quick panel. */
    private void quickPanel(int entry) {
        host.launch().tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        host.tap("mainRBtn_general").waitFor(300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry).performClick();
        host.settle().waitFor(800);
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private static JsonObject request801() {
        return StubServer.state().getAsJsonArray("drive_test_requests").get(0).getAsJsonObject();
    }

    private void openInvitation() {
        Login.logIn(host, "13800000009", "123456");
        // AppAssistantAdapter 14301：消息的 id 作 data_id
        host.start(new Intent(RuntimeEnvironment.getApplication(), OwnerOrderActivity.class).putExtra("data_id", "801")).waitFor(500);
    }

    /** Owner side: the 车行 owner (13800000009) opens the renter's request from its notice (code 14301) under 发现 → 消息 and accepts it in time. */
    @Test
    public void ownerAcceptsTestDrive() {
        host.launch().tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000009", "123456");
        host.tap("car_main_iv_change").tap("discoverLay").waitFor(800);
        ((ListView) host.find("listviewMessage")).setSelection(2);// 往下划到"消息"
        host.settle().tap("消息").waitFor(800).tap("详情").waitFor(500);
        host.current(OwnerOrderActivity.class);
        String info = text(R.id.owner_dt_info_txt);
        assertTrue(info, info.contains("大众 朗逸 京A·H2001") && info.contains("张**") && info.contains("请在"));
        host.tap("接受试驾").waitFor(500);
        assertEquals("已接受试驾，请按时到达上车地点", ShadowToast.getTextOfLatestToast());
        assertEquals("accepted", request801().get("status").getAsString());
    }

    /** Owner side: the 车行's orders list the accepted test drive; its owner starts it, then ends it and it waits for the renter's payment. */
    @Test
    public void ownerDrivesTheTestDrive() {
        request801().addProperty("status", "accepted");
        host.launch().tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000009", "123456");
        host.tap("car_main_iv_change").tap("ownerLay").waitFor(1000).current(CarShopActivity.class);
        host.tap("shop_item_txt_tongyi_view").waitFor(800).tap("大众 朗逸 试驾").waitFor(800);
        host.current(OwnerOrderDetailActivity.class);
        assertTrue(text(R.id.owner_dt_info_txt).startsWith("订单状态：已接单，待接驾"));
        host.tap("开始试驾").waitFor(800);
        assertEquals("driving", request801().get("status").getAsString());
        host.tap("结束试驾").waitFor(800);
        assertTrue(text(R.id.owner_dt_info_txt).startsWith("订单状态：待租客支付"));
        assertNull("owner_dt_agree_btn", host.find("owner_dt_agree_btn"));
    }

    /** Renter side: the dispatch counts down; the renter cancels it, and the owner can no longer accept it. */
    @Test
    public void renterCancelsDispatch() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), DetailsDTOrderActivity.class).putExtra("requestId", "801")).waitFor(1500);
        assertEquals("正在派单", text(R.id.titleOrderTxt));
        assertTrue(text(R.id.dt_time_tips), text(R.id.dt_time_tips).matches("09分5\\d秒"));
        assertTrue(text(R.id.dt_request_txt).contains("京A·H2001"));
        host.tap("cancelBtn");
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.okBtn).performClick();
        host.waitFor(500);
        assertEquals("试驾请求已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("cancelled", request801().get("status").getAsString());

        openInvitation();
        host.tap("接受试驾").waitFor(500);
        assertTrue(!host.find("接受试驾").isEnabled());
        assertEquals("cancelled", request801().get("status").getAsString());
    }
    /** Renter side: a request the owner has accepted shows the wait for pick-up, not the dispatch countdown. */
    @Test
    public void renterSeesOwnerAccepted() {
        request801().addProperty("status", "accepted");
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), DetailsDTOrderActivity.class).putExtra("requestId", "801")).waitFor(1500);
        assertEquals("订单详情", text(R.id.titleOrderTxt));
        assertEquals("车主已接单，请等待接驾", text(R.id.dt_state_txt));
    }
    private void tapCar(String carItemId) {
        for (int i = 0; i < host.markers().size(); i++) {
            if (carItemId.equals(host.markers().get(i).getObject())) {
                host.marker(i);
            }
        }
    }

    /** The quick panel's 试驾 opens the test-drive map; the tapped car's marker shows it below (with its plate on the button), and it is booked as an hourly order. */
    @Test
    public void bookTestDrive() {
        // 下单前服务器先看实名认证和押金：10001 像 10008 那样已认证、已交押金
        StubServer.state().getAsJsonObject("verifyUsers").add("10001", StubServer.state().getAsJsonObject("verifyUsers").get("10008"));
        StubServer.state().getAsJsonArray("payments").add(JsonParser.parseString("{\"businessCode\":\"deposit\",\"uid\":\"10001\",\"amount\":99}"));
        quickPanel(R.id.vie_shijia);
        host.current(DriveTestActivity.class);
        tapCar("3002");
        assertEquals("京A·H2002预约用车", text(R.id.item_shizu_right_btn));
        tapCar("3001");
        assertEquals("京A·H2001预约用车", text(R.id.item_shizu_right_btn));
        host.tap("item_shizu_right_btn").waitFor(500);
        dialogTap("确认用车");
        OrderDetailHourRentedActivity detail = host.current(OrderDetailHourRentedActivity.class);
        JsonObject order = StubServer.state().getAsJsonArray("hour_orders").get(StubServer.state().getAsJsonArray("hour_orders").size() - 1).getAsJsonObject();
        assertEquals("2001", order.get("car_id").getAsString());
        assertEquals("10001", order.get("uid").getAsString());
        assertEquals(order.get("id").getAsString(), detail.getIntent().getStringExtra("tradeId"));
    }

    private void dialogTap(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, label).performClick();
        host.settle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The quick panel's 拼驾 lists the drivers' trips of the city; the rider joins one with two seats (not before agreeing), then cancels. */
    @Test
    public void joinCarpool() {
        quickPanel(R.id.vie_pinjia);
        host.current(CarPoolMainActivity.class);
        ListView list = (ListView) host.find("carpool_list");
        assertEquals(1, list.getCount());
        host.tap("我是车主").waitFor(500);
        assertEquals("北京市东城区王府井大街1号 → 北京首都国际机场T3航站楼", text(android.R.id.text1));
        host.tap("我是乘客").waitFor(500);
        list = (ListView) host.find("carpool_list");
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle().waitFor(800);
        host.current(RenterCarPoolDetailActivity.class);
        assertEquals("北京市朝阳区望京SOHO", text(R.id.ride_avatar_info_begin_address_tv));
        host.tap("renter_detail_main_add_ll");
        host.tap("ride_done_btn").waitFor(800);// 未勾选协议：不下单
        assertEquals(0, StubServer.state().getAsJsonArray("carpool_orders").size());
        host.current(RenterCarPoolDetailActivity.class);
        ((CheckBox) host.find("agreeChb")).setChecked(true);
        host.tap("ride_done_btn").waitFor(800);
        JsonObject order = StubServer.state().getAsJsonArray("carpool_orders").get(0).getAsJsonObject();
        assertEquals("10001", order.get("renter_uid").getAsString());
        assertEquals(2, order.get("attach_num").getAsInt());
        assertEquals(1, StubServer.state().getAsJsonArray("carpools").get(0).getAsJsonObject().get("seats").getAsInt());
        assertEquals("订单详情", ((TextView) host.find("my_new_bartitle")).getText().toString());

        // 出发前可取消：座位还给行程
        host.tap("my_new_bartaction");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cancel_order_tv).performClick();
        host.waitFor(800);
        assertEquals("cancelled", order.get("status").getAsString());
        assertEquals(3, StubServer.state().getAsJsonArray("carpools").get(0).getAsJsonObject().get("seats").getAsInt());
        assertEquals(order.get("id").getAsString(), host.current(PayActivity.class).getIntent().getStringExtra("order_id"));
        assertTrue(text(R.id.carpool_pay_info_txt).startsWith("订单状态：订单已取消"));
        assertNull("carpool_pay_btn", host.find("carpool_pay_btn"));
    }

    /** After the driver confirmed arrival the rider pays the fare with coins (PayActivity, as the WeChat pay result opens it). */
    @Test
    public void riderPaysTheFare() {
        StubServer.state().getAsJsonArray("carpool_orders").add(JsonParser.parseString("{\"id\":\"7001\",\"carpool_id\":\"601\","
                + "\"renter_uid\":\"10001\",\"owner_uid\":\"10002\",\"attach_num\":1,\"price\":25,\"status\":\"arrived\"}"));
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("order_id", "7001")).waitFor(800);
        assertTrue(text(R.id.carpool_pay_info_txt).startsWith("订单状态：待支付"));
        host.tap("宝贝币支付25元").waitFor(800);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(R.id.carpool_pay_info_txt).startsWith("订单状态：已支付"));
        assertEquals(95, StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("coin").getAsInt());
    }

    private void pick(String listId, int row) {
        ListView list = (ListView) host.find(listId);
        list.performItemClick(list.getChildAt(row), row, row);
        host.settle().waitFor(800);
    }

    /** Driver side: a driver takes a rider's request (not before choosing the car), then confirms arrival. */
    @Test
    public void driveARider() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), CarPoolMainActivity.class)).waitFor(500);
        host.tap("我是车主").waitFor(500);
        pick("carpool_list", 0);
        assertEquals("北京市东城区王府井大街1号", text(R.id.ride_avatar_info_begin_address_tv));
        ((CheckBox) host.find("agreeChb")).setChecked(true);
        host.tap("ride_done_btn").waitFor(500);
        assertEquals("请选择车辆品牌车型", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.state().getAsJsonArray("carpool_orders").size());

        host.tap("ride_done_left_btn").waitFor(800);
        pick("list_two", 0);
        pick("list_two", 1);
        host.tap("ride_done_btn").waitFor(800);
        JsonObject order = StubServer.state().getAsJsonArray("carpool_orders").get(0).getAsJsonObject();
        assertEquals("10001", order.get("owner_uid").getAsString());
        assertEquals("10002", order.get("renter_uid").getAsString());
        host.tap("ride_drivering_tv").waitFor(800);
        assertEquals("arrived", order.get("status").getAsString());
        assertEquals(order.get("id").getAsString(), host.current(PayOwnerActivity.class).getIntent().getStringExtra("order_id"));
        String info = text(R.id.carpool_pay_info_txt);
        assertTrue(info, info.startsWith("订单状态：待支付") && info.contains("乘客：尾号0002") && info.contains("车型：宝马 3系") && info.endsWith("车费：￥60"));
        assertNull("carpool_pay_btn", host.find("carpool_pay_btn"));
    }
}
