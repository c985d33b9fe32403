package com.dalribex.bjyx.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.share.ShareUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 会员邀请：输入好友手机号发出邀请（服务器记下邀请并给出邀请链接），再通过微信发给好友；右上角看邀请记录
 */
public class VipInviteActivity extends BaseActivity implements PlatformActionListener {
	@AbIocView(id = R.id.vip_invite_phone)
	private EditText vip_invite_phone;
	@AbIocView(id = R.id.vip_invite_btn, click = "onClick")
	private Button vip_invite_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_invite);
		initTitle();
		my_title.setText(getIntent().getStringExtra("title"));
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("邀请记录");
		my_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(VipInviteActivity.this, InvitationActivity.class));
			}
		});
	}

	/**
	 * 检查packagename所对应的apk是否存在
	 */
	public static boolean checkApkExist(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		final String phone = vip_invite_phone.getText().toString().trim();
		if (!phone.matches("1\\d{10}")) {
			ToastUtil.showBottomtoast(this, "请输入正确的手机号");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberUser/VipInvite?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, VipInviteActivity.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(VipInviteActivity.this, object.getString("info"));
								return;
							}
							vip_invite_phone.setText("");
							// 邀请已记下，链接通过微信发给好友
							if (!checkApkExist("com.tencent.mm", VipInviteActivity.this)) {
								ToastUtil.showBottomtoast(VipInviteActivity.this, "邀请已记录，请先安装微信客户端发送给好友");
								return;
							}
							ShareUtil shareUtil = new ShareUtil(VipInviteActivity.this);
							shareUtil.SetData(false, 1, object.getString("msg"), object.getString("url"), object.getString("title"),
									object.getString("img"));
							shareUtil.share("Wechat", VipInviteActivity.this);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(VipInviteActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(VipInviteActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		ToastUtil.showBottomtoast(this, "邀请已发送");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ToastUtil.showBottomtoast(this, "邀请发送失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
