package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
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
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner's orders and answering a booking request: the owner of 京B·P2002 is 13800000002; the seed's
 * renter 10008 asked for 9201 and asks to cancel the paid 9202.
 */
public class OwnerOrderTest extends AppTest {
    private static JsonObject order(String id) {
        return StubServer.state().getAsJsonObject("dayOrders").getAsJsonObject(id);
    }

    /** Launch → log in → 车主入口 (my car: its orders and calendar) → the tab → the list's first order → 车主确认. */
    private void openRequest(String tab) {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000002", "654321");
        host.tap("car_main_iv_change").tap("ownerLay").waitFor(1000).current(MineCarActivity.class);
        assertEquals("1", ((TextView) host.find("daichuli_count")).getText().toString());
        assertEquals("4个订单进行中", ((TextView) host.find("result")).getText().toString());
        // 今天在用车中的订单 9204 的租期里
        GridView days = (GridView) host.find("car_detail_msgGridview");
        assertEquals("已租", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.my_date_status)).getText());
        host.tap(tab).waitFor(800);
        host.current(ReservationManagement.class);
        ListView list = (ListView) host.find("reservation_list");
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
        openRequest("daichulis");
        host.tap("cd_confirm_btn_agree");
        tapInDialog("确定");
        assertEquals("已同意租车请求，等待租客支付押金", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", order("9201").get("status").getAsString());
    }

    @Test
    public void ownerRefusesABookingRequest() {
        openRequest("daichulis");
        host.tap("cd_confirm_btn_refuse").tap("powerful_prompt_ok").waitFor(800);
        assertEquals("已拒绝租车请求", ShadowToast.getTextOfLatestToast());
        assertEquals("cancelled", order("9201").get("status").getAsString());
    }

    /** The renter asks to cancel a paid order: agreeing cancels it. */
    @Test
    public void ownerAgreesToARentersCancellation() {
        openRequest("jinxinzhongs");
        host.tap("同意取消");
        tapInDialog("确定");
        assertEquals("您已同意取消订单，违约金已计入余额", ((TextView) host.find("result_order_cancel_detail_tv")).getText().toString());
        assertEquals("cancelled", order("9202").get("status").getAsString());
    }
}
