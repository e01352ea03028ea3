/*
 * Login-password change screen built on ModifyPwdController; it only configures the inherited edit
 * fields and names the submit event.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.LoginpwdModified;

import com.evvinia.EvviniaClient.Controller.ModifyPwdController;
import com.evvinia.edu.R;

public class LoginpwdModifiedIndexController extends ModifyPwdController {

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_LoginpwdModifiedIndex);
	}

	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_LoginpwdModifiedIndex);
	}
	
	@Override
	protected final String getLoadFunc() {
		return getString(R.string.controllerJSName_LoginpwdModifiedIndex);
	}
	
	@Override
	protected final void initViews() {
		// New password: at most 20 characters; the match regex "(.)\\1+" matches a character
		// repeated at least twice in a row, e.g. "aa"; the input regex is a class excluding single
		// quote, double quote, tilde and space.
		pwdEdit.setMaxLength(20);
		pwdEdit.setMatchRegex("(.)\\1+");// 匹配连续重复字符的正则
		pwdEdit.setInputRegex("[^'\"~ ]");// 限制不能输入的字符的正则
		pwdEdit.setHint(R.string.loginpwd_modified_index_et_pwd_hint);
		
		confirmPwdEdit.setMaxLength(20);
		confirmPwdEdit.setInputRegex("[^'\"~ ]");// 限制不能输入字符
	}
	
	@Override
	protected final void initListeners() {
		submitFunc = "LoginpwdModifiedIndex.onConfirm";
	}
}
