package com.dalribex.bjyx.activity.renterday;

import android.os.Bundle;

import com.dalribex.bjyx.BJApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 房车列表：首页快捷入口“房车”和广告进入，与日租列表相同，条件中车辆类别 sortId 为房车
 */
public class RenterDayRVActivity extends RenterDayMainActivity {
    /** 车辆类别：房车 */
    public static final String RV_SORT_ID = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (BJApplication.getMYIntance().myparams == null) {
            BJApplication.getMYIntance().myparams = new HashMap<String, String>();
        }
        Map<String, String> params = BJApplication.getMYIntance().myparams;
        params.put("sortId", RV_SORT_ID);
        // 列表只在有价格条件时带上条件：没选过价格就从0元起
        if (params.get("minimumPrice") == null) {
            params.put("minimumPrice", "0");
            params.put("MinPriceKedu", "0");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        return "房车";
    }

    @Override
    protected void onDestroy() {
        BJApplication.getMYIntance().myparams.remove("sortId");
        super.onDestroy();
    }
}
