/*
 * Pay-password change screen on ModifyPwdController; it sets the inherited fields to numeric
 * entry, fills the notice text and names the submit event.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdModified;

import com.evvinia.EvviniaClient.Controller.ModifyPwdController;
import com.evvinia.edu.R;

public class PaypwdModifiedIndexController extends ModifyPwdController {

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_PaypwdModifiedIndex);
	}

	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_PaypwdModifiedIndex);
	}
	
	@Override
	protected final String getLoadFunc() {
		return getString(R.string.controllerJSName_PaypwdModifiedIndex);
	}
	
	@Override
	protected final void initViews() {
		oldPwdEdit.useNumberPad(true);
		
		// New and confirmation fields take at most 6 characters from the number pad; the new one
		// also gets the repeated-character regex, which matches a run such as "111".
		pwdEdit.setMatchRegex("(.)\\1+");// 匹配连续重复字符的正则
		pwdEdit.setMaxLength(6);
		pwdEdit.useNumberPad(true);
		pwdEdit.setHint(R.string.paypwd_modified_index_et_payPwd_hint);
		
		confirmPwdEdit.setMaxLength(6);
		confirmPwdEdit.useNumberPad(true);
	}
	
	@Override
	protected final void initInfo() {
		infoView.setText(R.string.notice_pay_pwd);
	}
	
	@Override
	protected final void initListeners() {
		submitFunc = "PaypwdModifiedIndex.onConfirm";
	}
}
