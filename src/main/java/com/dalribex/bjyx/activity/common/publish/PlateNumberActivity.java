/*
 * Lets the user pick a two-character plate prefix on two wheels. onCreate requests the province
 * list through PlateNumberProvinceListCallback when the network is up, or shows a toast and closes
 * the screen when it is not. initWheelData1 and initWheelData2 bind the province list and a
 * generated letter list to the wheels through PlateNumberD. Each wheel preselects the entry that
 * matches one character of publishCarParams.getWordTop(). Background, content, OK and Cancel taps
 * are handled by separate listener classes that are given this activity.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.util.AbAppUtil;
import com.ab.view.wheel.AbWheelView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.bjyx.publish.PlateNumberD;
import com.dalribex.bjyx.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;


/**
 * Picks a plate prefix: the left wheel lists provinces from the server, the right wheel the
 * letters A to Z, and OK stores the choice in BJApplication.publishCarParams.
 */
public class PlateNumberActivity extends BaseActivity
{
    AbWheelView mWheelView1;
    AbWheelView mWheelView2;
    private RelativeLayout allBack;
    private LinearLayout layoutContent;

    /**
     * Province entries for the left wheel. initWheelData1 sizes its adapter from this list, so the
     * list must be filled before that call.
     */
    List<ProviceClass> list = new ArrayList<ProviceClass>();
    List<ProviceClass> LetterList = new ArrayList<ProviceClass>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.publish_choose_two);

        if (AbAppUtil.isNetworkAvailable(this.getApplicationContext()))
        {
            BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "List/AreaProvince?", null, new PlateNumberProvinceListCallback(this));
        }
        else
        {
            // The request is skipped here, but the listener setup below still runs in this call.
            ToastUtil.showBottomtoast(PlateNumberActivity.this, "无网络");
            ActivityManager.finishCurrent();
        }


        allBack = (RelativeLayout) findViewById(R.id.timer_layout_allback);
        allBack.setOnClickListener(new PlateNumberBackgroundClickListener(this));

        layoutContent = (LinearLayout) findViewById(R.id.timer_layout_content);
        layoutContent.setOnClickListener(new PlateNumberContentClickListener(this));

        Button okBtn = (Button) this.findViewById(R.id.okBtn);
        Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
        okBtn.setOnClickListener(new PlateNumberOkClickListener(this));
        cancelBtn.setOnClickListener(new PlateNumberCancelClickListener(this));
    }

    public void initWheelData1()
    {
        mWheelView1 = (AbWheelView) findViewById(R.id.wheelView1);
        // The item count is list.size() - 1 + 1, so every entry shows; for example, 3 provinces
        // give items 0 to 2.
        PlateNumberD adapter1 = new PlateNumberD(1, list.size(), list);
        mWheelView1.setAdapter(adapter1);
        mWheelView1.setCyclic(false);
        // getWordTop() must be non-empty or substring throws; a character with no matching
        // province leaves the index at 0.
        int selectIndex = returnIndex(BJApplication.publishCarParams.getWordTop().substring(0, 1), list);
        mWheelView1.setCurrentItem(selectIndex);
        mWheelView1.setValueTextSize(35);
        mWheelView1.setLabelTextSize(35);
        mWheelView1.setLabelTextColor(0x80000000);
        mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
    }

    public void initWheelData2()
    {


        // Character codes 65 to 90 are 'A' to 'Z', so 26 entries are appended to LetterList.
        for(int i = 65;i<91; i++)
        {
            ProviceClass objProvice = new ProviceClass();
            objProvice.setShort_name((char)i+"");
            LetterList.add(objProvice);
        }

        mWheelView2 = (AbWheelView) findViewById(R.id.wheelView2);
        PlateNumberD adapter1 = new PlateNumberD(1, LetterList.size(), LetterList);
        mWheelView2.setAdapter(adapter1);
        mWheelView2.setCyclic(false);
        // getWordTop() needs at least two characters here; for example, a second character C
        // selects index 2.
        int selectIndex = returnIndex(BJApplication.publishCarParams.getWordTop().substring(1, 2), LetterList);
        mWheelView2.setCurrentItem(selectIndex);
        mWheelView2.setValueTextSize(35);
        mWheelView2.setLabelTextSize(35);
        mWheelView2.setLabelTextColor(0x80000000);
        mWheelView2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
    }

    /**
     * The first match wins, and no match returns 0, so the wheel falls back to its first item.
     */
    private int returnIndex(String letter, List<ProviceClass> letterlist){
        int index = 0;
        for(int i=0;i<letterlist.size();i++){
            if(letter.equals(letterlist.get(i).getShort_name())){
                index = i;
                break;
            }
        }
        return index;
    }
}
