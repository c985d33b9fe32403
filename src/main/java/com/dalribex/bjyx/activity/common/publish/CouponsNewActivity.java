package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CouponsUseAdapter;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.util.CodeUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.qrode.scan.CaptureActivity;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的优惠券（钱包进入）：券列表，输入优惠码或扫码添加
 */
public class CouponsNewActivity extends BaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener {

	private static final int SCAN_CODE = 200;
	/** 页数，从 1 开始 */
	int currentPage = 1;
	/** 0 刷新，1 加载更多 */
	int Flag = 0;
	/** 加载更多已没有数据 */
	boolean FALGMORE = false;
	private List<Coupons> list = new ArrayList<Coupons>();
	private CouponsUseAdapter adapter;
	private PullToRefreshView mPullRefreshView;
	private PullDownScrollView record_noresult;
	private EditText Edit_Number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons);
		initTitle();
		my_title.setText("优惠券");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setBackgroundResource(R.drawable.scan_icon);
		my_title_imgBtn.setOnClickListener(this);
		Edit_Number = (EditText) findViewById(R.id.Edit_Number);
		findViewById(R.id.Btn_add).setOnClickListener(this);
		record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);
		record_noresult.setRefreshListener(this);
		record_noresult.setPullDownElastic(new PullDownElasticImp(this));
		mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		mPullRefreshView.setOnHeaderRefreshListener(new CouponsNewHeaderRefreshListener(this));
		mPullRefreshView.setOnFooterLoadListener(new CouponsNewFooterLoadListener(this));
		ListView listView = (ListView) findViewById(R.id.ListView);
		adapter = new CouponsUseAdapter(this, list, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToastUtil.showBottomtoast(CouponsNewActivity.this, list.get(position).getRemark());
			}
		});
		loadDialog.show();
		httpDate(Flag, "0");
	}

	/**
	 * 获取优惠券列表
	 *
	 * @param status 券的状态，0 为可用的券
	 */
	void httpDate(final int Flag, String status) {
		RequestParams params = new RequestParams();
		params.put("page", currentPage + "");
		params.put("pageSize", "10");
		params.put("status", status);
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Trade3/GetMyCoupons?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						record_noresult.finishRefresh();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						if (ParamsUtil.isLoginByOtherActivity(content, CouponsNewActivity.this)) {
							return;
						}
						try {
							JSONObject jsonObj = new JSONObject(content);
							if (jsonObj.getInt("status") != 1) {
								ToastUtil.showBottomtoast(CouponsNewActivity.this, jsonObj.getString("info"));
								return;
							}
							if (Flag == 0) {
								list.clear();
							}
							List<Coupons> page = JSON.parseArray(jsonObj.optString("coupons", "[]"), Coupons.class);
							if (page != null && page.size() > 0) {
								list.addAll(page);
							} else if (Flag == 1) {
								ToastUtil.showBottomtoast(CouponsNewActivity.this, "已是最新数据");
								FALGMORE = true;
							}
							adapter.notifyDataSetChanged();
							record_noresult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CouponsNewActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						record_noresult.finishRefresh();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						ToastUtil.showBottomtoast(CouponsNewActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/** 添加优惠码（输入或扫码） */
	private void httpadd(String number) {
		RequestParams params = new RequestParams();
		params.put("code", CodeUtil.Encode(number));
		params.put("encrypt", "1");
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		loadDialog.show();
		AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "Trade3/AddCoupon?",
				ParamsUtil.getSignParams("post", params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, CouponsNewActivity.this)) {
							return;
						}
						try {
							JSONObject jsonObj = new JSONObject(content);
							if (jsonObj.getInt("status") == 1) {
								Edit_Number.setText("");
								currentPage = 1;
								httpDate(0, "0");
							}
							ToastUtil.showBottomtoast(CouponsNewActivity.this, jsonObj.getString("info"));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CouponsNewActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CouponsNewActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_new_right_imgBtn:
				startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_CODE);
				break;
			case R.id.Btn_add:
				String number = Edit_Number.getText().toString().trim();
				if (StringUtil.isEmpty(number)) {
					ToastUtil.showBottomtoast(this, "请输入优惠码！");
				} else {
					httpadd(number);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == SCAN_CODE && resultCode == RESULT_OK && !StringUtil.isEmpty(intent.getStringExtra("result"))) {
			httpadd(intent.getStringExtra("result"));
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		currentPage = 1;
		httpDate(0, "0");
	}
}
