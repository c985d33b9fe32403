package com.dalribex.bjyx.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.fragment.user.ApplyWithdrawalsFragment;
import com.dalribex.bjyx.fragment.user.BalanceAccountFragment;
import com.dalribex.bjyx.fragment.user.WithdrawalsRecordFragment;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.my.MyBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额提现
 */
public class WithdrawalsActivity extends BaseActivity implements MyBaseFragment.FinceFramenrListener {
	
	
	@AbIocView(id = R.id.my_Linear)
	private FrameLayout my_Linear;
	/**apply RadioGroup控件**/
	private RadioGroup mRadioGroup;
	private RadioButton applayRbtn,withrecordRbtn,balanceRbtn;
	
	/**
	 * These indexes must match the order fragments are added to mFragments.
	 */
	private final int INDEX_APPLAY =  0;   // 申请提现
	private final int INDEX_WITHRECORDA = 1;//提现记录
	private final int INDEX_BALANCE = 2;  // 余额帐号
	
	/** Fragment管理器 **/
	FragmentManager mFragmentMgr = null;
	// 控制器数组
	List<Fragment> mFragments = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_withdrawals);
		initTitle();
		my_title.setText("余额提现");
		mRadioGroup = (RadioGroup)findViewById(R.id.mytext_radiogroup_lay);
		applayRbtn = (RadioButton) findViewById(R.id.mytext1);
		withrecordRbtn = (RadioButton)findViewById(R.id.mytext2);
		balanceRbtn = (RadioButton)findViewById(R.id.mytext3);
	
		mFragmentMgr = getSupportFragmentManager();
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new ApplyWithdrawalsFragment());// 申请提现
		mFragments.add(new WithdrawalsRecordFragment());// 提现记录
		mFragments.add(new BalanceAccountFragment());// 余额帐号
		// The balance-account page is shown first, whatever the radio group shows at start.
		mFragmentMgr.beginTransaction().replace(R.id.my_Linear, mFragments.get(INDEX_BALANCE)).commitAllowingStateLoss();
		
		// Drops cached bank-card number, bank and branch names on entry and again on back.
		clearCache();
		
		mRadioGroup.setOnCheckedChangeListener(new WithdrawalsTabListener(this));
	}
	

	private void clearCache() {
		BJApplication.getPerferenceUtil().removePerKey("accountNUmberCache");// 银行卡号码
		BJApplication.getPerferenceUtil().removePerKey("accountBanckNamseSelect");// 银行名字
		BJApplication.getPerferenceUtil().removePerKey("accountbranchName");// 分行名称
	}
	// 返回键
	@Override
	public void goBack() {
		super.goBack();
		clearCache();
		setResult(RESULT_OK);
	}
	

	
	// 切换到指定页面
	@Override
	public void runActivity(Bundle data) {
		// A missing index means 0, and any value other than 1 or 2 also opens the apply page.
		int index = data.getInt("index", 0);
		switch (index) {
		case INDEX_WITHRECORDA:
			mFragmentMgr.beginTransaction().replace(R.id.my_Linear, mFragments.get(INDEX_WITHRECORDA))
			.commitAllowingStateLoss();
			// Checking the button also fires the group listener, which commits the same replace
			// once more.
			withrecordRbtn.setChecked(true);
			break;
		case INDEX_BALANCE:
			mFragmentMgr.beginTransaction()
			.replace(R.id.my_Linear, mFragments.get(INDEX_BALANCE)).commitAllowingStateLoss();
			balanceRbtn.setChecked(true);
			break;
		default:
			mFragmentMgr.beginTransaction().replace(R.id.my_Linear, mFragments.get(INDEX_APPLAY))
			.commitAllowingStateLoss();
			applayRbtn.setChecked(true);
			break;
		}
	}
	@Override
	public void runfinsh() {
		
	}
	private MyBaseFragment.FinceFramenrListener finceFramenrListener = null;
	public int is_need_registration=0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment currently in my_Linear is notified, and only when it implements the
		// listener; this activity's own runfinsh does nothing.
		Fragment fragment = mFragmentMgr.findFragmentById(R.id.my_Linear);
		if (fragment instanceof MyBaseFragment.FinceFramenrListener) {
			finceFramenrListener = (MyBaseFragment.FinceFramenrListener) fragment;
			finceFramenrListener.runfinsh();
		}
	}
}
