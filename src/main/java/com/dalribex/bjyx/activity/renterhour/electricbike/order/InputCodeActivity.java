package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.volley.RequestParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.InputCodeCityAndBikesPfRoot;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.google.gson.Gson;

/**
 * 输入编号开锁（扫码租车页“输入编号”，/1/InputCodeActivity，须登录）：单车页（InputCodeBikeFragment，选平台后输入车辆编号）
 * 和汽车页（InputCodeCarFragment，选城市简称后输入车牌号）。两页共用平台和城市列表（tips/qrcode）。
 */
public class InputCodeActivity extends BaseActivity {

    TextView close;
    TextView my_new_bartitle;
    FrameLayout container;
    ImageView ivShouDianTong;
    TextView tvCar;
    View tvCarBorderBottom;
    TextView tvBike;
    View tvBikeBorderBottom;

    private InputCodeBikeFragment bikeFragment;
    private InputCodeCarFragment carFragment;
    private boolean isLightOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code, false);
        getCitiesAndBikePlatforms();
    }

    /**
     * 平台（单车编号前缀）和城市简称列表
     */
    private void getCitiesAndBikePlatforms() {
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "tips/qrcode?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
            @Override
            public void onSuccess(String res) {
                loadDialog.dismiss();
                InputCodeCityAndBikesPfRoot data = new Gson().fromJson(res, InputCodeCityAndBikesPfRoot.class);
                if (data == null || data.getData() == null) {
                    ToastUtil.showBottomtoast(InputCodeActivity.this, "服务器返回错误,请稍后再试！");
                    return;
                }
                bikeFragment = new InputCodeBikeFragment();
                bikeFragment.initData(data);
                carFragment = new InputCodeCarFragment();
                carFragment.initData(data);
                bindBikeClick();
            }

            @Override
            public void onFailure(Throwable error, String res) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(InputCodeActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    private void show(Fragment fragment, boolean isBike) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        tvBike.setSelected(isBike);
        tvCar.setSelected(!isBike);
        tvBikeBorderBottom.setVisibility(isBike ? View.VISIBLE : View.INVISIBLE);
        tvCarBorderBottom.setVisibility(isBike ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 手电筒（照亮车上的编号）
     */
    void bindHandLightClick() {
        isLightOn = !isLightOn;
        ivShouDianTong.setSelected(isLightOn);
    }

    void bindCloseClick() {
        ActivityManager.finishCurrent();
    }

    void bindCarClick() {
        show(carFragment, false);
    }

    void bindBikeClick() {
        show(bikeFragment, true);
    }
}
