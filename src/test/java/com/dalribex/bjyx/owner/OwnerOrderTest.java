package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.DetailsCarOrderActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.user.my.OwnerConfirmShortRentActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.my.ReservationManagement;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner's orders (J56) and answering a booking request (J54): the owner of 京B·P2002 is 13800000002. */
public class OwnerOrderTest extends AppTest {
    private JsonObject order;

    /** A renter (10001) has booked the owner's car for two days; the owner has not answered yet. */
    @Before
    public void booked() {
        order = StubServer.state().getAsJsonObject("dayOrders").getAsJsonObject("9001").deepCopy();
        order.addProperty("id", "9101");
        order.addProperty("car", "2002");
        order.addProperty("plate_no", "京B·P2002");
        order.addProperty("car_name", "大众帕萨特 2015款");
        order.addProperty("status", "submitted");
        StubServer.state().getAsJsonObject("dayOrders").add("9101", order);
    }

    /** My car → 待处理 → the order's steps → 车主确认, as the owner taps through them. */
    private void openRequest() {
        Login.logIn(host, "13800000002", "654321");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MineCarActivity.class).putExtra("rentId", "5002")).waitFor(800);
        assertEquals("1", ((TextView) host.find("daichuli_count")).getText().toString());
        host.tap("daichulis").waitFor(800);
        host.current(ReservationManagement.class);
        ListView list = (ListView) host.find("reservation_list");
        assertEquals("订单已提交，等待车主确认", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.all_car_status)).getText());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.waitFor(800);
        host.current(DetailsCarOrderActivity.class);
        host.tap("ll_owner_confirm_txt").waitFor(800);
        host.current(OwnerConfirmShortRentActivity.class);
    }

    private void tapInDialog(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, label).performClick();
        host.waitFor(800);
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void ownerAgreesToABookingRequest() {
        openRequest();
        host.tap("cd_confirm_btn_agree");
        tapInDialog("确定");
        assertEquals("已同意租车请求，等待租客支付押金", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", order.get("status").getAsString());
    }

    @Test
    public void ownerRefusesABookingRequest() {
        openRequest();
        host.tap("cd_confirm_btn_refuse").tap("powerful_prompt_ok").waitFor(800);
        assertEquals("已拒绝租车请求", ShadowToast.getTextOfLatestToast());
        assertEquals("cancelled", order.get("status").getAsString());
    }
}
