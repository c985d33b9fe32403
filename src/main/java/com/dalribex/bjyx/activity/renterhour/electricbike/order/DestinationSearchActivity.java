package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.ListDataSave;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地搜索（/1/DestinationSearchActivity，骑行区域页打开）：输入时给出地点提示（AMap 输入提示），
 * 未输入时列出最近选过的地点；选中的地点广播给骑行区域页（MEBIKE_REGION_UPDATE_POSITION）。
 */
public class DestinationSearchActivity extends BaseActivity implements Inputtips.InputtipsListener {

    EditText et_destination_search;
    TextView tv_destination_search_cancel;
    ListView lv_destination_search;
    TextView tv_clear_history;

    List<Tip> mTips = new ArrayList<>();
    List<Tip> historyTips;
    ListDataSave listDataSave;
    private ArrayAdapter<String> adapter;

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_search, false);
        listDataSave = new ListDataSave(this, "destination_search_history");
        historyTips = listDataSave.getDataList("history");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_destination_search.setAdapter(adapter);
        lv_destination_search.setOnItemClickListener(new DestinationSearchTipItemClickListener(this));
        showTips(historyTips);
        tv_destination_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDataSave.clear();
                historyTips.clear();
                showTips(historyTips);
            }
        });
        et_destination_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String words = s.toString().trim();
                if (words.isEmpty()) {
                    showTips(historyTips);
                    return;
                }
                Inputtips inputtips = new Inputtips(DestinationSearchActivity.this,
                        new InputtipsQuery(words, BJApplication.getPerferenceUtil().getNokeyString("city", "北京市")));
                inputtips.setInputtipsListener(DestinationSearchActivity.this);
                inputtips.requestInputtipsAsyn();
            }
        });
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        if (rCode == 1000 && et_destination_search.getText().toString().trim().length() > 0) {
            showTips(tips);
        }
    }

    /**
     * 列表显示这些地点（未输入时为历史记录，可清除）
     */
    private void showTips(List<Tip> tips) {
        mTips = new ArrayList<>(tips);
        tv_clear_history.setVisibility(tips == historyTips && !historyTips.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.clear();
        for (Tip tip : mTips) {
            adapter.add(tip.getName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 历史记录里是否已有同名同位置的地点
     */
    boolean isRepeatData(Tip tip) {
        for (Tip old : historyTips) {
            if (old.getName().equals(tip.getName()) && (old.getPoint() == null ? tip.getPoint() == null
                    : tip.getPoint() != null && old.getPoint().getLatitude() == tip.getPoint().getLatitude()
                    && old.getPoint().getLongitude() == tip.getPoint().getLongitude())) {
                return true;
            }
        }
        return false;
    }
}
