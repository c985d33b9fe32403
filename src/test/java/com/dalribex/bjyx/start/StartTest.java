package com.dalribex.bjyx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.login.SplashActivity;
import com.dalribex.bjyx.activity.login.WelcomeActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.model.VehicleInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch: launcher → splash (permissions, start-up config) → welcome → home map with the side menu. */
public class StartTest extends AppTest {

    /** The plates of the vehicles the home map shows, once it has drawn the number expected (or after 5 s). */
    private List<String> plates(int expected) {
        List<String> plates = new ArrayList<>();
        for (int i = 0; i < 50 && plates.size() < expected; i++) {
            host.waitFor(100);
            plates.clear();
            for (Marker m : ((MapView) host.find("map")).getMap().getMapScreenMarkers()) {
                if (m.getObject() instanceof VehicleInfo) {
                    plates.add(((VehicleInfo) m.getObject()).getImei());
                }
            }
        }
        return plates;
    }

    @Test
    public void launcherReachesTheHomeMapWithTheVehiclesAround() {
        // the splash screen moves on once the server has answered its start-up config
        host.launch().current(WelcomeActivity.class);
        host.tap("welcome_enter");
        host.current(MainActivity.class);
        List<String> plates = plates(3);
        // the e-bikes within the search radius of the default location, not the one across town
        assertTrue(plates.toString(), plates.containsAll(List.of("京B·E7001", "京B·E7002", "京B·E7003")));
        assertFalse(plates.contains("京B·E7004"));

        host.tap("car_main_iv_change").waitFor(500);
        assertTrue(host.current(MainActivity.class).mDrawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void refusedPermissionLeavesTheApp() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        host.current(SplashActivity.class).onRequestPermissionsResult(1,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        host.settle();
        assertEquals("请授予定位权限", ShadowToast.getTextOfLatestToast());
        assertNull(host.current());
    }
}
