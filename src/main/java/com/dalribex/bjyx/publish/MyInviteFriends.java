package com.dalribex.bjyx.publish;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.InviteFriends;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 我邀请的好友：好友、注册时间、奖励状态和奖励
 */
public class MyInviteFriends extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		initTitle();
		my_title.setText("我邀请的好友");
		final MyInviteFriendsD adapter = new MyInviteFriendsD(this);
		final ListView listView = (ListView) findViewById(R.id.invite_lv);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberUser/InviteList?",
				ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, MyInviteFriends.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							List<InviteFriends> list = JSON.parseArray(object.getJSONArray("list").toString(), InviteFriends.class);
							adapter.addData(list, "1");
							listView.setAdapter(adapter);
							findViewById(R.id.invite_empty_tv).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(MyInviteFriends.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(MyInviteFriends.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}
