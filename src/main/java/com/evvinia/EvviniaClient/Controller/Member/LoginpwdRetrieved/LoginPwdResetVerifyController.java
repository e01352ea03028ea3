/*
 * Mobile verification step shown before a login password reset; it only gives the inherited
 * verification screen its page key and load function name, both read from string resources.
 */
package com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved;

import com.evvinia.EvviniaClient.Controller.MobileVerifyController;
import com.evvinia.edu.R;

/**
 * 重置登录密码前的手机验证页面
 */
public class LoginPwdResetVerifyController extends MobileVerifyController {

    @Override
    protected final String getPageKey() {
        return getString(R.string.controllerName_LoginPwdResetVerify);
    }

    @Override
    protected final String getLoadFunc() {
        return getString(R.string.controllerJSName_LoginPwdResetVerify);
    }
}
