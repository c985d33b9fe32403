package com.dalribex.bjyx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dalribex.bjyx.config.ReceiverCfg;
import com.dalribex.bjyx.fragment.IndexPageController;
import com.dalribex.bjyx.fragment.MainFragment;
import com.dalribex.bjyx.fragment.SideBarFragment;
import com.dalribex.bjyx.interf.GoBackListener;
import com.dalribex.bjyx.interf.HiddenPaneListenerUser;
import com.dalribex.bjyx.interf.IOnFocusListenable;
import com.dalribex.bjyx.util.UpdateHelper;
import com.dalribex.sdk.view.fragment.OnFragmentResultListener;

/**
 * 首页：抽屉布局，内容是地图首页 fragment.MainFragment，左侧滑出侧边栏 fragment.SideBarFragment（都在 activity_main 中声明）
 */
public class MainActivity extends BaseActivity implements MainFragment.DrawerLayoutListener {

    /** 当前的首页，设置页检查更新、返回时关闭首页用 */
    public static MainActivity instance;

    /** 最近一次 "action" 广播的 position；侧边栏在 10 时不用缓存，重新拉取会员信息 */
    public static int BROADCASTACTION = -1;

    /** 刚退出登录：侧边栏不再拉取会员信息 */
    public static boolean mLogout = false;

    /** 地图首页登记的隐藏面板动作，侧边栏打开时执行 */
    public static HiddenPaneListenerUser toastListenerUser = new HiddenPaneListenerUser();

    public DrawerLayout mDrawerLayout;

    private Fragment mainFragment;
    private Fragment sideBarFragment;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BROADCASTACTION = intent.getIntExtra("position", -1);
            mLogout = intent.getBooleanExtra("logout", false);
            // 登录、退出登录后侧边栏按新的登录状态刷新
            ((SideBarFragment) sideBarFragment).isLogin();
            // 时租网点列表选中网点：首页切到该网点的车辆，回到首页时不移回定位点
            if (BROADCASTACTION == 11) {
                IndexPageController.notExecuteOnResume = true;
                ((MainFragment) mainFragment).toShiZhuGroup(intent.getStringExtra("groupId"));
            }
        }
    };

    /** 要求首页切换的 "INDEX_PAGE_VIEW_STATE_AND_JUMP" 广播（登录、广告、时租筛选）：4 登录后刷新侧边栏，11 时租网点的车辆，12 切到时租，13 切到日租 */
    private final BroadcastReceiver jumpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("position", -1);
            if (position == 4) {
                ((SideBarFragment) sideBarFragment).isLogin();
            } else if (position == 11) {
                ((MainFragment) mainFragment).toShiZhuGroup(intent.getStringExtra("groupId"));
            } else if (position == 12 || position == 13) {
                BJApplication.getMYIntance().buttonPosition = position == 12 ? 1 : 0;
                ((MainFragment) mainFragment).mMapF.setDefaultBtn();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        sideBarFragment = getSupportFragmentManager().findFragmentById(R.id.sidebar_fragment);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // 侧边栏打开时收起地图上的面板
                toastListenerUser.useToastListener();
                // 每次打开都按登录状态刷新侧边栏
                ((SideBarFragment) sideBarFragment).isLogin();
            }
        });
        // 登录、退出登录等页面发出的 "action" 广播
        registerReceiver(actionReceiver, new IntentFilter("action"));
        registerReceiver(jumpReceiver, new IntentFilter("INDEX_PAGE_VIEW_STATE_AND_JUMP"));
        // 启动时静默检查新版本
        updateApk(this, "0");
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * 回到首页时的快捷入口：已登录时查一次进行中的订单，有则提示进入
     */
    @Override
    public void showKuaijie(Context mContext) {
        if (BJApplication.getShareData().isLogin) {
            ((MainFragment) mainFragment).mMapF.GetProcessingOrder();
        }
    }

    /**
     * 首页的面板打开时禁止滑出侧边栏
     */
    public void setSlidingEnable(boolean enable) {
        mDrawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 检查新版本；flage 为 "1" 时（设置页）已是最新版本也提示
     */
    public void updateApk(Context context, String flage) {
        UpdateHelper.updateApk(context, flage);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mainFragment instanceof IOnFocusListenable) {
            ((IOnFocusListenable) mainFragment).onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 首页时租面板（RenterHourDetailViewController）改选的还车网点：交给地图首页的面板
        if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {
            sendBroadcast(new Intent(ReceiverCfg.RefershMap).putExtras(data));
            return;
        }
        // fragment 发起的请求，请求码高 16 位是 fragment 的序号：交给地图首页；侧边栏经本页发起的交给侧边栏
        Fragment target = (requestCode >> 16) != 0 ? mainFragment : sideBarFragment;
        if (target instanceof OnFragmentResultListener) {
            ((OnFragmentResultListener) target).OnFragmentResult(requestCode & 0xffff, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (!(mainFragment instanceof GoBackListener) || !((GoBackListener) mainFragment).goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(actionReceiver);
        unregisterReceiver(jumpReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
