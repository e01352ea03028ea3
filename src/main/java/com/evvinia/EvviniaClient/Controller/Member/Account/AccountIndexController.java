/*
 * Account menu screen: each button handler forwards a named AccountIndex event with no parameters,
 * and findViewByName exposes the three pay-password rows under fixed names so those events can
 * address them.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

public class AccountIndexController extends BaseController {
	/**
	 * Returned by findViewByName for "btn_setPayPwd"; the next two fields map likewise to
	 * "btn_modifyPayPwd" and "btn_retrievePayPwd".
	 */
	private LinearLayout payPwdSetLayout;
	private LinearLayout payPwdModifyLayout;
	private LinearLayout payPwdRetrieveLayout;
	
	@Override
	protected final View findViewByName(final String viewName) {
		// A null name yields null without consulting the base class; any unmatched name falls
		// through to super.findViewByName.
		if (viewName == null)
			return null;
		if ("btn_setPayPwd".equals(viewName))
			return payPwdSetLayout;
		else if ("btn_modifyPayPwd".equals(viewName))
			return payPwdModifyLayout;
		else if ("btn_retrievePayPwd".equals(viewName))
			return payPwdRetrieveLayout;
		return super.findViewByName(viewName);
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_AccountIndex);
	}
	
	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_AccountIndex);
	}
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_account_index);
	}
	
	@Override
	protected final String getLoadFunc() {
		return getString(R.string.controllerJSName_AccountIndex);
	}

	public void modifyLoginpwd(final View v) {
		dispatchEvent("AccountIndex.modifyLoginpwd", null);
	}

	public void modifyPaypwd(final View v) {
		dispatchEvent("AccountIndex.modifyPaypwd", null);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without formData the screen closes at once and none of the pay-password rows are looked
		// up.
		if (formData == null) {
			finish();
			return;
		}
		
		// The rows are bound before the setPayBtnHidden event below, because findViewByName
		// returns these fields and they stay null until here.
		payPwdSetLayout = (LinearLayout)findViewById(R.id.account_index_btn_setPaypwd);
		payPwdModifyLayout = (LinearLayout)findViewById(R.id.account_index_btn_modifyPaypwd);
		payPwdRetrieveLayout = (LinearLayout)findViewById(R.id.account_index_btn_retrievePaypwd);
		
		// 设置支付密码按钮隐藏
		dispatchEvent("AccountIndex.setPayBtnHidden", null);
	}

	public void retrievePaypwd(final View v) {
		dispatchEvent("AccountIndex.retrievePaypwd", null);
	}

	public void setPaypwd(final View v) {
		// 跳到设置支付密码界面
		dispatchEvent("AccountIndex.setPaypwd", null);
	}
	
	public void showUserInfo(final View v) {
		dispatchEvent("AccountIndex.showUserInfo", null);
	}
}
