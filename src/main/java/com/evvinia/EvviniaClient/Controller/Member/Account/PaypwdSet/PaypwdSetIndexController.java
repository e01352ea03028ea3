/*
 * Password entry step for setting a payment password. It reuses the inherited reset form, limits
 * both inputs to six number-pad characters, and takes its page key and load function name from
 * string resources.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdSet;

import com.evvinia.EvviniaClient.Controller.ResetPwdController;
import com.evvinia.edu.R;

/**
 * 设置支付密码：输入密码页面
 */
public class PaypwdSetIndexController extends ResetPwdController {

    @Override
    protected final String getPageKey() {
        return getString(R.string.controllerName_PaypwdSetIndex);
    }

    @Override
    protected final String getLoadFunc() {
        return getString(R.string.controllerJSName_PaypwdSetIndex);
    }

    @Override
    protected final void initViews() {
        pwdEdit.setMaxLength(6);
        // (.)\1+ matches a character repeated at least twice in a row, for example 000000.
        pwdEdit.setMatchRegex("(.)\\1+");
        pwdEdit.useNumberPad(true);
        pwdEdit.setHint(R.string.paypwd_set_index_et_payPwd_hint);

        confirmPwdEdit.setMaxLength(6);
        confirmPwdEdit.useNumberPad(true);
    }

    @Override
    protected final void initInfo() {
        infoView.setText(R.string.notice_pay_pwd);
    }
}
