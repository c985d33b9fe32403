package com.dalribex.bjyx.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.carpool.CarPoolMainActivity;
import com.dalribex.bjyx.activity.carpool.RenterCarPoolDetailActivity;
import com.dalribex.bjyx.activity.drivetest.DetailsDTOrderActivity;
import com.dalribex.bjyx.activity.drivetest.DriveTestActivity;
import com.dalribex.bjyx.activity.drivetest.OwnerOrderActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test drive (J35) and carpool (J36) against the server replacement (renter 10001, owner 10002, request 801). */
public class CarpoolTest extends AppTest {

    /** From the phone's launcher to the home map, logged in; then the title's third tab and an entry of its quick panel. */
    private void quickPanel(int entry) {
        host.launch().tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        host.tap("mainRBtn_general").waitFor(300);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry).performClick();
        host.settle().waitFor(800);
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private static String request801() {
        return StubServer.state().getAsJsonArray("drive_test_requests").get(0).getAsJsonObject().get("status").getAsString();
    }

    private void openInvitation() {
        // AppAssistantAdapter 14301：消息的 id 作 data_id
        host.start(new Intent(RuntimeEnvironment.getApplication(), OwnerOrderActivity.class).putExtra("data_id", "801")).waitFor(500);
    }

    /** J35 owner side: the owner sees the renter's request and accepts it within the dispatch time. */
    @Test
    public void ownerAcceptsTestDrive() {
        Login.logIn(host, "13800000002", "654321");
        openInvitation();
        String info = text(R.id.owner_dt_info_txt);
        assertTrue(info, info.contains("大众 朗逸 京A·H2001") && info.contains("张**") && info.contains("请在"));
        host.tap("接受试驾").waitFor(500);
        assertEquals("已接受试驾，请按时到达上车地点", ShadowToast.getTextOfLatestToast());
        assertEquals("accepted", request801());
    }

    /** J35 renter side: the dispatch counts down; the renter cancels it, and the owner can no longer accept it. */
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
        assertEquals("cancelled", request801());

        Login.logIn(host, "13800000002", "654321");
        openInvitation();
        host.tap("接受试驾").waitFor(500);
        assertEquals("该邀请已失效", ShadowToast.getTextOfLatestToast());
        assertEquals("cancelled", request801());
    }
    /** J35: the quick panel's 试驾 opens the test-drive map; a car's marker shows it below, and it is booked as an hourly order. */
    @Test
    public void bookTestDrive() {
        // 下单前服务器先看实名认证和押金：10001 像 10003 那样已认证、已交押金
        StubServer.state().getAsJsonObject("verifyUsers").add("10001", StubServer.state().getAsJsonObject("verifyUsers").get("10003"));
        StubServer.state().getAsJsonArray("payments").add(com.google.gson.JsonParser.parseString("{\"businessCode\":\"deposit\",\"uid\":\"10001\",\"amount\":99}"));
        quickPanel(R.id.vie_shijia);
        host.current(DriveTestActivity.class);
        MapView map = (MapView) host.find("drive_test_map");
        Marker car = null;
        for (Marker m : map.getMap().getMapScreenMarkers()) {
            car = "3002".equals(m.getObject()) ? m : car;
        }
        map.getMap().performMarkerClick(car);
        host.settle();
        assertEquals("京A·H2002预约用车", text(R.id.item_shizu_right_btn));
        host.tap("item_shizu_right_btn").waitFor(500);
        dialogTap("确认用车");
        host.waitFor(800);
        JsonObject order = StubServer.state().getAsJsonArray("hour_orders").get(StubServer.state().getAsJsonArray("hour_orders").size() - 1).getAsJsonObject();
        assertEquals("2002", order.get("car_id").getAsString());
        assertEquals("10001", order.get("uid").getAsString());
        assertEquals(order.get("id").getAsString(), host.current().getIntent().getStringExtra("tradeId"));
    }

    private void dialogTap(String label) {
        android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, label).performClick();
        host.settle();
    }

    private static android.view.View find(android.view.View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** J36: the quick panel's 拼驾 lists the drivers' trips of the city; the rider joins one with two seats, then cancels. */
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
        ((CheckBox) host.find("agreeChb")).setChecked(true);
        host.tap("ride_done_btn").waitFor(800);
        JsonObject order = StubServer.state().getAsJsonArray("carpool_orders").get(0).getAsJsonObject();
        assertEquals("10001", order.get("renter_uid").getAsString());
        assertEquals(2, order.get("attach_num").getAsInt());
        assertEquals(1, StubServer.state().getAsJsonArray("carpools").get(0).getAsJsonObject().get("seats").getAsInt());
        assertEquals("订单详情", ((TextView) host.find("my_new_bartitle")).getText().toString());

        // 出发前可取消：座位还给行程
        host.tap("my_new_bartaction");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cancel_order_tv).performClick();
        host.waitFor(800);
        assertEquals("cancelled", order.get("status").getAsString());
        assertEquals(3, StubServer.state().getAsJsonArray("carpools").get(0).getAsJsonObject().get("seats").getAsInt());
        assertEquals(order.get("id").getAsString(), host.current().getIntent().getStringExtra("order_id"));
    }

    private void pick(String listId, int row) {
        ListView list = (ListView) host.find(listId);
        list.performItemClick(list.getChildAt(row), row, row);
        host.settle().waitFor(800);
    }

    /** J36 driver side: a driver takes a rider's request (not before choosing the car), then confirms arrival. */
    @Test
    public void driveARider() {
        StubServer.state().getAsJsonArray("carpools").get(2).getAsJsonObject().addProperty("begin_time", "2020-01-22 07:00");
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
        assertEquals(order.get("id").getAsString(), host.current().getIntent().getStringExtra("order_id"));
    }
}
