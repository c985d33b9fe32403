package com.dalribex.bjyx.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.activity.user.my.AllShareActivity;
import com.dalribex.bjyx.activity.user.my.InvitationActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Support jobs J44–J48 against the server replacement (seeded user 10001 and its day order 9001 DR209901019001). */
public class SupportTest extends AppTest {

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps the button with this text on the dialog the app shows last. */
    private void tapInDialog(String label) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        v.performClick();
        host.settle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** J45: invite a friend as a member (a wrong number and a member's number are refused), see and repeat the invitation. */
    @Test
    public void inviteAFriend() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), AllShareActivity.class));
        host.tap("vip").type("vip_invite_phone", "1390000").tap("vip_invite_btn");
        assertEquals("请输入正确的手机号", toast());
        host.type("vip_invite_phone", "13800000002").tap("vip_invite_btn").waitFor(500);
        assertEquals("该手机号已经是会员", toast());
        host.type("vip_invite_phone", "13900000077").tap("vip_invite_btn").waitFor(500);
        assertEquals("邀请已记录，请先安装微信客户端发送给好友", toast());
        JsonArray invites = StubServer.state().getAsJsonObject("vipInvites").getAsJsonArray("10001");
        assertEquals("13900000077", invites.get(1).getAsJsonObject().get("phone").getAsString());

        // 手机上装了微信：再次邀请经微信发出（分享服务不可用，发送失败），服务器记下第二次邀请
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        host.tap("邀请记录").waitFor(500);
        ListView list = (ListView) host.current(InvitationActivity.class).findViewById(com.dalribex.bjyx.R.id.invitation_lv);
        assertEquals(2, list.getCount());
        assertEquals("13900000077", ((TextView) list.getChildAt(0).findViewById(com.dalribex.bjyx.R.id.invitation_phone)).getText().toString());
        list.getChildAt(0).findViewById(com.dalribex.bjyx.R.id.invitation_again).performClick();
        tapInDialog("确认");
        host.waitFor(800);
        assertEquals(2, invites.get(1).getAsJsonObject().get("times").getAsInt());
        assertEquals("邀请发送失败", toast());
    }
}
