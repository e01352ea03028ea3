/*
 * Sets up the inherited reset form for a login password. Both inputs allow up to 20 characters,
 * and the first also gets a repeat-pattern rule, an allowed-character rule and a hint.
 */
package com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved;

import com.evvinia.EvviniaClient.Controller.ResetPwdController;
import com.evvinia.edu.R;

/**
 * 登录密码重置页面
 */
public class LoginPwdResetController extends ResetPwdController {

    @Override
    protected final void initViews() {
        pwdEdit.setMaxLength(20);
        pwdEdit.setMatchRegex("(.)\\1+");
        // [^'"~ ] matches any single character other than a single quote, double quote, tilde or
        // space.
        pwdEdit.setInputRegex("[^'\"~ ]");
        pwdEdit.setHint(R.string.loginpwd_retrieved_reset_et_pwd_hint);

        confirmPwdEdit.setMaxLength(20);
    }
}
