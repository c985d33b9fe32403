package com.dalribex.bjyx.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.renterday.FastMeetCarActivity;
import com.dalribex.bjyx.activity.renterhour.SelectReturnCarLocationActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.bjyx.util.FastClickUtils;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J15 search for a place or city (AMap search stand-in's place list), from the app's start. */
public class SearchTest extends AppTest {
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.waitFor(100);
        }
    }

    /** Robolectric starts its clock over in each test while the double-tap guard keeps the last tap's time. */
    @Before
    public void freshClickGuard() throws Exception {
        Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** J15: a picked place comes back to quick booking and is kept in the history once; another city finds its own places, or stands for its centre. */
    @Test
    public void pickedPlaceComesBackAndIsKeptOnce() {
        host.launch().tap("welcome_enter").current(MainActivity.class);
        Login.logIn(host, "13800000002", "654321");
        // no orders yet: my orders offers quick booking
        host.tap("myOrderTitle").tap("views_dingdan_guide_rent").current(FastMeetCarActivity.class);
        for (int i = 0; i < 2; i++) {
            host.waitFor(1000).tap("main_search_txt").current(SearchActivity.class);
            host.type("main_search_et", "国贸").tap("国贸").current(FastMeetCarActivity.class);
        }
        assertEquals("国贸", text("main_search_txt"));
        host.waitFor(1000).tap("main_search_txt").current(SearchActivity.class);
        // one place and the "clear" row
        assertEquals(2, ((ListView) host.find("searchhistroylistview")).getAdapter().getCount());
        host.type("main_search_et", "西湖").waitFor(300);
        assertEquals("没有搜索到数据", ShadowToast.getTextOfLatestToast());
        host.tap("main_re_city").tap("杭州").current(SearchActivity.class);
        assertEquals("杭州", text("main_re_city"));
        host.tap("清除历史记录");
        assertEquals(View.GONE, host.find("seatchistroy_lay").getVisibility());
        host.tap("西湖区龙井路1号").current(FastMeetCarActivity.class);
        assertEquals("西湖", text("main_search_txt"));
        // a city alone: back brings its centre
        host.waitFor(1000).tap("main_search_txt").current(SearchActivity.class);
        host.tap("main_re_city").tap("上海").current(SearchActivity.class);
        host.tap("main_back").current(FastMeetCarActivity.class);
        assertEquals("上海市中心", text("main_search_txt"));
    }

    /** The home map's hourly panel: the return stations around a searched place, the nearest taken back to the panel. */
    @Test
    public void returnStationNearASearchedPlace() {
        host.launch().tap("welcome_enter").current(MainActivity.class);
        Login.logIn(host);
        AMap map = ((MapView) host.find("map")).getMap();
        host.tap("map_zoomout2").tap("map_zoomout2");
        until(() -> map.getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof SiteInfo));
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof SiteInfo) {
                map.performMarkerClick(m);
                break;
            }
        }
        until(() -> host.find("rentHourSearchFrLayout").isShown());
        host.tap("locationChangeBtn").current(SearchActivity.class);
        host.type("main_search_et", "国贸").tap("国贸").current(SelectReturnCarLocationActivity.class);
        until(() -> text("select_return_car_store_tv").startsWith("国贸网点"));
        host.tap("select_return_car_ok_btn").current(MainActivity.class);
        until(() -> text("locationTxt2").contains("建国门外"));
        assertEquals("北京市朝阳区建国门外大街1号", text("locationTxt2"));
    }
}
