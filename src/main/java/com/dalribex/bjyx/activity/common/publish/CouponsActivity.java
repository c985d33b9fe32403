/*
 * Shows the user's coupons from a paged server list and lets them add a coupon by typing a code or
 * scanning one. It also holds two requests that apply a chosen coupon to an order and hand the
 * outcome back to the caller. onCreate reads the selected coupon and orderId from the launching
 * intent and binds the adapter to the shared list. It then shows loadDialog and starts the first
 * load. httpDate fills that list, and a successful httpadd reloads it from scratch. Results go
 * back through setResult followed by ActivityManager.finishCurrent.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CouponsUseAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.HttpResponseHandler;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.qrode.scan.CaptureActivity;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠券
 * 
 */
public class CouponsActivity extends BaseActivity implements View.OnClickListener,PullDownScrollView.PullRefreshListener {
	ListView ListViewCoupons = null;
	PullToRefreshView mPullRefreshView;

	/**
	 * Sent as the page parameter of every list request.
	 */
	int currentPage = 1;
	int Flag = 0;
	/**
	 * Set to true when an append load (Flag not 0) returns no coupons.
	 */
	boolean FALGMORE = false;
	/**
	 * Shared backing list: the adapter holds this same reference, so each change must be followed
	 * by notifyDataSetChanged.
	 */
	List<Coupons> list = new ArrayList<Coupons>();
	private CouponsUseAdapter adapter; // 适配器
	/**
	 * Empty-state view, shown when the first page has no coupons or a list request fails; pulling
	 * it down calls onRefresh.
	 */
	private PullDownScrollView record_noresult;

	private EditText Edit_Number;
	private Button Btn_add;

    /**
     * Request code for the scanner; onActivityResult acts only when it gets this code back.
     */
    private static final int SCAN_CODE = 200;

    /**
     * The caller's current coupon under the key "CouponsActivity", passed to the adapter; it is
     * null when the extra is absent.
     */
    Coupons mCouponsSeletced;
    
    /**
     * Sent as orderId by the list, add and settlement requests, and as tradeId by
     * postOrderCoupons.
     */
    String orderId;
    int isFrom = 0;
    /**
     * Separate dialog for the coupon-apply requests, so they do not share loadDialog with list
     * loading.
     */
    private ActivityDialog dialogload;//专门处理提交
    /**
     * When true, goBack reports RESULT_OK to the caller.
     */
    private boolean OPERATION_DELETE = false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons);
		initTitle();
		dialogload=Loading.transparentLoadingDialog(this);
		my_title.setText("优惠券");
        my_title_imgBtn.setVisibility(View.VISIBLE);
        my_title_imgBtn.setBackgroundResource(R.drawable.scan_icon);
        my_title_imgBtn.setOnClickListener(this);

		Edit_Number = (EditText) findViewById(R.id.Edit_Number);
		Btn_add = (Button) findViewById(R.id.Btn_add);
		Btn_add.setOnClickListener(this);

		Intent intent=getIntent();
		// getSerializableExtra returns null when the key is missing, so mCouponsSeletced may be
		// null.
		mCouponsSeletced=(Coupons)intent.getSerializableExtra("CouponsActivity");
		orderId=intent.getStringExtra("orderId");
		isFrom=intent.getIntExtra("isFrom",isFrom);

		record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);
		record_noresult.setRefreshListener(this);
		record_noresult.setPullDownElastic(new PullDownElasticImp(this));

		mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		ListViewCoupons = (ListView) findViewById(R.id.ListView);

		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		// 设置进度条的样式
		AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		

        // The adapter receives the list reference itself, so later addAll or clear calls show up
        // after notifyDataSetChanged.
        adapter = new CouponsUseAdapter(this,list,mCouponsSeletced);
        ListViewCoupons.setAdapter(adapter);
        mPullRefreshView.setOnHeaderRefreshListener(new CouponsHeaderRefreshListener(this));
        mPullRefreshView.setOnFooterLoadListener(new CouponsFooterLoadListener(this));
		ListViewCoupons.setOnItemClickListener(new CouponsSelectItemClickListener(this));

		// loadDialog is shown here only; httpDate dismisses it on either outcome, and the 0 flag
		// clears the list before filling it.
		loadDialog.show();
		httpDate(0);

	}
	
	/**
	 * Sends orderId and the coupon's encrypted id to the settlement endpoint. On status 1 it
	 * returns RESULT_OK with an empty intent and closes the screen; any other status toasts the
	 * server's info text.
	 */
	void postOrderCouponsFromJiesuan(final Coupons coupons){
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		if (coupons != null) {
			params.put("couponId", coupons.getId_encrypt());
		} else {
			// A null coupon sends an empty couponId rather than omitting the parameter.
			params.put("couponId", "");
		}
		dialogload.show();
		dialogload.setRequest(
				BJApplication.getHttpClientProcessor().get(
						this,
						Constants.INTER + "MemberOrder/JiakeSettlementChangeCounpon?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandler(this,"CouponsActivity") {
							@Override
							public void onSuccess(String response) {
								dialogload.dismiss();
								// When this helper returns true, the rest of the response handling
								// is skipped.
								if(ParamsUtil.isLoginByOtherActivityFinish(response,CouponsActivity.this)){
									return;
								}
								try {
									JSONObject jsonObj = new JSONObject(response);
									if (jsonObj.getInt("status") == 1) {
										Intent intent = new Intent();
										setResult(RESULT_OK, intent);
										ActivityManager.finishCurrent();
									} else {
										ToastUtil.showBottomtoast(CouponsActivity.this,jsonObj.getString("info"));
									}

								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showBottomtoast(CouponsActivity.this,"解析错误");
								}

							}
							@Override
							public void onFailure(Throwable error,String content) {
								dialogload.dismiss();
								error.printStackTrace();
								ToastUtil.showBottomtoast(CouponsActivity.this, "宝亲!您的网络不给力哦");
							}
						}));
	}

	/**
	 * Same flow as postOrderCouponsFromJiesuan, but sends the order as tradeId and returns the
	 * chosen coupon and the server's coupon_fee to the caller.
	 */
	void postOrderCoupons(final Coupons coupons){
		RequestParams params = new RequestParams();
		params.put("tradeId", orderId);
		if (coupons != null) {
			params.put("couponId", coupons.getId_encrypt());
		} else {
			params.put("couponId", "");
		}
		dialogload.show();
		dialogload.setRequest(
				BJApplication.getHttpClientProcessor().get(
						this,
						Constants.INTER + "Trade1/UseCoupon?",
						ParamsUtil.getSignParams("get", params),
				new HttpResponseHandler(this,"CouponsActivity") {
					@Override
					public void onSuccess(String response) {
						dialogload.dismiss();
						if(ParamsUtil.isLoginByOtherActivityFinish(response,CouponsActivity.this)){
							return;
						}
						try {
							JSONObject jsonObj = new JSONObject(response);
							if (jsonObj.getInt("status") == 1) {
								Intent intent = new Intent();
								intent.putExtra("coupons", coupons);
								// optString yields an empty string if coupon_fee is missing, so
								// success is still reported.
								intent.putExtra("coupon_fee", jsonObj.optString("coupon_fee"));
								setResult(RESULT_OK, intent);
								ActivityManager.finishCurrent();
							} else {
								ToastUtil.showBottomtoast(CouponsActivity.this,jsonObj.getString("info"));
							}

						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showBottomtoast(CouponsActivity.this,"解析错误");
						}

					}
					@Override
					public void onFailure(Throwable error,String content) {
						dialogload.dismiss();
						error.printStackTrace();
						ToastUtil.showBottomtoast(CouponsActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            // The scan icon in the title bar opens the scanner and waits for its result.
            case R.id.my_new_right_imgBtn:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, SCAN_CODE);
                break;
			case R.id.Btn_add:
				// Input is trimmed first, so a code of only spaces counts as empty and gets the
				// prompt toast.
				String number = Edit_Number.getText().toString().trim();
				if(!AbStrUtil.isEmpty(number)){
                    // Only codes that pass the local character check reach the server.
                    if(isValid(number)){
                        httpadd(number);
                    }else{
                        ToastUtil.showBottomtoast(CouponsActivity.this, "此优惠券无效！");
				    }
                }else{
					ToastUtil.showBottomtoast(CouponsActivity.this, "请输入优惠码！");
				}

				break;
			default:
				break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled scans return another result code and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_CODE:
                    Bundle bundle = intent.getExtras();
                    // Scanned text is checked only for emptiness, not with isValid.
                    String scanResult = bundle.getString("result");
                    if(!AbStrUtil.isEmpty(scanResult)){
                        httpadd(scanResult);
                    }else{
                        ToastUtil.showBottomtoast(CouponsActivity.this, "此优惠券无效！");
                    }
                    break;
            }
        }
    }

    /** 验证优惠码是否符合条件*/
    private boolean isValid(String number){
        // An empty string would return true, but onClick rejects empty input before calling this.
        boolean flag = true;
        for(int i=0;i<number.length();i++){
            char c = number.charAt(i);
            // Accepts only ASCII digits and letters: "AB12" passes, while "AB-12" stops at '-' and
            // returns false.
            if(!((c>=48 && c<=57) || (c>=65 && c<=90) || (c>=97 && c<=122))){
                flag = false;
                break;
            }
        }
        return flag;
    }

	/**
	 * 获取优惠券列表
	 */
	public void httpDate(final int Flag) {
		RequestParams params = new RequestParams();
		params.put("page", currentPage + "");
		params.put("pageSize", "10");
		// orderId is sent only when the caller supplied one.
		if(!AbStrUtil.isEmpty(orderId)){
			params.put("orderId", orderId);
		}
		
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
						CouponsActivity.this,
						Constants.INTER + "Trade3/GetMyCoupons?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandler(CouponsActivity.this,"CouponsActivity") {
							@Override
							public void onSuccess(String response) {
								// loadDialog may already be hidden, for example after a pull
								// refresh that never showed it.
								if (loadDialog != null && loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								record_noresult.finishRefresh();
								try {
									JSONObject jsonObj = new JSONObject(response);
									if (jsonObj.getInt("status") == 1) {
										if (Flag == 0) {
											list.clear();
										}

										// A coupons string of five characters or fewer counts as
										// no data; for example, "[]" has length 2 and takes the
										// else branch.
										if (jsonObj.getString("coupons") != null
												&& jsonObj.getString("coupons").length() > 5) {
											String listDate = jsonObj.getString("coupons");
											JSONArray listArray = new JSONArray(listDate);
											List<Coupons> lists = new ArrayList<Coupons>();
											// fastjson maps each array element onto a Coupons
											// object.
											lists = JSON.parseArray(listArray.toString(),Coupons.class);
											list.addAll(lists);
											adapter.notifyDataSetChanged();
											record_noresult.setVisibility(View.GONE);
										} else {
											// An empty first page shows the empty-state view,
											// while an empty append shows a toast and sets
											// FALGMORE.
											if (Flag == 0) {
												record_noresult.setVisibility(View.VISIBLE);
											} else {
												ToastUtil.showBottomtoast(CouponsActivity.this, "已是最新数据");
												FALGMORE = true;
											}
										}

									} else {
										ToastUtil.showBottomtoast(CouponsActivity.this,
												jsonObj.getString("info"));
									}

								} catch (Exception e) {
									ToastUtil.showBottomtoast(CouponsActivity.this, "解析错误");
								}
								// These run after every success path, including status failures
								// and parse errors, so the header and footer spinners always stop.
								mPullRefreshView.onHeaderRefreshFinish();
								mPullRefreshView.onFooterLoadFinish();

							}
							@Override
							public void onFailure(Throwable error,String content) {
								mPullRefreshView.onHeaderRefreshFinish();
								mPullRefreshView.onFooterLoadFinish();
								// A failed request shows the empty-state view whatever Flag was.
								record_noresult.setVisibility(View.VISIBLE);
								record_noresult.finishRefresh();
								ToastUtil.showBottomtoast(CouponsActivity.this, "宝亲!您的网络不给力哦");
								if (loadDialog != null && loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
							}
						}));

	}
	
	/**
	 * Posts the encoded code with the user's uid, login flag, orderId and encrypt "1" to the add
	 * endpoint. No dialog is attached to this request.
	 */
	private void httpadd(String number){
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		// The raw code goes through CodeUtil.Encode before it is sent.
		params.put("code",CodeUtil.Encode(number));
		params.put("orderId",orderId);
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("encrypt", "1");
		BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + "Trade3/AddCoupon?",
				ParamsUtil.getSignParams("post", params),
				new HttpResponseHandler(this,"CouponsActivity") {
					@Override
					public void onSuccess(String response) {
						if(ParamsUtil.isLoginByOtherActivityFinish(response,CouponsActivity.this)){
							return;
						}
						try {
							JSONObject jsonObj = new JSONObject(response);
							if (jsonObj.getInt("status") == 1) {
								// A successful add reloads the first page from scratch so the new
								// coupon appears.
								httpDate(0);
							} 
							// The server's info text is shown whether or not the status was 1.
							ToastUtil.showBottomtoast(CouponsActivity.this, jsonObj.getString("info"));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CouponsActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Dismisses loadDialog only if it is still showing from a list load.
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(CouponsActivity.this, "宝亲!您的网络不给力哦");
					}

				});
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Pulling down the empty-state view reloads the first page and replaces the list.
		httpDate(0);
	}
	
	@Override
	public void goBack(){
		// The result is set only when OPERATION_DELETE is true; otherwise the base goBack closes
		// the screen without setting one here.
		if(OPERATION_DELETE){
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		super.goBack();
	}
}
