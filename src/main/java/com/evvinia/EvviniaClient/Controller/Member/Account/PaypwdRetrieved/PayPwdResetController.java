/*
 * Sets up the inherited password and confirmation inputs for a six-digit payment password typed on
 * a number pad, and sets the notice text shown with them.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved;

import com.evvinia.EvviniaClient.Controller.ResetPwdController;
import com.evvinia.edu.R;

/**
 * 支付密码—重置密码
 */
public class PayPwdResetController extends ResetPwdController {

    @Override
    protected final void initViews() {
        pwdEdit.setMaxLength(6);
        // The pattern (.)\1+ matches one character followed by repeats of itself, such as 111111.
        pwdEdit.setMatchRegex("(.)\\1+");
        pwdEdit.useNumberPad(true);
        pwdEdit.setHint(R.string.paypwd_retrieved_reset_et_payPwd_hint);

        confirmPwdEdit.setMaxLength(6);
        confirmPwdEdit.useNumberPad(true);
    }

    @Override
    protected final void initInfo() {
        infoView.setText(R.string.notice_pay_pwd);
    }
}
