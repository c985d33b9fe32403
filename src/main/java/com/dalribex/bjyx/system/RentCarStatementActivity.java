/*
 * Lists rental statement documents fetched from the server and opens the chosen one in
 * UrlIntentDefaultActivity. A signed GET goes to the statement endpoint, and the response's urls
 * array is parsed into a url list and a row list with matching indexes. The adapter and item click
 * listener are set only after a successful parse. Until then the list is empty and taps do
 * nothing.
 */
package com.dalribex.bjyx.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentCarStatementActivity extends BaseActivity {
    
    @AbIocView(id = R.id.ll_userhelp_main)
    private ListView mListView;
    private SimpleAdapter adapter;
    /**
     * Holds each entry's url at the same index as its row in mData, so a row position selects its
     * page.
     */
    private List<String> list_url = new ArrayList<String>();
    private ArrayList<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_userhelp);
        
        // initView comes first so that mListView is assigned before the asynchronous response
        // handler uses it.
        initView();
        initMessage();
    }
    
    @Override
    public boolean isLogin() {
        return false;
    }
    
    private void initMessage(){
        // ParamsUtil supplies the signed GET parameters. The response must be a JSON object whose
        // urls array holds objects with url and title strings.
        BJApplication.getHttpClientProcessor().get(RentCarStatementActivity.this, Constants.INTER + "System/statement?", ParamsUtil.getSignParams("get",new RequestParams()),new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jo = NBSJSONObjectInstrumentation.init(content);
                    JSONArray ja = jo.getJSONArray("urls");
                    // Example: two entries give list_url [u0,u1] and rows [t0,t1], and tapping
                    // position 1 opens u1. A missing key throws mid-loop and skips the adapter, so
                    // nothing shows.
                    for (int i = 0; i < ja.length(); i++) {
                        list_url.add(ja.getJSONObject(i).getString("url"));
                        Map<String,Object> mMap = new HashMap<String,Object>();
                        mMap.put("text", ja.getJSONObject(i).getString("title"));
                        mMap.put("goto", R.drawable.car_detail_arrow);
                        mData.add(mMap);
                    }
                    initAdapter();
                    mListView.setAdapter(adapter);
                    setListener();
                } catch (Exception e) {
                    // Parse failures show a data-loading message, while onFailure shows the
                    // network message.
                    ToastUtil.showBottomtoast(RentCarStatementActivity.this, "数据加载失败");
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(RentCarStatementActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }
    
    private void initView() {
        initTitle();
        my_title.setText("租车声明");
        mListView = (ListView) findViewById(R.id.ll_userhelp_main);
    }
    
    private void initAdapter() {
        // Key text fills tv_help_text and key goto supplies the arrow drawable id for
        // iv_help_image.
        adapter = new SimpleAdapter(RentCarStatementActivity.this, mData, R.layout.system_userhelp_list_item, new String[] { "text", "goto" }, new int[] { R.id.tv_help_text, R.id.iv_help_image });
    }
    
    private void setListener() {
        mListView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent mIntent = new Intent(RentCarStatementActivity.this, UrlIntentDefaultActivity.class);
                // This lookup relies on list_url and mData growing together in the parse loop.
                mIntent.putExtra("url", list_url.get(position));
                startActivity(mIntent);
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
    
}
