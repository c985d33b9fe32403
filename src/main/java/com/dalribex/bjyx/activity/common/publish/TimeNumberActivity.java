/*
 * Shows a two-wheel hour and minute picker and presets both wheels from the "TEXTTIME" extra. The
 * hour wheel uses a list passed as the "list" extra or, if none is passed, 24 generated
 * zero-padded hours. The minute wheel uses ten- or fifteen-minute steps, depending on the
 * "fromtype" extra. Both presets map a two-character slice of TEXTTIME to a wheel index through
 * the string returnIndex, which falls back to index 0. Two further helpers map a numeric minute
 * onto an index in a string array by rounding up.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.view.wheel.AbWheelView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.AbStringWheelAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.sdk.util.SystemUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择页（时、分）
 */
public class TimeNumberActivity extends BaseActivity {
    /**
     * mWheelView1 shows hours and mWheelView2 shows minutes; both are bound in the init methods,
     * so they stay null until onCreate runs them.
     */
    AbWheelView mWheelView1, mWheelView2;
    List<ProviceClass> list = new ArrayList<ProviceClass>();
    /**
     * Minute entries are appended by initWheelData2 and are never cleared here.
     */
    List<ProviceClass> LetterList = new ArrayList<ProviceClass>();
    private LinearLayout layoutContent;
    private RelativeLayout allBack;

    private int type;

    private AbStringWheelAdapter adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_choose_two);
        allBack = (RelativeLayout) findViewById(R.id.timer_layout_allback);
        // This is an unchecked cast of the serializable extra; a missing extra keeps the empty
        // default list.
        List<ProviceClass> passedList = (List<ProviceClass>) getIntent().getSerializableExtra("list");
        if (passedList != null) {
            list = passedList;
        }
        type = getIntent().getIntExtra("type", 0);
        allBack.setOnClickListener(new CloseClickListener(this));
        layoutContent = (LinearLayout) findViewById(R.id.timer_layout_content);
        // 拦截内容区域的点击，避免触发外层的关闭
        layoutContent.setOnClickListener(new EmptyClickListener(this));
        Button okBtn = (Button) findViewById(R.id.okBtn);
        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        okBtn.setOnClickListener(new ConfirmClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        // Both wheels are initialised after setContentView, because they look up their views and
        // read the intent extras.
        initWheelData1();
        initWheelData2();
    }

    //初始化滚轮小时数据
    public void initWheelData1() {
        // Hours are generated only when no non-empty list was passed, so a passed list takes
        // priority.
        if (list.size()==0) {
            for (int i = 0; i < 24; i++) {
                ProviceClass classfication = new ProviceClass();
                String time;
                // Padding keeps entries two characters wide, e.g. 7 becomes "07", so they can
                // match the two-character slice taken from TEXTTIME.
                if (i < 10) {
                    time = "0" + i;
                } else {
                    time = i + "";
                }
                classfication.setShort_name(time);
                list.add(classfication);
            }
        }
        mWheelView1 = (AbWheelView) findViewById(R.id.wheelView1);
        mWheelView1.setAdapter(new AbStringWheelAdapter(list));
        mWheelView1.setCyclic(false);
        mWheelView1.setLabel("时");
        // TEXTTIME is read as "HH?mm" with a separator at index 2; for "09:30" the slice "09"
        // selects index 9 of the generated list.
        mWheelView1.setCurrentItem(
                returnIndex(getIntent().getExtras().getString("TEXTTIME").substring(0, 2), list));
        mWheelView1.setValueTextSize(35);
        mWheelView1.setLabelTextSize(35);
        // Integer.MIN_VALUE used as an ARGB colour is 0x80000000, which is half-transparent black.
        mWheelView1.setLabelTextColor(Integer.MIN_VALUE);
        mWheelView1.setVisibleItems(7);
        mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
    }

    //初始化滚轮分钟数据
    public void initWheelData2() {
        String [] timeLetter;
        int fromtype = getIntent().getIntExtra("fromtype",0);
        // A fromtype of 1 gives ten-minute steps; any other value, including the default 0, gives
        // quarter hours.
        if (fromtype==1){
            timeLetter = new String[]{"00", "10", "20", "30", "40", "50"};
        }else{
            timeLetter= new String[]{"00", "15", "30", "45"};
        }
        for (int i = 0; i < timeLetter.length; i++) {
            ProviceClass classfication = new ProviceClass();
            classfication.setShort_name(timeLetter[i]);
            LetterList.add(classfication);
        }
        mWheelView2 = (AbWheelView) findViewById(R.id.wheelView2);
        adapter2 = new AbStringWheelAdapter(LetterList);
        mWheelView2.setAdapter(adapter2);
        mWheelView2.setCyclic(false);
        mWheelView2.setLabel("分");
        // For "09:30" the slice "30" is index 2 among the quarter hours and index 3 among the
        // ten-minute steps; "09:20" among the quarter hours matches nothing and selects index 0.
        mWheelView2.setCurrentItem(
                returnIndex(getIntent().getExtras().getString("TEXTTIME").substring(3, 5), LetterList));
        mWheelView2.setValueTextSize(35);
        mWheelView2.setLabelTextSize(35);
        mWheelView2.setLabelTextColor(Integer.MIN_VALUE);
        mWheelView2.setVisibleItems(7);
        mWheelView2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
    }

    /**
     * 获得与str相同的条目的index，找不到时返回0
     */
    public int returnIndex(String str, List<ProviceClass> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            // The first matching entry wins, so a duplicate name resolves to its earliest
            // position.
            if (str.equals(list.get(i).getShort_name())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 根据时间返回索引值
     */
    public int returnIndex(int i, String[] numberStr) {
        int index = 0;
        int count = numberStr.length;
        // There is no break, so a later match overwrites an earlier one; a value that falls
        // between two entries takes the higher one. For {"00","15","30","45"} and i=20, index
        // becomes 2, and i=50 stays 0.
        for (int j = 0; j < count; j++) {
            if (i == SystemUtil.parseInt(numberStr[j])) {
                index = j;

            } else if (j < 3) {
                // The comparison reads entry j+1 for j up to 2, so arrays are expected to have at
                // least four entries.
                if (i > SystemUtil.parseInt(numberStr[j]) && i <= SystemUtil.parseInt(numberStr[j + 1])) {
                    index = j + 1;
                }
            }
        }
        return index;
    }

    /**
     * 按5为间隔向上取整返回索引值，越界时返回0
     */
    public int returnIndex_accident(int start_accident, String[] numberStr) {
        int index = 0;

        // A multiple of 5 maps straight to start_accident/5 (25 gives 5) without a length check;
        // otherwise the value rounds up, so 12 gives 3, and the result stays 0 if that is not
        // below numberStr.length.
        if (start_accident % 5 == 0)
            index = start_accident / 5;
        else {

            if (start_accident / 5 + 1 < numberStr.length) {
                index = start_accident / 5 + 1;

            }
        }

        return index;
    }


}
