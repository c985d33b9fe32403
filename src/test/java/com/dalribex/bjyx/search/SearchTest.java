package com.dalribex.bjyx.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.renterhour.SelectReturnCarLocationActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.model.SiteInfo;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search for a place or city (AMap search stand-in's place list), from the app's start. */
public class SearchTest extends AppTest {
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.waitFor(100);
        }
    }

    /** The index of a station's marker on the home map, -1 while none shows. */
    private int station() {
        for (int i = 0; i < host.markers().size(); i++) {
            if (host.markers().get(i).getObject() instanceof SiteInfo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * From the home map's hourly panel, whose return place is searched: a picked place brings its nearest station back to
     * the panel and is kept in the history once; a place the city lacks is not found; the history is cleared.
     */
    @Test
    public void pickedPlaceComesBackAndIsKeptOnce() {
        host.launch().tap("welcome_enter").current(MainActivity.class);
        Login.logIn(host);
        host.tap("map_zoomout2").tap("map_zoomout2");
        until(() -> station() >= 0);
        host.marker(station());
        until(() -> host.find("rentHourSearchFrLayout") != null);
        for (int i = 0; i < 2; i++) {
            host.tap("locationChangeBtn").current(SearchActivity.class);
            host.type("main_search_et", "国贸").tap("国贸").current(SelectReturnCarLocationActivity.class);
            until(() -> text("select_return_car_store_tv").startsWith("国贸网点"));
            host.tap("select_return_car_ok_btn").current(MainActivity.class);
        }
        until(() -> text("locationTxt2").contains("建国门外"));
        assertEquals("北京市朝阳区建国门外大街1号", text("locationTxt2"));
        host.tap("locationChangeBtn").current(SearchActivity.class);
        // one place and the "clear" row
        assertEquals(2, ((ListView) host.find("searchhistroylistview")).getAdapter().getCount());
        host.type("main_search_et", "西湖").waitFor(300);
        assertEquals("没有搜索到数据", ShadowToast.getTextOfLatestToast());
        host.tap("清除历史记录");
        assertNull(host.find("seatchistroy_lay"));
    }
}
