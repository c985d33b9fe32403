package com.dalribex.bjyx;

import android.os.HandlerThread;
import android.os.Looper;

import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.model.PirceRentHourlyParams;
import com.dalribex.bjyx.model.PublishCarParams;
import com.dalribex.bjyx.model.SearchCorpResult;
import com.dalribex.bjyx.util.MY;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.bean.User;
import com.dalribex.sdk.httprequest.RequestManager;
import com.dalribex.sdk.route.RouteManager;

import java.util.List;

/**
 * 应用的 Application：全局共用的状态（用户、MY、发布车辆参数等）和启动时的初始化。
 */
public class BJApplication extends BaseApplication {

    private static BJApplication instance = null;

    private static MY MYIntance = null;

    private static HandlerThread looperThread = null;

    /** 发布车辆各步骤共用的参数 */
    public static PublishCarParams publishCarParams = new PublishCarParams();

    /** 时租价格设置页读入的价格 */
    public static PirceRentHourlyParams pirceRentHourlyParams = new PirceRentHourlyParams();

    /** 时租筛选用的企业列表，为 null 时不显示 */
    public static List<SearchCorpResult> CorpList = null;

    /** 车辆列表是否正在下拉刷新 */
    public static boolean isRefreshList = false;

    /** 支付结果页用的订单号和支付入口 */
    public String orderId;
    public int indexPay;

    /** 城市列表的缓存 (json) */
    public String CITY_JSON;

    public boolean isShowKuaijieByMainA = false;

    /** 车辆列表已加载的各页 */
    private List<CarList> carListPage;

    public static BJApplication getInstance() {
        return instance;
    }

    public static MY getMYIntance() {
        if (MYIntance == null) {
            MYIntance = new MY();
        }
        return MYIntance;
    }

    /**
     * 旧接口的网络请求：get/post/put/getImg/postJSONToJavaInterface
     */
    public static RequestManager getHttpClientProcessor() {
        return AppContext.getInstance().getRequestManager();
    }

    /**
     * 后台线程的 Looper，阻塞的请求放在上面执行
     */
    public static synchronized Looper getLooperIntance() {
        if (looperThread == null) {
            looperThread = new HandlerThread("BJApplication");
            looperThread.start();
        }
        return looperThread.getLooper();
    }

    public List<CarList> getCarListPage() {
        return carListPage;
    }

    public void setCarListPage(List<CarList> carListPage) {
        this.carListPage = carListPage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 用户信息从 SharedPreferences 读入；两处登录状态从它开始，登录(setLogin)和退出(clearLogin)时跟着它
        mUser = new User(this) {
            @Override
            public void setLogin(boolean isLogin) {
                super.setLogin(isLogin);
                getShareData().isLogin = getMYIntance().isLogin = isLogin;
            }

            @Override
            public void clearLogin() {
                super.clearLogin();
                getShareData().isLogin = getMYIntance().isLogin = false;
            }
        };
        getShareData().isLogin = getMYIntance().isLogin = mUser.isLogin();
        // 屏幕宽高（MY 里的 480x800 只是默认值）
        getMYIntance().widthPixels = getResources().getDisplayMetrics().widthPixels;
        getMYIntance().heightPixels = getResources().getDisplayMetrics().heightPixels;
        // 路由表 route.RouteConfirguation_*
        RouteManager.init();
        // 图片加载
        AppContext.getInstance().init();
    }
}
