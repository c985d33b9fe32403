package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.user.my.DalribexBoxActivity;
import com.dalribex.bjyx.device.HistoryRouteA;
import com.dalribex.bjyx.device.LocationActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.my.HaveBoxElectronicKeyActivity;
import com.dalribex.stubserver.StubServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** J58: an owner applies for a car box (car 5001 has none) and watches a boxed car (5002) on the map. */
public class BoxTest extends AppTest {
    /** Launch → log in → 车主入口 → 座驾监控 of the owner's one car. */
    private void monitor(String phone, String password) {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, phone, password);
        host.tap("ownerLay").waitFor(1000);
        host.current(MineCarActivity.class);
        host.tap("zuojiajiankongs").waitFor(800);
    }

    /** Fills in and sends the application page's form as the phone's browser does; returns the page it answers. */
    private static String submit(String page, String mobile) throws Exception {
        String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        action.find();
        StringBuilder form = new StringBuilder("name=%E5%BC%A0%E4%B8%89&mobile=" + mobile);
        for (Matcher m = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html); m.find(); ) {
            form.append('&').append(m.group(1)).append('=').append(m.group(2));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(page), action.group(1)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void ownerAppliesForACarBox() throws Exception {
        monitor(Login.PHONE, Login.PASSWORD);
        host.current(DalribexBoxActivity.class);
        host.waitFor(500).tap("call_shenqing");
        String page = host.current(UrlIntentDefaultActivity.class).getIntent().getStringExtra("url");
        assertTrue(submit(page, "1380000").contains("请输入正确的手机号"));
        assertTrue(submit(page, "13800000001").contains("预约成功"));
        host.back();
        host.current(DalribexBoxActivity.class);
        host.tap("已提交申请");
        assertEquals("13800000001", StubServer.state().getAsJsonObject("boxApplications")
                .getAsJsonObject("301163").get("mobile").getAsString());
    }

    @Test
    public void ownerWatchesTheBoxedCarAndItsTrack() {
        monitor("13800000002", "654321");
        LocationActivity location = host.current(LocationActivity.class);
        TextView info = location.findViewById(com.dalribex.bjyx.R.id.infoText);
        for (int i = 0; i < 100 && info.getText().length() == 0; i++) {
            host.waitFor(100);
        }
        // 盒子的 GPS 位置换成地图坐标后落在国贸
        assertTrue(info.getText().toString(), info.getText().toString().contains("建国门外大街"));
        host.tap("menuPlay").waitFor(800);
        MapView map = host.current(HistoryRouteA.class).findViewById(com.dalribex.bjyx.R.id.history_route_map);
        // 轨迹画好后地图停在最后一个点
        assertEquals(116.4546, map.getMap().getCameraPosition().target.longitude, 1e-6);
    }

    /** 电子钥匙 of the boxed car: the controls show once the owner authorizes the key; then it unlocks the car. */
    @Test
    public void ownerAuthorizesTheElectronicKeyAndUnlocks() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000002", "654321");
        host.tap("ownerLay").waitFor(1000);
        host.current(MineCarActivity.class);
        host.tap("zuojia_dianziyaoshis").waitFor(800);
        HaveBoxElectronicKeyActivity key = host.current(HaveBoxElectronicKeyActivity.class);
        assertEquals(View.INVISIBLE, key.findViewById(com.dalribex.bjyx.R.id.lv_control_car).getVisibility());
        host.tap("SwitchButton").waitFor(800);
        assertEquals(View.VISIBLE, key.findViewById(com.dalribex.bjyx.R.id.lv_control_car).getVisibility());
        host.tap("开锁").tap("确认").waitFor(800);
        assertTrue(host.find("操作成功！") != null);
        assertEquals("unlocked", StubServer.state().getAsJsonObject("carBoxes").getAsJsonObject("5002")
                .getAsJsonObject("boxplus").get("lock").getAsString());
    }
}
