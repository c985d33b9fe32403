package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.view.View;

/**
 * 骑行区域（合作平台的电单车）：只画出运营区域和停车点，没有目的地搜索和还车方式提示。
 */
public class RidingRangeNotMeBikeActivity extends RidingRangeActivity {

    @Override
    void initSearch() {
        tvTip.setText("请在运营区域内骑行和还车");
        findViewById(com.dalribex.bjyx.R.id.tv_riding_range_search).setVisibility(View.GONE);
    }

    @Override
    void unregisterSearch() {
    }
}
