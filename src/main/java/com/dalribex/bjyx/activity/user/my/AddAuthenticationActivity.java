/*
 * Shows a member's supplementary verification state and lets them open an upload screen for each
 * unfinished item. onCreate calls init, which reads the launch extras into fromWhere and the
 * related fields, picks which header block and bottom button to show, and wires the click handlers
 * and the expandable list adapter. getData then requests the verification summary and fills the
 * header views and two parallel lists behind that adapter. Tapping an unfinished item starts
 * another screen for a result, and any returned result runs getData again so statuses refresh.
 * goBack closes the screen and, when it was opened from an order, first reopens the order detail.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.auth.AuthDetailsActivity;
import com.dalribex.bjyx.auth.AuthLevelDescriptionA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.AddAuthenticationChildM;
import com.dalribex.bjyx.model.AddAuthenticationM;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.publish.IdentityAcitivity;
import com.dalribex.bjyx.my.AddAuthenticationD;
import com.dalribex.bjyx.my.AuthenticationInfoActivity;
import com.dalribex.bjyx.my.CarProve;
import com.dalribex.bjyx.my.CarProveList;
import com.dalribex.bjyx.my.CompanyProveA;
import com.dalribex.bjyx.my.CompanyProveList;
import com.dalribex.bjyx.my.HouseAuthActivity;
import com.dalribex.bjyx.my.UploadIdCardActivity;
import com.dalribex.bjyx.my.UploadImgToolActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ArrowProgressBar;
import com.dalribex.bjyx.view.ElasticScrollView;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.bjyx.view.MyExpandableListView;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.bjyx.view.WelfarePopUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @description 补充认证
 * 
 */
public class AddAuthenticationActivity extends BaseActivity {

	// 补充认证情况
	@AbIocView(id = R.id.my_member_show_txt)
	TextView my_member_show_txt;
	@AbIocView(id = R.id.my_member_content_lv)
	MyExpandableListView my_member_content_lv;
	@AbIocView(id = R.id.add_authentication_tubiao)
	ImageView add_authentication_tubiao;// 认证等级图标
	@AbIocView(id = R.id.add_authentication_username)
	TextView add_authentication_username;// 用户名字
	@AbIocView(id = R.id.add_authentication_huiyuandengji)
	TextView add_authentication_huiyuandengji;// 会员等级
	/**
	 * Made visible only when fromWhere is 0; tapping it opens AuthDetailsActivity with TYPE 0.
	 */
	@AbIocView(id = R.id.add_authentication_renzhengjilu)
	RelativeLayout add_authentication_renzhengjilu;// 认证记录
	@AbIocView(id = R.id.now_xinyong)
	TextView now_xinyong;// 当前信用值
	@AbIocView(id = R.id.now_distance)
	TextView now_distance;// 距离下低
	@AbIocView(id = R.id.car_value)
	TextView car_value;// 本车价值
	/**
	 * Hidden in both launch modes that init handles.
	 */
	@AbIocView(id = R.id.add_authentication_sangequan)
	LinearLayout add_authentication_sangequan;// 三个圈的对比

	// 刚注册完毕时的个人信息
	@AbIocView(id = R.id.add_authen_gerenxinxi)
	RelativeLayout add_authen_gerenxinxi;
	@AbIocView(id = R.id.add_authen_gerenxinxi_touxiang)
	RoundImageView add_authen_gerenxinxi_touxiang;
	@AbIocView(id = R.id.add_authentication_gerenxinxi_tubiao)
	ImageView add_authentication_gerenxinxi_tubiao;// 认证等级图标
	@AbIocView(id = R.id.add_authentication_gerenxinxi_username)
	TextView add_authentication_gerenxinxi_username;// 用户名字
	@AbIocView(id = R.id.add_authentication_gerenxinxi_huiyuandengji)
	TextView add_authentication_gerenxinxi_huiyuandengji;// 会员等级
	@AbIocView(id = R.id.add_authentication_gerenxinxi_xinyongzhi)
	TextView add_authentication_gerenxinxi_xinyongzhi;
	
	/**
	 * Reload view shown when the request fails or the response cannot be parsed; tapping it calls
	 * getData again.
	 */
	@AbIocView(id = R.id.result_not_get_add)
	MLoadingView result_not_get_add;

	// 补充认证按钮区域
	@AbIocView(id = R.id.add_authen_shaohourenzheng_lay)
	LinearLayout add_authen_shaohourenzheng_lay;
	/**
	 * Bottom button: when fromReg is false it runs goBack, otherwise it is relabelled and closes
	 * the registration flow.
	 */
	@AbIocView(id = R.id.add_authen_shaohourenzheng)
	Button add_authen_shaohourenzheng;

	/**
	 * Content container, hidden while loading and on any failure, and shown only when the response
	 * status is "1".
	 */
	@AbIocView(id = R.id.id_swipe_ly)
	ElasticScrollView pull_down_sv;
	
	@AbIocView(id = R.id.arrowProgressBarId)
	ArrowProgressBar arrowProgressBarId;
	
	/**
	 * 1 when opened from an order; goBack then opens the order detail with orderId.
	 */
	private int fromOrder;// 1：从订单页面补充认证过来的
	private String orderId = "";// 订单ID
	/**
	 * Sent as the rentId parameter when fromWhere is 0; set to "0" when fromWhere is 1.
	 */
	private String rentId = "";
	private boolean fromReg;// true：从注册成功---补充认证
	private boolean isFailure;// 认证失败的用户
	private int fromWhere;// 从哪里跳转过来的 0：个人中心，1：从注册
	/**
	 * Set from detail.level_id on each successful load and passed to setLevelImg.
	 */
	private int level;// 认证等级
	/**
	 * Taken from the "grade" string extra (0 when it does not parse) or set to 3 for failed users;
	 * sent as the grade parameter only when fromWhere is 1.
	 */
	private int grade;// 认证等级
	/**
	 * Only the value 2 triggers the analytics event in init.
	 */
	private int um_order_process_count = 0;

	/**
	 * Parallel to memberUpgradeChild: index i in both lists describes the same group, which the
	 * child click handler relies on; getData clears and refills both together.
	 */
	private List<AddAuthenticationM> memberUpgradeHade = new ArrayList<AddAuthenticationM>();
	private List<List<AddAuthenticationChildM>> memberUpgradeChild = new ArrayList<List<AddAuthenticationChildM>>();
	/**
	 * Built over the two lists once in init, so it shows refills only after notifyDataSetChanged.
	 */
	AddAuthenticationD memberUpgradeD;
	
	@AbIocView(id = R.id.c_head)
    private View mBaseView;	
	@AbIocView(id = R.id.welfareLay)
    private RelativeLayout welfareLay;
	@AbIocView(id = R.id.welfareTitle)
    private TextView welfareTitle;
	@AbIocView(id = R.id.welfareDesc)
    private TextView welfareDesc;
	
	/**
	 * Created only in the fromWhere 1 branch of init, where it loads the portrait at 300 by 200
	 * with the nav_user drawable for the loading, error and no-image states.
	 */
	private AbImageDownloader imageLoader;
	
	/**
	 * Created from the response's hint.list when a hint is present; the welfare row click calls
	 * showData on it.
	 */
	private WelfarePopUtil mWelfarePopUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init uses the annotated view fields.
		setContentView(R.layout.add_authentication_activity);

		init();
		// init must run first, since getData reads fromWhere, grade and rentId and fills the lists
		// whose adapter init sets up.
		getData();
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void init() {

		initTitle();
		result_not_get_add.setLoadAgainStr("点击刷新");
		result_not_get_add.setAgainInter(new MLoadingView.againInter() {
			
			@Override
			public void againHttp(int TYPE) {
				getData();		
			}
		});

		// A missing extra gives 0, the personal-center mode; a value other than 0 or 1 runs
		// neither branch, leaving the title and panels as the layout defines them.
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		if (fromWhere == 1) {// 注册完毕去补充认证
			isFailure = getIntent().getBooleanExtra("isFailure", false);
			fromReg = getIntent().getBooleanExtra("fromReg", false);
			add_authen_gerenxinxi.setVisibility(View.VISIBLE);
			if (!isFailure) {// 不是认证失败用户
				String stringGrade = getIntent().getStringExtra("grade");
				// A missing or empty grade leaves the default 0; a non-numeric value also ends at
				// 0 through the catch, so "2" gives 2 and "abc" gives 0.
				if (!AbStrUtil.isEmpty(stringGrade)) {
					try {
						grade = Integer.valueOf(stringGrade);	
					} catch (NumberFormatException e) {
						grade = 0;
						e.printStackTrace();
					}
					
				}
				
				my_member_show_txt.setText("赶快通过以下认证，来提升授信值吧！");
				String titleString = getIntent().getStringExtra("title");
				// The "title" extra is used when present, otherwise a fixed default title.
				my_title.setText(AbStrUtil.isEmpty(titleString)?"会员升级":titleString);

			} else {// 认证失败的用户
				// Failed users always request with grade 3, whatever the intent carries.
				grade = 3;
				my_member_show_txt.setVisibility(View.GONE);
				my_title.setText("完善认证");
			}

			imageLoader = new AbImageDownloader(this);
			imageLoader.setWidth(300);
			imageLoader.setHeight(200);
			imageLoader.setType(1);
			imageLoader.setLoadingImage(R.drawable.nav_user);
			imageLoader.setErrorImage(R.drawable.nav_user);
			imageLoader.setNoImage(R.drawable.nav_user);

			// The bottom area is hidden here, but when fromReg is true the branch below shows it
			// again with its own label.
			add_authen_shaohourenzheng_lay.setVisibility(View.GONE);
			add_authentication_sangequan.setVisibility(View.GONE);
		} else if (fromWhere == 0) {// 个人中心点进来的（补充认证页面）
			add_authentication_renzhengjilu.setVisibility(View.VISIBLE);
			my_member_show_txt.setText("您需要完成以下相关认证来提升授信值，才可以租用本车辆哦。");
			add_authentication_sangequan.setVisibility(View.GONE);
			my_title.setText("补充认证");
			
			// getStringExtra gives null when an extra is absent, replacing the empty-string
			// defaults.
			orderId = getIntent().getStringExtra("orderId");
			rentId = getIntent().getStringExtra("rentId");
			fromOrder = getIntent().getIntExtra("fromOrder", 0);
			add_authen_shaohourenzheng_lay.setVisibility(View.VISIBLE);		
			um_order_process_count = getIntent().getIntExtra("um_order_process_count", 0);
			switch (um_order_process_count) {
			case 2:
				MobclickAgent.onEvent(this, "Supplementary certification_Banner");
				break;
			default:
				break;
			}
		}

		// fromReg can become true only in the fromWhere 1 branch, so the personal-center mode
		// always gets the goBack button.
		if (!fromReg) {// 不是从注册成功来的
			add_authen_shaohourenzheng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		} else {// 如果是从注册成功来的，则显示“先去找车”
			add_authen_shaohourenzheng_lay.setVisibility(View.VISIBLE);
			add_authen_shaohourenzheng.setText("先去找车");
			add_authen_shaohourenzheng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Broadcasts position 0 under the action "action", finishes IdentityAcitivity
					// by class name and then this screen, so the user leaves the whole
					// registration flow instead of stepping back one screen.
					Intent intent_ = new Intent();
					intent_.putExtra("position", 0);
					intent_.setAction("action");
					sendBroadcast(intent_);
					ActivityManager.finishByActivityName(IdentityAcitivity.class.getName());
					ActivityManager.finishCurrent();
				}
			});
		}

		// 点击问号按钮跳转到会员升级等级说明页面
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setBackgroundResource(R.drawable.new_wenhao);
		
		// The record row and the personal block open the same details screen with TYPE 0.
		add_authentication_renzhengjilu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddAuthenticationActivity.this, AuthDetailsActivity.class);
				intent.putExtra("TYPE", 0);
				startActivity(intent);
			}
		});

		add_authen_gerenxinxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddAuthenticationActivity.this, AuthDetailsActivity.class);
				intent.putExtra("TYPE", 0);
				startActivity(intent);
			}
		});

		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddAuthenticationActivity.this, AuthLevelDescriptionA.class);
				startActivity(intent);
			}
		});
		
		// The row is made visible only after a response with a hint, which is also when
		// mWelfarePopUtil is assigned.
		welfareLay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	mWelfarePopUtil.showData();
            }
        });

		// The adapter gets these two list instances once, so getData clears and refills the same
		// instances instead of replacing them.
		memberUpgradeD = new AddAuthenticationD(this, memberUpgradeHade, memberUpgradeChild);
		my_member_content_lv.setAdapter(memberUpgradeD);
		// Passing null removes the default group indicator.
		my_member_content_lv.setGroupIndicator(null);

		my_member_content_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				if (memberUpgradeChild != null && !memberUpgradeChild.isEmpty()) {
					int status = memberUpgradeChild.get(groupPosition).get(childPosition).getVerify_status();
					int certificate_type = memberUpgradeChild.get(groupPosition).get(childPosition).getCertificate_type();
					// Status 2 counts as finished and the tap does nothing; 1, 0 and -1 each get a
					// matching status text, and any other value sends an empty one.
					if (status != 2) {// 不是已认证状态（选择上传）
						String status_desc = "";
						if (status == 1) {// 等待审核
							status_desc = "等待审核";
						} else if (status == 0) {// 未通过
							status_desc = "未过审核，请重传";
						} else if (status == -1) {// 未上传
							status_desc = "请上传";
						}
						
						Intent intent = new Intent();
						intent.putExtra("certificate_id", certificate_type);
						intent.putExtra("status_desc", status_desc);
                        intent.putExtra("title", memberUpgradeChild.get(groupPosition).get(childPosition).getTitle());
						intent.putExtra("verify_status", status);
						// For types 2044, 2017 and 2021, status -1 opens the first screen and any
						// other status opens the second; 500 and 2 each have one fixed screen, and
						// every other type uses UploadImgToolActivity. For example, type 2021 with
						// status 0 opens HouseAuthActivity, and with status -1 it opens
						// UploadImgToolActivity.
						if (certificate_type == 2044) {
							if (status == -1) {
								intent.setClass(AddAuthenticationActivity.this, CarProve.class);
							} else {
								intent.setClass(AddAuthenticationActivity.this, CarProveList.class);
							}
						} else if (certificate_type == 2017) {
							if (status == -1) {
								intent.setClass(AddAuthenticationActivity.this, CompanyProveA.class);
							} else {
								intent.setClass(AddAuthenticationActivity.this, CompanyProveList.class);
							}
						} else if (certificate_type == 2021) {
							if (status == -1) {
								intent.setClass(AddAuthenticationActivity.this, UploadImgToolActivity.class);
							} else {
								intent.setClass(AddAuthenticationActivity.this, HouseAuthActivity.class);
							}
						} else if (certificate_type == 500) {
							intent.setClass(AddAuthenticationActivity.this, AuthenticationInfoActivity.class);
						} else if (certificate_type == 2) {
							intent.setClass(AddAuthenticationActivity.this, UploadIdCardActivity.class);
						} else {
							intent.setClass(AddAuthenticationActivity.this, UploadImgToolActivity.class);
						}
						// Request code 3000; onActivityResult reloads whatever code or result
						// comes back.
						startActivityForResult(intent, 3000);
					}
				}
				// Returning false reports the click as not consumed.
				return false;
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after every returned result, whatever the request code, result code or data, so a
		// cancelled upload screen also triggers a reload.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Hides the content and shows the load dialog, then sends a signed GET with grade in register
	 * mode or rentId otherwise. On status "1" it fills the header and lists; on another status, a
	 * parse exception or a network failure it shows a toast and the reload view.
	 */
	private void getData() {
		loadDialog.show();
		pull_down_sv.setVisibility(View.GONE);
		
		RequestParams req = new RequestParams();
		if (fromWhere == 1) {
			rentId = "0";
			req.put("grade", grade);
		} else {
			req.put("rentId", rentId);
		}

		loadDialog.setRequest(BJApplication
	      .getHttpClientProcessor().get(
	          this,
	          Constants.INTER + "MemberVerify/SupplementCertification?", ParamsUtil
	              .getSignParams("get", req), new HttpResponseHandlerS() {

	            @Override
	            public void onSuccess(String content) {
	              if (loadDialog.isShowing()) {
	                  loadDialog.dismiss();
	              }
	        		// When this helper returns true for the content, parsing stops here and the
	        		// screen is left as it is.
	        		if (ParamsUtil.isLoginByOtherActivityFinish(content, AddAuthenticationActivity.this)) {
						return;
					}

	              try {
	                  JSONObject object = new JSONObject(content);
	                  // Both lists are emptied together before the status check, so they stay the
	                  // same length; a failure after this point leaves them empty.
	                  memberUpgradeHade.clear();
	                  memberUpgradeChild.clear();
	                if (object.getString("status").equals("1")) {
						pull_down_sv.setVisibility(View.VISIBLE);
						JSONObject detail = object.getJSONObject("detail");
						JSONObject hint = null;
						// hint is optional; without it the welfare row stays hidden.
						if (detail.has("hint")) {
							hint = detail.getJSONObject("hint");
						}

						// level_id is required: a missing key throws and ends in the catch with
						// the parse-error toast.
						level = detail.getInt("level_id");
						
						if (fromWhere == 1) {
							String portrait_url = detail.getString("portrait_url");
							if (!AbStrUtil.isEmpty(portrait_url)) {
								imageLoader.display(add_authen_gerenxinxi_touxiang, portrait_url);	
							}
							
							setLevelImg(add_authentication_gerenxinxi_tubiao, level);
							add_authentication_gerenxinxi_username.setText(detail.getString("user_name"));
							add_authentication_gerenxinxi_huiyuandengji.setText(detail.getString("renter_level_text"));
							
							// upgrade_msg wins when present, with description as the fallback; the
							// other mode reads upgrade_msg unconditionally.
							if (detail.has("upgrade_msg")) {
								my_member_show_txt.setText(detail.getString("upgrade_msg"));
							} else {
								my_member_show_txt.setText(detail.getString("description"));
							}
							
							add_authentication_gerenxinxi_xinyongzhi.setText(detail.getString("score") + "授信值");
							
							if (hint != null) {
								welfareLay.setVisibility(View.VISIBLE);
								welfareTitle.setText(hint.optString("title"));
								welfareDesc.setText(hint.optString("desc"));
								mWelfarePopUtil = new WelfarePopUtil(mBaseView, AddAuthenticationActivity.this, hint.getJSONObject("list"));
							}
						} else {
							my_member_show_txt.setText(detail.getString("upgrade_msg"));

							add_authentication_username.setText(detail.getString("user_name"));
							add_authentication_huiyuandengji.setText(detail.getString("renter_level_text"));

							setLevelImg(add_authentication_tubiao, level);

							// The last character is drawn smaller: a score of "85" becomes "85分",
							// where characters 0 to 1 get 25dip (the true flag means dip units)
							// and character 2 gets 15dip.
							String score = detail.getString("score") + "分";
							Spannable scoreSpan = new SpannableString(score);
							scoreSpan.setSpan(new AbsoluteSizeSpan(25, true), 0, score.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							scoreSpan.setSpan(new AbsoluteSizeSpan(15, true), score.length() - 1, score.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							now_xinyong.setText(scoreSpan);

							// Used as sent, with no unit appended, so its own last character gets
							// the 15dip size; a five-character value gets 25dip on the first four
							// characters.
							String info_price = detail.getString("info_price");
							Spannable info_priceSpan = new SpannableString(info_price);
							info_priceSpan.setSpan(new AbsoluteSizeSpan(25, true), 0, info_price.length() - 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							info_priceSpan.setSpan(new AbsoluteSizeSpan(15, true), info_price.length() - 1, info_price.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							car_value.setText(info_priceSpan);

							String deviation_score = detail.getString("deviation_score") + "分";
							Spannable deviation_scoreSpan = new SpannableString(deviation_score);
							deviation_scoreSpan.setSpan(new AbsoluteSizeSpan(25, true), 0, deviation_score.length() - 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							deviation_scoreSpan.setSpan(new AbsoluteSizeSpan(15, true), deviation_score.length() - 1, deviation_score.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							now_distance.setText(deviation_scoreSpan);
						}

						// Each entry of detail.info that has its own nested info array becomes one
						// head and one child list at the same index; an entry without that key is
						// skipped entirely, and an empty nested array still adds a group with no
						// children.
						if (detail.has("info")) {
							JSONArray list = detail.getJSONArray("info");
							if (list.length() > 0) {
								for (int i = 0; i < list.length(); i++) {
									JSONObject jsonobj = list.getJSONObject(i);
									AddAuthenticationM myMemberUpgrade = new AddAuthenticationM();

									List<AddAuthenticationChildM> memberChild = new ArrayList<AddAuthenticationChildM>();
									if (jsonobj.has("info")) {
										JSONArray listItems = jsonobj.getJSONArray("info");
										if (listItems.length() > 0) {
											for (int j = 0; j < listItems.length(); j++) {
												AddAuthenticationChildM myMemberUpgradeChild = new AddAuthenticationChildM();
												JSONObject itemsObj = listItems.getJSONObject(j);
												myMemberUpgradeChild.setTitle(itemsObj.getString("title"));
												myMemberUpgradeChild.setCertificate_type(itemsObj.getInt("certificate_type"));
												myMemberUpgradeChild.setDesc(itemsObj.getString("desc"));
												myMemberUpgradeChild.setVerify_status(itemsObj.getInt("verify_status"));
												myMemberUpgradeChild.setScore(itemsObj.getString("score"));
												myMemberUpgradeChild.setIs_multi_hint(itemsObj.getString("is_multi_hint"));
												memberChild.add(myMemberUpgradeChild);
											}
										}
										myMemberUpgrade.setTitle(jsonobj.getString("title"));
										myMemberUpgrade.setReminder(jsonobj.getString("reminder"));
										myMemberUpgrade.setTotal_score_desc(jsonobj.optString("total_score_desc"));
										memberUpgradeHade.add(myMemberUpgrade);
										memberUpgradeChild.add(memberChild);
									}
								}
								// Only the first group starts expanded.
								if (memberUpgradeHade.size() > 0) {
									my_member_content_lv.expandGroup(0);
								}
								memberUpgradeD.notifyDataSetChanged();
							} else {	
								// An empty info array replaces the message set above with the
								// all-passed text, as a missing key does below.
								my_member_show_txt.setText("您的所有认证都已经通过!");
							}

						} else {
							my_member_show_txt.setText("您的所有认证都已经通过!");
						}
						// This second notify also covers the no-info paths, where the cleared
						// lists must be redrawn empty.
						memberUpgradeD.notifyDataSetChanged();
						result_not_get_add.setVisibility(View.GONE);
					} else {
						// A status other than "1" shows the server's info text as the toast.
						ToastUtil.showBottomtoast(AddAuthenticationActivity.this, object.getString("info"));
						pull_down_sv.setVisibility(View.GONE);
						result_not_get_add.setVisibility(View.VISIBLE);
					}
		          } catch (Exception e) {
		            ToastUtil.showBottomtoast(AddAuthenticationActivity.this, "解析错误");
		  			pull_down_sv.setVisibility(View.GONE);
		  			result_not_get_add.setVisibility(View.VISIBLE);
		          }
	            }

	            @Override
	            public void onFailure(Throwable error,String data) {
	              if (loadDialog.isShowing()) {
	                  loadDialog.dismiss();
	              }
	              ToastUtil.showBottomtoast(AddAuthenticationActivity.this, "宝亲!您的网络不给力哦");
	    			pull_down_sv.setVisibility(View.GONE);
	    			result_not_get_add.setVisibility(View.VISIBLE);
	            }
	          }));

	}

	/**
	 * Levels 0, 1, 2, 3 and 5 each get their own scaled drawable; 4, negative values and any other
	 * level fall back to the level 0 image.
	 */
	private void setLevelImg(ImageView img, int level) {
		if (level == 0) {
			img.setImageBitmap(ImageUtil.scaleImage(AddAuthenticationActivity.this, R.drawable.renzheng_baidingka));
		} else if (level == 1) {
			img.setImageBitmap(ImageUtil.scaleImage(AddAuthenticationActivity.this, R.drawable.renzheng_linghangka));
		} else if (level == 2) {
			img.setImageBitmap(ImageUtil.scaleImage(AddAuthenticationActivity.this, R.drawable.renzheng_changxingka));
		} else if (level == 3) {
			img.setImageBitmap(ImageUtil.scaleImage(AddAuthenticationActivity.this, R.drawable.renzheng_zunxiangka));
		} else if (level == 5) {
			img.setImageBitmap(ImageUtil.scaleImage(AddAuthenticationActivity.this, R.drawable.renzheng_heika));
		} else {
			img.setImageBitmap(ImageUtil.scaleImage(AddAuthenticationActivity.this, R.drawable.renzheng_baidingka));
		}
	}

	@Override
	public void goBack() {
		// RESULT_OK is set whenever the screen was started with any extras at all.
		if (getIntent().getExtras() != null) {
			setResult(RESULT_OK);
		}
		if (fromOrder == 1) {// 从订单页面补充认证过来的
			// The order detail opens with orderId, from_dz true and from 0 before this screen
			// closes, so leaving leads to the order rather than to the previous screen.
			Intent intent = new Intent(this, OrderDetailDayRentedActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("from_dz", true);
			intent.putExtra("from", 0);
			startActivity(intent);
		}

		ActivityManager.finishCurrent();
		// The left-to-right animation pair is applied to this exit.
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}
}
