package com.dalribex.bjyx.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalribex.bjyx.R;

/**
 * 底部弹出的联系电话页：显示传入的两个电话（ptelephoneTitle/ptelephone、stelephoneTitle/stelephone），
 * 点按打开拨号，点取消或空白处关闭
 */
public class BottomPopu extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_bottom_popu);
        Intent intent = getIntent();
        bindPhone((TextView) findViewById(R.id.views_bottom_popu_first),
                intent.getStringExtra("ptelephoneTitle"), intent.getStringExtra("ptelephone"));
        bindPhone((TextView) findViewById(R.id.views_bottom_popu_second),
                intent.getStringExtra("stelephoneTitle"), intent.getStringExtra("stelephone"));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.views_bottom_popu_cancel).setOnClickListener(close);
        findViewById(R.id.views_bottom_popu_root).setOnClickListener(close);
    }

    private void bindPhone(TextView view, String title, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText((title == null ? "" : title + "：") + phone);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                finish();
            }
        });
    }
}
