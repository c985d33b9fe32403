package com.dalribex.bjyx.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.drivetest.DetailsDTOrderActivity;
import com.dalribex.bjyx.activity.drivetest.OwnerOrderActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.StubServer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test drive (J35) and carpool (J36) against the server replacement (renter 10001, owner 10002, request 801). */
public class CarpoolTest extends AppTest {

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
}
