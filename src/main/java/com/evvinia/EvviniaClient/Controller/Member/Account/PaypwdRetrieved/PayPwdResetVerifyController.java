/*
 * Mobile verification step shown before a payment password reset; it only gives the inherited
 * verification screen its page key and load function name, both read from string resources.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved;

import com.evvinia.EvviniaClient.Controller.MobileVerifyController;
import com.evvinia.edu.R;

/**
 * 重置支付密码前的手机验证页面
 */
public class PayPwdResetVerifyController extends MobileVerifyController {

    @Override
    protected final String getPageKey() {
        return getString(R.string.controllerName_PayPwdResetVerify);
    }

    @Override
    protected final String getLoadFunc() {
        return getString(R.string.controllerJSName_PayPwdResetVerify);
    }
}
