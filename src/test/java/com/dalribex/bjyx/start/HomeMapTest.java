package com.dalribex.bjyx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.renterhour.ShizuGroupActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.usercenter.QuickLoginActivity;
import org.junit.Test;

/** Browse the home map and the nearby stations list (a picked station moves the map), from the app's start. */
public class HomeMapTest extends AppTest {

    private AMap home() {
        host.launch().tap("welcome_enter").current(MainActivity.class);
        host.waitFor(2000);
        return ((MapView) host.find("map")).getMap();
    }

    @Test
    public void searchBarListsTheNearbyStationsNearestFirst() {
        AMap map = home();
        host.tap("map_zoomout2").tap("map_zoomout2").waitFor(1500);
        // 网点 marker 画在地图上
        assertTrue(map.getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof SiteInfo));
        host.tap("main_search_txt2").waitFor(1500);
        host.current(ShizuGroupActivity.class);
        TextView first = (TextView) host.find("car_list_title_top");
        assertEquals("王府井网点", first.getText().toString());
        assertNull("beyond 3 km", host.find("国贸网点"));
        host.tap("王府井网点").waitFor(1000);
        host.current(MainActivity.class);
        // 地图移到选中的网点，地址随之更新
        assertEquals(39.9087, map.getCameraPosition().target.latitude, 1e-6);
        assertTrue(((TextView) host.find("main_search_txt2")).getText().toString().contains("王府井"));
    }

    /** An e-bike's panel takes the screen's bottom, its reserve button under a finger; a finger on the map above it closes the panel. */
    @Test
    public void vehiclePanelLeavesTheMapTouchable() {
        home();
        host.tap("取消").tap("close");
        // a finger on the map before any marker: the map stays usable
        host.tap("100,320").waitFor(1500);
        Rect panel = new Rect(), reserve = new Rect();
        panel();
        host.find("detail_ebike_bottombar").getGlobalVisibleRect(panel);
        host.find("btn_item_shizu_right").getGlobalVisibleRect(reserve);
        host.tap("20," + (panel.top - 10));
        assertNull(host.find("detail_ebike_bottombar"));
        panel();
        // logged out: 预约用车 asks for the login first
        host.tap(reserve.centerX() + "," + reserve.centerY()).current(QuickLoginActivity.class);
    }

    private void panel() {
        host.marker(0);
        for (int i = 0; i < 100 && host.find("ll_hava_result") == null; i++) {
            host.waitFor(100);
        }
    }
}
