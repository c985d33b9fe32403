/*
 * Shows a list of share and invite targets, and fetches from the server the invite message, link,
 * code, remark, title and image used when sharing. init builds one row per target, drops the two
 * WeChat rows when WeChat is not installed, and starts the request. The response fills msg,
 * address, title and imgUrl, which item clicks pass to ShareUtil or to SinaShareActivity. Clicks
 * are refused until a successful response has set address. The activity is the
 * PlatformActionListener for ShareUtil shares and shows a toast on completion only for ids 0 and
 * 1.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.publish.MyInviteFriends;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.share.ShareUtil;
import com.dalribex.bjyx.share.SinaShareActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SpannableStr;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendRewardActivity extends BaseActivity implements
		PlatformActionListener {
	private SimpleAdapter adapter;
	private Context mContext;
	/**
	 * image, str_text and str_button are parallel arrays read at the same index. That index
	 * becomes the platform id stored under "id" and switched on in the click handler, so
	 * reordering one array means reordering all three and the switch cases.
	 */
	private int[] image = { R.drawable.pengyouquan, R.drawable.weibo,
			R.drawable.qqkongjian, R.drawable.weixinhaoyou,
			R.drawable.qqhaoyou, R.drawable.sms };
	private String[] str_text = { "分享到朋友圈", "分享到新浪微博", "分享到QQ空间", "邀请微信好友",
			"邀请QQ好友", "短信邀请好友" };
	private String[] str_button = { "", "", "", "", "", "" };
	private MyListView mListView = null;
	/**
	 * Row maps backing the SimpleAdapter; once WeChat rows are removed, list positions no longer
	 * equal the stored "id" values.
	 */
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	ActivityDialog dialog;
	String msg, address, share_key;
	/**
	 * Toast text for failures; it is replaced by the server's "info" when status is not 1, so
	 * later failures show that last server message.
	 */
	String info = "数据解析失败";

	@AbIocView(id = R.id.tv_remark)
	private TextView tv_remark;
	@AbIocView(id = R.id.tv_sharekey)
	private TextView tv_sharekey;
	@AbIocView(id = R.id.ll_yaoqing)
	private LinearLayout ll_yaoqing;
	private String str_remark = "";

	private ShareUtil shareUtil;
	/**
	 * Detail mode comes from the intent; when true, rentid is added to the request and isDetailA
	 * is passed along to every share.
	 */
	private boolean isDetailA;
	private String rentid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_recommendation);
		MobclickAgent.onEvent(this,"MINE_invitefriend") ;
		init();

	}

	private void init() {
		initTitle();
		my_title.setText("邀请朋友");
		shareUtil = new ShareUtil(this);
		mContext = this;
		isDetailA = getIntent().getBooleanExtra("isDetailA", false);
		rentid = getIntent().getStringExtra("rentid");
		// Must run before the rows are built, since it decides whether the WeChat rows are
		// removed.
		existWeiXin = checkApkExist("com.tencent.mm");
		mListView = (MyListView) findViewById(R.id.lv);
		// The dialog stays up until the response handler dismisses it, and setRequest later
		// attaches the request to it.
		dialog = Loading.transparentLoadingDialog(this);
		dialog.show();
		int lengh = str_text.length;
		for (int i = 0; i < lengh; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", image[i]);
			map.put("text", str_text[i]);
			map.put("button", str_button[i].toString());
			map.put("goto", R.drawable.car_detail_arrow);
			map.put("id", i);
			mData.add(map);
		}
		// Without WeChat, remove(0) drops id 0 (Moments) and shifts the list, so the old index 3
		// (id 3, WeChat friends) is now at index 2 and remove(2) drops it, leaving ids 1, 2, 4 and
		// 5.
		if (!existWeiXin) {
			mData.remove(0);
			mData.remove(2);
		}
		adapter = new SimpleAdapter(this, mData, R.layout.item_list_recommendation,
				new String[] { "image", "text", "button", "goto" }, new int[] {
						R.id.iv_image, R.id.tv_text, R.id.tv_text2,
						R.id.iv_image2 });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				MobclickAgent.onEvent(mContext,"MINE_invitefriend_share") ;
				if(AbStrUtil.isEmpty(address)) {
					ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
					return;
				}
				// The clicked position is mapped back to the original id through the row map; e.g.
				// without WeChat, position 0 holds id 1 (Weibo).
				platId = (Integer) mData.get(arg2).get("id");
				// ShareUtil gets the current response fields before every share, so it always uses
				// the latest message and link.
				shareUtil.SetData(isDetailA, platId, msg, address,title,imgUrl);
				switch (platId) {
				case 0:
					shareUtil.share("WechatMoments", RecommendRewardActivity.this);
					break;
				case 1:
					// Weibo goes through its own activity with the same fields as extras instead
					// of through ShareUtil.share.
					startActivity(new Intent(mContext, SinaShareActivity.class).putExtra(
							"msg", msg).putExtra("isDetailA", isDetailA)
							.putExtra("address", address).putExtra("title", title)
							.putExtra("imgUrl", imgUrl));
					break;
				case 2:
					shareUtil.share(QZone.NAME, RecommendRewardActivity.this);
					break;
				case 3:
					shareUtil.share("Wechat", RecommendRewardActivity.this);
					break;
				case 4:
					shareUtil.share(QQ.NAME, RecommendRewardActivity.this);
					break;
				case 5:
					shareUtil.share(ShortMessage.NAME, RecommendRewardActivity.this);
					break;
				default:
					break;
				}

			}
		});
		ll_yaoqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MyInviteFriends.class));

			}
		});
		getUrlAddress();
	}

	private void getUrlAddress() {
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		String stripPath = "Member/Recommend?";
		// rentid is only sent in detail mode; the path is the same in both branches.
		if(isDetailA) {
			params.put("rentid", rentid);
			stripPath ="Member/Recommend?";
		}
		
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + stripPath,
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {

			@Override
			public void onSuccess(String content) {
				// When this check returns true for the response, parsing is skipped and only the
				// dialog is dismissed.
				if(ParamsUtil
						.isLoginByOtherActivityFinish(content, RecommendRewardActivity.this)){
					dialog.dismiss();
					return;
				}
				try {
					JSONObject obj = new JSONObject(content);
					// Status 1 means success. All six fields are read with getString, so a missing
					// key throws JSONException and lands in the catch, which shows info.
					if (obj.getInt("status") == 1) {
						msg = obj.getString("msg");
						address = obj.getString("url");
						share_key = obj.getString("code");
						str_remark = obj.getString("remark");
						title = obj.getString("title");
						imgUrl = obj.getString("img");
						// An empty code or remark hides its TextView instead of showing an empty
						// label.
						if ("".equals(share_key)) {
							tv_sharekey.setVisibility(View.GONE);
						} else {
							tv_sharekey.setText("我的邀请码：" + share_key);
							tv_sharekey.setVisibility(View.VISIBLE);
						}
						if ("".equals(str_remark)) {
							tv_remark.setVisibility(View.GONE);
						} else {
							tv_remark.setVisibility(View.VISIBLE);
							// An exception while formatting the remark is swallowed, so the
							// already applied fields still stand.
							try {
								tv_remark
										.setText(SpannableStr.colorStr1(str_remark));
							} catch (Exception e) {
							}
						}
					} else {
						info = obj.getString("info");
						ToastUtil.showBottomtoast(mContext, info);
					}
					dialog.dismiss();
				} catch (Exception e) {
					// info may already hold a server message; only an empty value is reset to the
					// default text.
					if ("".equals(info)) {
						info = "数据解析失败";
					}
					ToastUtil.showBottomtoast(mContext, info);
					dialog.dismiss();

				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A request failure shows the current info text, which starts as the default
				// parse-failure message.
				ToastUtil.showBottomtoast(mContext, info);
				dialog.dismiss();
			}
		}));
	}

	private boolean existWeiXin;

	/**
	 * 检查packagename所对应的apk是否存在
	 */
	public boolean checkApkExist(String packageName) {
		boolean flag = false;
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			flag = true;
		}
		return flag;
	}
	private String title = "";
	private String imgUrl = "";
	/**
	 * Id of the last clicked target, read in onComplete to decide on the toast.
	 */
	private int platId;

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		if (platId == 0)
			ToastUtil.showBottomtoast(mContext, "分享成功");
		else if (platId == 1) {
			ToastUtil.showBottomtoast(mContext, "分享成功");
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

}
