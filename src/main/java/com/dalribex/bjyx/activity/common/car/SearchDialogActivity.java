package com.dalribex.bjyx.activity.common.car;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.SeekBarPressure;

import java.util.HashMap;

/**
 * 价格筛选：拖动滑块选日租价格区间，确定后写入列表条件 myparams 并返回
 */
public class SearchDialogActivity extends BaseActivity {
    String minimumPrice = "0";
    String maximumPrice = SeekBarPressure.NO_LIMIT;
    int smallKeduLow = 0;
    int smallKeduHigh = -1;

    private TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_dialog_price);
        initTitle();
        my_title.setText("价格");
        priceText = (TextView) findViewById(R.id.search_dialog_price_text);
        SeekBarPressure seek = (SeekBarPressure) findViewById(R.id.search_dialog_seek);
        seek.setOnSeekBarChangeListener(new PriceSeekListener(this));
        setPriceTextView();
        findViewById(R.id.search_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BJApplication.getMYIntance().myparams == null) {
                    BJApplication.getMYIntance().myparams = new HashMap<String, String>();
                }
                BJApplication.getMYIntance().myparams.put("minimumPrice", minimumPrice);
                BJApplication.getMYIntance().myparams.put("maximumPrice", maximumPrice);
                BJApplication.getMYIntance().myparams.put("MinPriceKedu", smallKeduLow + "");
                BJApplication.getMYIntance().myparams.put("MaxPriceKedu", smallKeduHigh + "");
                BJApplication.getMYIntance().isRsush = true;
                setResult(RESULT_OK);
                goBack();
            }
        });
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /** 显示所选的价格区间 */
    void setPriceTextView() {
        if (SeekBarPressure.NO_LIMIT.equals(maximumPrice)) {
            priceText.setText("0".equals(minimumPrice) ? "不限" : minimumPrice + "元以上/天");
        } else {
            priceText.setText("0".equals(minimumPrice) ? maximumPrice + "元以下/天" : minimumPrice + "-" + maximumPrice + "元/天");
        }
    }
}
