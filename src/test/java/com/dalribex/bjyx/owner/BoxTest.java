package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.user.my.DalribexBoxActivity;
import com.dalribex.bjyx.device.HistoryRouteA;
import com.dalribex.bjyx.device.LocationActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.my.HaveBoxElectronicKeyActivity;
import com.dalribex.stubserver.StubServer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** An owner applies for a car box (car 5001 has none); the owner of boxed car 5002 watches it and uses its key. */
public class BoxTest extends AppTest {
    /** Launch → log in → 车主入口 → the owner's one car → the given row. */
    private void myCar(String phone, String password, String row) {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, phone, password);
        host.tap("car_main_iv_change").tap("ownerLay").waitFor(1000).tap(row).waitFor(800);
    }

    /** The application page's form as the browser sends it: its hidden carid and uid, and the typed mobile. */
    private static String submit(String page, String mobile) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page.replace("InstallForm?", "ApplyInstallBox?mobile=" + mobile + "&")).openConnection();
        c.setRequestMethod("POST");
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void ownerAppliesForACarBox() throws Exception {
        myCar(Login.PHONE, Login.PASSWORD, "zuojiajiankongs");
        host.current(DalribexBoxActivity.class);
        host.waitFor(500).tap("call_shenqing");
        String page = host.current(UrlIntentDefaultActivity.class).getIntent().getStringExtra("url");
        assertTrue(submit(page, "1380000").contains("请输入正确的手机号"));
        assertTrue(submit(page, "13800000001").contains("预约成功"));
        host.back();
        host.current(DalribexBoxActivity.class);
        host.tap("已提交申请");
    }

    @Test
    public void ownerWatchesTheBoxedCarAndUnlocksItWithTheKey() {
        myCar("13800000002", "654321", "zuojiajiankongs");
        TextView info = host.current(LocationActivity.class).findViewById(R.id.infoText);
        for (int i = 0; i < 100 && info.getText().length() == 0; i++) {
            host.waitFor(100);
        }
        // 盒子的 GPS 位置换成地图坐标后落在国贸；回放的轨迹画完停在最后一个点
        assertTrue(info.getText().toString(), info.getText().toString().contains("建国门外大街"));
        host.tap("menuPlay").waitFor(800);
        MapView map = host.current(HistoryRouteA.class).findViewById(R.id.history_route_map);
        assertEquals(116.4546, map.getMap().getCameraPosition().target.longitude, 1e-6);
        host.back().tap("zuojia_dianziyaoshis").waitFor(800);
        View controls = host.current(HaveBoxElectronicKeyActivity.class).findViewById(R.id.lv_control_car);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        host.tap("SwitchButton").waitFor(800);
        assertEquals(View.VISIBLE, controls.getVisibility());
        host.tap("开锁").tap("确认").waitFor(800);
        assertTrue(host.find("操作成功！") != null);
        assertEquals("unlocked", StubServer.state().getAsJsonObject("carBoxes").getAsJsonObject("5002")
                .getAsJsonObject("boxplus").get("lock").getAsString());
    }
}
