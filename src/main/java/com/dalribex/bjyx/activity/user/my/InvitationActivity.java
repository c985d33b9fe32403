package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.InvitationAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.share.ShareUtil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 会员邀请记录：邀请过的手机号、时间和状态，分页（下拉刷新、上拉加载更多）；
 * 对方还没接受的可以通过微信再次邀请。
 */
public class InvitationActivity extends BaseActivity implements PlatformActionListener {
	private static final int PAGESIZE = 10;

	@AbIocView(id = R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	@AbIocView(id = R.id.invitation_lv)
	private ListView invitation_lv;
	@AbIocView(id = R.id.invitation_empty_tv)
	private TextView invitation_empty_tv;

	int currentPage = 1;
	// 0 刷新，1 加载更多
	int Flag = 0;
	// 最后一页已经取到
	boolean FALGMORE = false;
	ActivityDialog contentdialog;
	boolean isloadWeixin;
	ShareUtil shareUtil;
	private InvitationAdapter adapter;
	private List<JSONObject> rows = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		initTitle();
		my_title.setText("邀请记录");
		isloadWeixin = VipInviteActivity.checkApkExist("com.tencent.mm", this);
		adapter = new InvitationAdapter(this, new InvitationReinviteClickListener(this));
		invitation_lv.setAdapter(adapter);
		invitation_lv.setOnItemClickListener(new InvitationRecordItemClickListener(this));
		mPullRefreshView.setOnHeaderRefreshListener(new InvitationHeaderRefreshListener(this));
		mPullRefreshView.setOnFooterLoadListener(new InvitationFooterLoadListener(this));
		httpDate(Flag);
	}

	void httpDate(final int flag) {
		RequestParams params = new RequestParams();
		params.put("page", currentPage);
		params.put("pagesize", PAGESIZE);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberUser/GetMyRecommend?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						if (ParamsUtil.isLoginByOtherActivity(content, InvitationActivity.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(InvitationActivity.this, object.getString("info"));
								return;
							}
							JSONArray list = object.getJSONArray("list");
							// 刷新从头开始；加载时换掉这一页已有的行（最后一页会被再次请求）
							int from = flag == 0 ? 0 : Math.min(rows.size(), (currentPage - 1) * PAGESIZE);
							rows.subList(from, rows.size()).clear();
							for (int i = 0; i < list.length(); i++) {
								rows.add(list.getJSONObject(i));
							}
							FALGMORE = list.length() < PAGESIZE;
							adapter.refresh(rows);
							invitation_empty_tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(InvitationActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						ToastUtil.showBottomtoast(InvitationActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * 再次邀请：服务器记下这次邀请并给出分享内容，然后分享给微信好友
	 */
	void postSendInvite(String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberUser/VipInvite?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, InvitationActivity.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								shareUtil.SetData(false, 1, object.getString("msg"), object.getString("url"), object.getString("title"),
										object.getString("img"));
								shareUtil.share("Wechat", InvitationActivity.this);
							} else {
								ToastUtil.showBottomtoast(InvitationActivity.this, object.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(InvitationActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(InvitationActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		ToastUtil.showBottomtoast(this, "邀请已发送");
		currentPage = 1;
		Flag = 0;
		httpDate(Flag);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ToastUtil.showBottomtoast(this, "邀请发送失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
