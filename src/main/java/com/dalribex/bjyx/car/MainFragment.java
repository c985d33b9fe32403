package com.dalribex.bjyx.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.fragment.BjFragment;
import com.dalribex.sdk.util.SystemUtil;

import java.util.Map;

/**
 * 日租车辆列表（日租、房车页面装载）：取车地点来自打开页面的参数，条件选车或搜索后来自 locationparams；
 * 列表、排序和筛选由 ListF 完成
 */
public class MainFragment extends BjFragment {
    /** 当前显示的列表，其他页面从这里读取取车地点 */
    public static MainFragment mainFclient;
    public static String adress = "";
    public static String city = "";
    public static String province = "";
    /** 搜索页选了新地点 */
    public static boolean isSearch = false;

    public String lat;
    public String lon;

    private ListF listF;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listF = new ListF(getActivity(), this);
        return listF.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainFclient = this;
        allParameters();
    }

    /**
     * 组织列表参数（位置、地址），刷新第一页
     */
    public void allParameters() {
        Bundle b = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        Map<String, String> params = BJApplication.getMYIntance().locationparams;
        if (params != null && params.get("lat") != null) {
            for (String key : new String[]{"lat", "lng", "adress", "city", "province"}) {
                b.putString(key, params.get(key));
            }
        }
        if (!SystemUtil.isNumeric(b.getString("lat")) || !SystemUtil.isNumeric(b.getString("lng"))) {
            b.putString("lat", BJApplication.getMYIntance().lat + "");
            b.putString("lng", BJApplication.getMYIntance().lon + "");
        }
        // 日租方式：列表按日租取车辆，点列表项进入车辆详情
        BJApplication.getMYIntance().buttonPosition = 0;
        lat = b.getString("lat");
        lon = b.getString("lng");
        adress = b.getString("adress", "");
        city = b.getString("city", "");
        province = b.getString("province", "");
        BJApplication.getMYIntance().isRsush = true;
        listF.setParameters(b);
    }

    /**
     * 下拉刷新：已过期的取还车时间不再作为条件，然后重新加载
     */
    public void initTakeAndReturnTime() {
        long takeTime = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", -1L);
        if (takeTime > 0 && takeTime * 1000 < System.currentTimeMillis()) {
            BJApplication.getMYIntance().clearTime2();
        }
        allParameters();
    }
}
