/*
 * Drives a navigation panel that shows either a logged-in member block, a logged-out block or a
 * no-network block, plus menu rows that open other activities and an optional ad image. isLogin
 * picks the block and either fetches member data or replays the JSON cached in preferences under
 * "sidebar_json". Every network callback, and the ad-download thread, posts a Message to mHandler.
 * mHandler then updates the views, persists values to preferences and fills fields that onClick
 * later reads. The member load also triggers an ad request, and the ad reply starts a background
 * download whose result comes back as another message.
 */
package com.dalribex.bjyx.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.MyWalletActivity;
import com.dalribex.bjyx.activity.user.ServiceCenterActivity;
import com.dalribex.bjyx.activity.user.SettingActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.car.CarShopActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.view.fragment.OnFragmentResultListener;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.my.AllShare;
import com.dalribex.bjyx.activity.user.my.ColllcationActivity;
import com.dalribex.bjyx.my.MessageActivity;
import com.dalribex.bjyx.my.MessageSecretary;
import com.dalribex.bjyx.my.MyBaseFragment;
import com.dalribex.bjyx.order.NewOrderA;
import com.dalribex.bjyx.activity.user.DetailsChedongActivity;
import com.dalribex.bjyx.activity.common.publish.RecommendRewardActivity;
import com.dalribex.bjyx.activity.user.system.FeedbackActivity;
import com.dalribex.sdk.httprequest.CallBacks.HttpResponseHandlerI;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.PublishWiFi;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields written in mHandler, such as mUrgentMobile, mMyFinanceCount, mDiscountCount, isVipInvite
 * and imgList, keep their defaults until a member or ad reply has been handled, so onClick sends
 * those defaults if tapped earlier.
 */
public class SideBarFragment extends MyBaseFragment implements View.OnClickListener, OnFragmentResultListener
{
	private Activity mActivity;
	private View mContentView;
	/**
	 * Message codes for mHandler: each network or download callback posts one of these in
	 * msg.what, and handleMessage switches on it.
	 */
	private static final int CONNET_FAILED = 0;
	private static final int MEMBER_SUCCESS = 1;
	private static final int USERIMG_SUCCESS = 2;
	private static final int USERIMG_FAILED = 3;
	private static final int NOLOGIN_COUNT = 4;
	private static final int GET_SIDEBAR_AD = 5;
	private static final int SET_ADIMG = 6;
	private View mNoNetLay;
	private TextView mNoNetReConnet;
	private RelativeLayout mLoginLay, mMyFinanceLay, mMessageCenterLay, mOwnerLay, mInviteLay, mDiscoverLay;
	private BitmapUtils bitmapUtils;
	private ImageView mDiscoverTop, mMessageCenterTop, mAdvertLayout;
	private TextView mWonderfulActivity;
	private View mNoLoginLay;
	private TextView mMoreRightsTV;
	private RoundImageView mUserImg;
	private TextView mUserNameTV, mUserMobileTV, mUserGradeTV;
	private TextView mOwnerTitle, mOwnerAuth;
	private String mUrgentMobile;
	private int mMyFinanceCount, isCorporationUser, mCarCount;
	private String mDiscountCount;
	/**
	 * Sent as the "from" query parameter of the ad request rather than used as a message code; its
	 * value is the same 6 as SET_ADIMG.
	 */
	private final static int FROM_SIDEBAR = 6;
	/**
	 * Holds "0" until a member reply supplies rent_id; the reply value is also persisted under
	 * "rentId".
	 */
	private String rentId = "0";
	/**
	 * Replaced wholesale by each ad reply; only element 0 is used, both for the image and for the
	 * advert click URL.
	 */
	private List<TopImage> imgList = new ArrayList<TopImage>();
	/**
	 * Written by the download thread in getImageURI and read on the handler thread in the
	 * SET_ADIMG case; it is assigned before that message is posted.
	 */
	private Uri mUri = null;
	/**
	 * Set from the member reply's vip_flags ("1" gives true) and decides which invite screen the
	 * invite row opens.
	 */
	private boolean isVipInvite = false;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept as the Context for views, intents, toasts, preferences and every HTTP call below.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is created once and returned again on later calls, so the bound views
		// and their listeners survive the fragment being re-shown.
		if (mContentView == null)
		{
			mContentView = inflater.inflate(R.layout.fragment_sidebar, container, false);
		}
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// initView looks views up in mContentView, so it must run after onCreateView has inflated
		// it.
		initView();
	}

	@Override
	public void onDestroyView()
	{
		((ViewGroup) mContentView.getParent()).removeView(mContentView);
		super.onDestroyView();
	}

	private void initView()
	{
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for images
		// loaded through bitmapUtils, such as the avatar.
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		mNoNetReConnet = (TextView) mContentView.findViewById(R.id.noNetReConnet);
		mNoNetLay = mContentView.findViewById(R.id.noNetLay);

		// 未登录
		mNoLoginLay = mContentView.findViewById(R.id.noLoginLay);
		// 登录
		mLoginLay = (RelativeLayout) mContentView.findViewById(R.id.loginLay);
		// 成为车主借车之人
		mMoreRightsTV = (TextView) mContentView.findViewById(R.id.moreRightsTV);
		// OR-ing the flag keeps the paint's existing flags and only adds underlining.
		mMoreRightsTV.getPaint().setFlags(mMoreRightsTV.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mUserImg = (RoundImageView) mContentView.findViewById(R.id.userImg);
		mUserMobileTV = (TextView) mContentView.findViewById(R.id.userMobileTV);
		mUserNameTV = (TextView) mContentView.findViewById(R.id.userNameTV);
		mUserGradeTV = (TextView) mContentView.findViewById(R.id.userGradeTV);
		// 我的钱包
		mMyFinanceLay = (RelativeLayout) mContentView.findViewById(R.id.myFinanceLay);
		// 消息秘书
		mMessageCenterLay = (RelativeLayout) mContentView.findViewById(R.id.messageCenterLay);
		mMessageCenterTop = (ImageView) mContentView.findViewById(R.id.messageCenterTop);
		// 车商模式
		mOwnerLay = (RelativeLayout) mContentView.findViewById(R.id.ownerLay);
		mOwnerTitle = (TextView) mContentView.findViewById(R.id.ownerTitle);
		mOwnerAuth = (TextView) mContentView.findViewById(R.id.ownerAuth);
		// 推荐有赏
		mInviteLay = (RelativeLayout) mContentView.findViewById(R.id.inviteLay);
		// 消息提醒
		mDiscoverLay = (RelativeLayout) mContentView.findViewById(R.id.discoverLay);
		mDiscoverTop = (ImageView) mContentView.findViewById(R.id.discoverTop);
		// 精彩活动
		mWonderfulActivity = (TextView) mContentView.findViewById(R.id.wonderfulActivity);
		// 广告
		mAdvertLayout = (ImageView) mContentView.findViewById(R.id.advertLay);

		// All clickable rows share this fragment as listener; onClick dispatches on the view id.
		mNoNetReConnet.setOnClickListener(this);
		mOwnerAuth.setOnClickListener(this);
		mLoginLay.setOnClickListener(this);
		mMoreRightsTV.setOnClickListener(this);
		mUserImg.setOnClickListener(this);
		mMyFinanceLay.setOnClickListener(this);
		mMessageCenterLay.setOnClickListener(this);
		mOwnerLay.setOnClickListener(this);
		mDiscoverLay.setOnClickListener(this);
		mInviteLay.setOnClickListener(this);
		mAdvertLayout.setOnClickListener(this);

		// 未登录
		// 登录
		mContentView.findViewById(R.id.loginBtn).setOnClickListener(this);
		// 注册
		mContentView.findViewById(R.id.registBtn).setOnClickListener(this);
		// 出行管理
		mContentView.findViewById(R.id.myOrderTitle).setOnClickListener(this);
		// 服务中心
		mContentView.findViewById(R.id.serviceTitle).setOnClickListener(this);
		// 设置
		mContentView.findViewById(R.id.settingTitle).setOnClickListener(this);
		// These rows start hidden; nothing in this class makes them visible again.
		mDiscoverLay.setVisibility(View.GONE);
		// 意见反馈
		mContentView.findViewById(R.id.feedBackTitle).setVisibility(View.GONE);
		// 常用车库
		mContentView.findViewById(R.id.myCollectionTitle).setVisibility(View.GONE);
	}

	/**
	 * Chooses which block to show. With no network it shows the retry block. When logged in it
	 * reloads member data or replays the cache. When logged out it clears the badges and fetches
	 * the logged-out counts and the ad.
	 */
	public void isLogin()
	{
		if (PublishWiFi.CheckNetworkState(mActivity))
		{
			mNoNetLay.setVisibility(View.GONE);
			if (BJApplication.getMYIntance().isLogin)
			{
				mOwnerAuth.setVisibility(View.VISIBLE);
				mLoginLay.setVisibility(View.VISIBLE);
				mNoLoginLay.setVisibility(View.GONE);

				// The last member reply saved by the MEMBER_SUCCESS case; an empty string means
				// nothing has been cached yet.
				String temp = BJApplication.getPerferenceUtil().getPerString("sidebar_json", "");
				if (AbStrUtil.isEmpty(temp) || BJApplication.getMYIntance().isRefresh)
				{
					// isRefresh is a one-shot request from elsewhere in the app: it is reset here
					// so later calls go back to using the cache.
					BJApplication.getMYIntance().isRefresh = false;
					getData();
				} else
				{
					// broadcastAction 10 forces a fresh load even when a cached reply exists.
					if (MainActivity.broadcastAction == 10)
					{
						BJApplication.getMYIntance().isRefresh = false;
						getData();
					} else
					{
						// Replays the cached JSON through the same MEMBER_SUCCESS path as a fresh
						// reply, so the views are filled by one piece of code either way.
						Message msg = mHandler.obtainMessage(MEMBER_SUCCESS, temp);
						mHandler.sendMessage(msg);
					}
				}
			} else
			{
				// Badges and the corporate row only make sense for a member, so they are hidden
				// here; setHongDian ends by calling isLogin and gets overridden by this when
				// logged out.
				mMessageCenterTop.setVisibility(View.GONE);
				mDiscoverTop.setVisibility(View.GONE);
				mOwnerLay.setVisibility(View.GONE);
				mOwnerAuth.setVisibility(View.INVISIBLE);
				mLoginLay.setVisibility(View.GONE);
				mNoLoginLay.setVisibility(View.VISIBLE);
				getNoLoginCount();
				getAdInfo(FROM_SIDEBAR);
			}

		} else
		{
			mNoNetLay.setVisibility(View.VISIBLE);
			mLoginLay.setVisibility(View.GONE);
			mNoLoginLay.setVisibility(View.GONE);
			// Shown on each call without network, including taps on the retry link.
			ToastUtil.showBottomtoast(mActivity, "没有网络,请检查网络连接~");
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Opens a trace span that NBSEventTraceEngine.onClickEventExit at the end of the method
		// closes.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.advertLay:
		{
			// 活动
			if (imgList.size() > 0 && !AbStrUtil.isEmpty(imgList.get(0).getUrl()))
			{
				intent.setClass(mActivity, UrlIntentDefaultActivity.class);
				intent.putExtra("url", imgList.get(0).getUrl());
				startActivity(intent);
			}
		}
			break;
		case R.id.myFinanceLay:
		{
			// 我的钱包
			if (BJApplication.getMYIntance().isLogin)
			{
				intent.setClass(mActivity, MyWalletActivity.class);
				// The wallet screen receives the amount and coupon count from the last member
				// reply (0 and null before any reply).
				intent.putExtra("mMyFinanceCount", mMyFinanceCount);
				intent.putExtra("mDiscountCount", mDiscountCount);
			} else
			{
				intent.setClass(mActivity, LoginActivity.class);
			}
			startActivity(intent);
		}
			break;
		case R.id.noNetReConnet:
		{
			// Retry just re-runs the whole network and login check.
			isLogin();
		}
			break;
		case R.id.loginBtn:
		{
			intent.setClass(mActivity, LoginActivity.class);
			intent.putExtra("frommainpage", true);
			startActivity(intent);
		}
			break;
		case R.id.registBtn:
		{
			intent.setClass(mActivity, NewRegActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.loginLay:
		{
			// 已经登陆，点击跳到个人信息修改页面
			intent.setClass(mActivity, UpdateMembershipActivity.class);
			// getActivity() is null once the fragment is detached, so the tap is ignored then.
			// Started on the host activity, the result goes there; OnFragmentResult below reacts
			// to request code 3001.
			if (getActivity() != null)
			{
				getActivity().startActivityForResult(intent, 3001);
			}
		}
			break;
		case R.id.userImg:
		{
			intent.setClass(mActivity, UpdateMembershipActivity.class);
			if (getActivity() != null)
			{
				getActivity().startActivityForResult(intent, 3001);
			}
		}
			break;
		case R.id.moreRightsTV:
		{
			MobclickAgent.onEvent(mActivity, "MINE_renterAuth_begin");
			intent.setClass(mActivity, UpdateMembershipActivity.class);
			if (getActivity() != null)
			{
				getActivity().startActivityForResult(intent, 3001);
			}
		}
			break;
		case R.id.myOrderTitle:
		{
			// 出行管理
			if (BJApplication.getMYIntance().isLogin)
			{
				intent.setClass(mActivity, NewOrderA.class);
			} else
			{
				intent.setClass(mActivity, LoginActivity.class);
			}
			startActivity(intent);
		}

			break;
		case R.id.myCollectionTitle:
		{
			// 收藏车库
			intent.setClass(mActivity, ColllcationActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.messageCenterLay:
		{
			// 消息秘书
			if (BJApplication.getMYIntance().isLogin)
			{
				intent.setClass(mActivity, MessageSecretary.class);
			} else
			{
				intent.setClass(mActivity, LoginActivity.class);
			}
			startActivity(intent);
		}
			break;
		case R.id.inviteLay:
		{
			// 推荐有赏
			if (isVipInvite)
			{
				if (BJApplication.getMYIntance().isLogin)
				{
					intent.setClass(mActivity, AllShare.class);
				} else
				{
					intent.setClass(mActivity, LoginActivity.class);
				}
			} else
			{
				if (BJApplication.getMYIntance().isLogin)
				{
					intent.setClass(mActivity, RecommendRewardActivity.class);
				} else
				{
					intent.setClass(mActivity, LoginActivity.class);
				}
			}
			startActivity(intent);
		}
			break;
		case R.id.feedBackTitle:
		{
			// 意见反馈
			intent.setClass(mActivity, FeedbackActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.discoverLay:
		{
			// 消息提醒
			intent.setClass(mActivity, MessageActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.wonderfulActivity:
		{
			intent.setClass(mActivity, UrlIntentDefaultActivity.class);
			intent.putExtra("isActivityPage", true);
			startActivity(intent);
		}
			break;
		case R.id.ownerLay:
		{
			// 车主入口
			if (BJApplication.getMYIntance().isLogin)
			{
				// The value is stored by the member reply; the default -1 means no reply has been
				// handled yet, and any value other than 1 leaves the tap without effect.
				if (BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1) == 1)
				{
					intent.setClass(mActivity, CarShopActivity.class);
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult, which reloads member data.
					startActivityForResult(intent, 1500);
				}
			}
		}
			break;
		case R.id.ownerAuth:
		{
			// 车主认证
			intent.setClass(mActivity, DetailsChedongActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.serviceTitle:
		{
			// 服务中心
			intent.setClass(mActivity, ServiceCenterActivity.class);
			// Passes the urgent number from the last member reply, or null if none has been
			// handled.
			intent.putExtra("mUrgentMobile", mUrgentMobile);
			startActivity(intent);
		}
			break;
		case R.id.settingTitle:
		{
			// 设置
			intent.setClass(mActivity, SettingActivity.class);
			startActivity(intent);
		}
			break;
		}
		// Runs after every branch, including taps that started nothing, such as an advert with no
		// loaded ad.
		mActivity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Loads the member profile with a signed GET and hands the reply text to mHandler as
	 * MEMBER_SUCCESS; a network failure posts CONNET_FAILED, which shows a toast.
	 */
	private void getData()
	{
		// The dialog is dismissed in onFailure, in the MEMBER_SUCCESS case, or when the reply is
		// handled as a login from another place.
		loadDialog.show();
		String urlString = Constants.INTER + "Member/Index?" + ParamsUtil.getStringSignParams("get", "");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, urlString, null,
				new HttpResponseHandlerS()
				{
					@Override
					public void onSuccess(String content)
					{
						// When ParamsUtil recognises the reply as a login from elsewhere, it
						// handles it itself and only the dialog is closed here.
						if (!ParamsUtil.isLoginByOtherActivity(content, mActivity))
						{
							Message msg = mHandler.obtainMessage();
							msg.what = MEMBER_SUCCESS;
							msg.obj = content;
							mHandler.sendMessage(msg);
						} else
						{
							loadDialog.dismiss();
						}

					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						loadDialog.dismiss();
						Message msg = mHandler.obtainMessage();
						msg.what = CONNET_FAILED;
						mHandler.sendMessage(msg);
					}
				}));
	}

	private void getUserImg()
	{
		// Fallback for when the member reply has no avater URL: fetches the avatar bitmap with
		// signed parameters and posts it, or USERIMG_FAILED to keep the placeholder.
		BJApplication.getHttpClientProcessor().getImg(mActivity, Constants.INTER + "Img/GetMemberAvatar?",
				ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerI()
				{
					@Override
					public void onSuccess(Bitmap bitmap)
					{
						Message msg = mHandler.obtainMessage();
						msg.what = USERIMG_SUCCESS;
						msg.obj = bitmap;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						Message msg = mHandler.obtainMessage();
						msg.what = USERIMG_FAILED;
						mHandler.sendMessage(msg);
					}
				});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent)
	{
		super.onActivityResult(requestCode, resultCode, mIntent);
		// mLogout is set when the user logged out from the main screen; reloading then would
		// repopulate a logged-out panel.
		if (!MainActivity.mLogout)
		{ // 在主页面退出后，不应该再加载用户信息了
			getData();
		}
		// Runs even after the reload above, so a logged-in user with a cached reply also gets it
		// replayed.
		isLogin();
	}

	/**
	 * 是否显示新消息提示
	 * 
	 * @param isRed
	 *            消息秘书中红点控制
	 * @param isDisRed
	 */
	public void setHongDian(boolean isRed, boolean isDisRed)
	{
		// isRed controls the message-centre badge and isDisRed the discover badge. The visibility
		// is applied first, then isLogin re-evaluates the panel.
		if (isRed)
		{
			mMessageCenterTop.setVisibility(View.VISIBLE);
		} else
		{
			mMessageCenterTop.setVisibility(View.GONE);
		}
		if (isDisRed)
		{
			mDiscoverTop.setVisibility(View.VISIBLE);
		} else
		{
			mDiscoverTop.setVisibility(View.GONE);
		}
		isLogin();
	}

	/** 0:连接失败 1:登录成功 2:头像成功 3:头像失败 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			// Every message first resets the avatar background to the placeholder; an avatar
			// bitmap, if set, is drawn over it as the image.
			mUserImg.setBackgroundResource(R.drawable.nav_user);
			switch (msg.what)
			{
			case CONNET_FAILED:
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
				break;
			case MEMBER_SUCCESS:
				if (loadDialog.isShowing())
				{
					loadDialog.dismiss();
				}
				// Each member reply, fresh or replayed from cache, also refreshes the ad; the
				// reply later posts GET_SIDEBAR_AD.
				getAdInfo(SET_ADIMG);
				String content = (String) msg.obj;
				// Only replies passing this text check are written to sidebar_json for isLogin to
				// replay.
				if (content.indexOf("error_code") <= 0 && (content.indexOf("4004") <= 0 || content.indexOf("4001") <= 0 || content.indexOf("5000") <= 0))
				{
					BJApplication.getPerferenceUtil().putPerString("sidebar_json", content);
				}
				try
				{
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					// A positive status means the profile fields below are present; otherwise the
					// error_code branch handles the reply.
					if (jsonObject.optInt("status") > 0)
					{
						// 除去登录部分，同时请求用户头像
						BJApplication.getInstance().mUser.setUserPhone(jsonObject.optString("mobile"));
						// 邀请
						isVipInvite = jsonObject.optString("vip_flags").equals("1");
						// 车主认证
						if (jsonObject.optString("chedong_status").equals("1"))
						{// 认证
							mOwnerAuth.setText("已认证");
							mWonderfulActivity.setText("抢单、活动、特价");
						} else
						{
							mOwnerAuth.setText("请认证");
							mWonderfulActivity.setText("活动、特价");
						}
						if (jsonObject.optInt("isChedong") == 1)
						{
							// isCheDong is only ever set to true here, never cleared back to
							// false.
							BJApplication.getMYIntance().isCheDong = true;
						}
						// The default flag is written only once, the first time a reply says
						// isChedong is 1; later replies leave an existing value alone.
						if (jsonObject.optInt("isChedong") == 1 && BJApplication.getPerferenceUtil().getPerInt("isChedongDefault", -1) == -1)
						{
							BJApplication.getPerferenceUtil().putPerInt("isChedongDefault", 1);
						}
						mUrgentMobile = jsonObject.optString("urgent_mobile");
						mUserMobileTV.setText(jsonObject.optString("mobile"));
						// A UserName set elsewhere in the app wins over the reply's name once, and
						// is then cleared so the next reply shows the server name.
						if (!AbStrUtil.isEmpty(BJApplication.getMYIntance().UserName))
						{
							mUserNameTV.setText(BJApplication.getMYIntance().UserName);
							BJApplication.getMYIntance().UserName = null;
						} else
						{
							mUserNameTV.setText(jsonObject.optString("name"));
						}

						mUserGradeTV.setText(jsonObject.optString("jiake_level"));
						isCorporationUser = jsonObject.optInt("is_corporation_user");
						// Persisted so the ownerLay click can check it without this fragment's
						// fields.
						BJApplication.getPerferenceUtil().putPerInt("is_corporation_user", isCorporationUser);
						mCarCount = jsonObject.optInt("chedong_rent_count");
						BJApplication.getPerferenceUtil().putPerInt("mCarCount", mCarCount);
						rentId = jsonObject.optString("rent_id");
						BJApplication.getPerferenceUtil().putPerString("rentId", rentId);
						// 判断商业用户显示或隐藏
						if (isCorporationUser == 1)
						{
							mOwnerLay.setVisibility(View.VISIBLE);
							mOwnerTitle.setText("企业中心");
						} else
						{
							mOwnerLay.setVisibility(View.GONE);
						}
						mMyFinanceCount = jsonObject.optInt("finance_amount");
						mDiscountCount = jsonObject.optString("coupon_count");
						String mUserImgPath = jsonObject.optString("avater");
						// An empty avater URL triggers the separate avatar request; otherwise
						// bitmapUtils loads the URL straight into the view.
						if (AbStrUtil.isEmpty(mUserImgPath))
						{
							// 获取用户头像
							getUserImg();
						} else
						{
							bitmapUtils.display(mUserImg, mUserImgPath);
						}
						// 我的优惠
						JSONObject mDiscount = jsonObject.getJSONObject("discount");
						BJApplication.getPerferenceUtil().putPerString("myDiscount", mDiscount.optString("url"));
					} else
					{// 未登录拦截
						// Error 4004 is treated as a lost session: the logged-out block is shown
						// and the stored login and alias are cleared.
						if (jsonObject.optString("error_code").equals("4004"))
						{
							mLoginLay.setVisibility(View.GONE);
							mNoLoginLay.setVisibility(View.VISIBLE);
							BJApplication.getInstance().mUser.clearLogin();
							BJApplication.getMYIntance().isLogin = false;
							ParamsUtil.clearAlias();
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			case USERIMG_SUCCESS:
				Bitmap needImg = (Bitmap) msg.obj;
				mUserImg.setImageBitmap(needImg);
				break;
			case USERIMG_FAILED:
				mUserImg.setBackgroundResource(R.drawable.nav_user);
				break;
			case GET_SIDEBAR_AD:
				String adContent = (String) msg.obj;
				try
				{
					JSONObject jsonobject = NBSJSONObjectInstrumentation.init(adContent);
					JSONArray array = jsonobject.optJSONArray("data");
					// A missing or non-array "data" is parsed as "[]", giving an empty list, which
					// hides the ad below.
					imgList = JSON.parseArray(array instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(array) : "[]", TopImage.class);
					if (imgList.size() > 0 && jsonobject.optString("is_show").equals("1"))
					{
						mAdvertLayout.setVisibility(View.VISIBLE);
						// Example: stored value 0 and first ad update_time 42 differ, so 42 is
						// stored and ad_image.png is deleted, making getImageURI download again;
						// on the next reply both are 42 and the cached file is reused.
						int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("adver_upgrade", 0);

						File mFile = new File(Constants.SDPATH, "ad_image.png");
						if (updateTime != imgList.get(0).getUpdate_time())
						{
							BJApplication.getPerferenceUtil().putNokeyInt("adver_upgrade", imgList.get(0).getUpdate_time());
							if (mFile.exists())
							{
								mFile.delete();
							}
						}
						// Runs whether the file was deleted or not; getImageURI decides between
						// the cached file and a download.
						getImageURI(imgList.get(0).getImg());
					} else
					{
						mAdvertLayout.setVisibility(View.GONE);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			case SET_ADIMG:
				try
				{
					// mUri comes from getImageURI; a failing decode is caught and leaves the ad
					// view's current image unchanged.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), mUri);
					mAdvertLayout.setImageBitmap(bitmap);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;

			}
			// Returning false lets Handler.handleMessage run as well.
			return false;
		}
	});

	/**
	 * Requests the logged-out summary with showType=1; success posts the reply as NOLOGIN_COUNT,
	 * and failure posts CONNET_FAILED, which shows a toast.
	 */
	private void getNoLoginCount()
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("showType", 1);

		BJApplication.getHttpClientProcessor()
				.get(mActivity,
						Constants.INTER + "Member/RenterNoLoginIndex?",
						ParamsUtil.getParams(requestParams), new HttpResponseHandlerS()
						{

							@Override
							public void onSuccess(String content)
							{
								Message message = mHandler.obtainMessage();
								message.obj = content;
								message.what = NOLOGIN_COUNT;
								mHandler.sendMessage(message);
							}

							@Override
							public void onFailure(Throwable error, String content)
							{
								Message message = mHandler.obtainMessage();
								message.what = CONNET_FAILED;
								mHandler.sendMessage(message);
							}
						});
	}

	/**
	 * Requests the ad list for the given "from" value. Success posts the reply as GET_SIDEBAR_AD,
	 * and failure posts CONNET_FAILED, so a failed ad request also shows the network toast.
	 */
	private void getAdInfo(int from)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("from", from);
		BJApplication
				.getHttpClientProcessor()
				.get(mActivity, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams),
						new HttpResponseHandlerS()
						{

							@Override
							public void onFailure(Throwable error, String content)
							{
								Message message = mHandler.obtainMessage(CONNET_FAILED);
								mHandler.sendMessage(message);
							}

							@Override
							public void onSuccess(String content)
							{
								Message message = mHandler.obtainMessage(GET_SIDEBAR_AD, content);
								mHandler.sendMessage(message);
							}
						});
	}

	/**
	 * Runs on a new thread because it does network and file I/O. It finishes by posting SET_ADIMG
	 * so the handler decodes mUri into the ad view.
	 */
	private void getImageURI(final String urlPath)
	{
		new Thread()
		{
			public void run()
			{
				URL url;
				File mFile = new File(Constants.SDPATH, "ad_image.png");
				// A file left from an earlier download is reused; the GET_SIDEBAR_AD case deletes
				// it when the ad's update_time changes.
				if (mFile.exists())
				{
					mUri = Uri.fromFile(mFile);
				} else
				{
					HttpURLConnection conn = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try
					{
						url = new URL(urlPath);
						conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
						// The connect attempt gives up after 5,000 ms and throws, which the
						// IOException handler catches.
						conn.setConnectTimeout(5 * 1000);

						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						// Any status other than 200 writes nothing, so mUri keeps its previous
						// value.
						if (conn.getResponseCode() == 200)
						{
							// The body is written to a .tmp file and renamed only when complete,
							// so an interrupted download never leaves a partial ad_image.png to be
							// reused as cached.
							File tmpFile = new File(Constants.SDPATH, "ad_image.png.tmp");
							is = conn.getInputStream();
							fos = new FileOutputStream(tmpFile);
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = is.read(buffer)) != -1)
							{
								fos.write(buffer, 0, len);
							}
							fos.close();
							// Cleared after closing so the finally block does not close the stream
							// a second time.
							fos = null;
							if (tmpFile.renameTo(mFile))
							{
								mUri = Uri.fromFile(mFile);
							}
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					} finally
					{
						if (is != null)
						{
							try
							{
								is.close();
							} catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						if (fos != null)
						{
							try
							{
								fos.close();
							} catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						if (conn != null)
						{
							conn.disconnect();
						}
					}
				}
				// Posted on every path, after success, a non-200 reply or an exception, so the
				// handler always attempts to show the current mUri.
				Message msg = new Message();
				msg.what = SET_ADIMG;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes a progress dialog still open from getData so it does not outlive the fragment.
		if (loadDialog != null && loadDialog.isShowing())
		{
			loadDialog.dismiss();
		}
	}

	@Override
	public void OnFragmentResult(int requestCode, int resultCode, Intent data)
	{
		// 3001 is the request code used by the profile-related taps in onClick; a RESULT_OK return
		// reloads member data unless the user has logged out from the main screen.
		if (requestCode == 3001)
		{
			if (resultCode == Activity.RESULT_OK && !MainActivity.mLogout)
			{
				getData();
			}
		}
	}
}
