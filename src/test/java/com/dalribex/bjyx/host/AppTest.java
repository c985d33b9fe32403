package com.dalribex.bjyx.host;

import com.dalribex.stubserver.StubServer;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: the server replacement runs before the app's classes read their base URL, each test
 * starts from the seed data, and {@link #host} follows the app as a phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Host host;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void freshState() throws Exception {
        StubServer.reset();
        // 每个测试像一次新启动：上一个测试留下的页面不在页面栈里
        com.dalribex.sdk.view.activity.ActivityManager.finishAll();
        // 应用的静态单例（MY、ShareData、PerferenceUtil）也像新进程一样重新建立，不带上一个测试的状态
        for (String[] f : new String[][] {{"com.dalribex.bjyx.BJApplication", "MYIntance"},
                {"com.dalribex.sdk.BaseApplication", "shareData"}, {"com.dalribex.sdk.BaseApplication", "perferenceUtil"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // 防连点的上次点击时刻也回到新进程的 0：每个测试的时钟从头走，上个测试留下的时刻会挡住这次点击
        Field lastClick = Class.forName("com.dalribex.bjyx.util.FastClickUtils").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // FileProvider 记着的目录是上个测试的数据目录：新进程里没有这份缓存
        Field roots = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        host = new Host();
    }

    /** Screens of this test end here (their threads and timers stop as the app's destroy code says), not in the next test. */
    @After
    public void closeApp() {
        host.close();
    }
}
