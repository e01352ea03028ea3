/*
 * Drives the account and password screens through the UI against StubServer: each test starts the
 * app from its launcher, moves by tapping visible text, checks which controller is on top, and
 * reads and answers alert dialogs. openAccount signs in through the script layer before opening
 * the account page.
 */
package com.evvinia.EvviniaClient;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.Member.Account.AccountIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.LoginpwdModified.LoginpwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdModified.PaypwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved.PayPwdResetController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved.PayPwdResetVerifyController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdSet.PaypwdSetIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.UserInfo.UserInfoController;
import com.evvinia.EvviniaClient.Controller.Member.LoginController;
import com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved.LoginPwdResetController;
import com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved.LoginPwdResetVerifyController;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.edu.R;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;
import standin.StubServer;

public class AccountJobsTest extends AppTestBase {
	/** My account, opened from Home's head icon by a signed-in user. */
	static void openAccount() {
		// start clears the engine and bridge singletons so each open behaves like a new process.
		start();
		login();
		click(view(R.id.home_head_icon));
		top(AccountIndexController.class);
	}

	static int[] payButtons() {
		// Visibility order is set, modify, retrieve pay password.
		return new int[] {view(R.id.account_index_btn_setPaypwd).getVisibility(),
				view(R.id.account_index_btn_modifyPaypwd).getVisibility(),
				view(R.id.account_index_btn_retrievePaypwd).getVisibility()};
	}

	/** Types the new password twice (and the old one first, when given) and confirms. */
	static void enter(String old, String pwd, String confirm, String button) {
		// A null old password means a set or reset page, whose fields carry reset_ ids; otherwise
		// the modify_ ids are used.
		if (old != null) {
			type(R.id.modify_pwd_et_old_pwd, old);
		}
		type(old != null ? R.id.modify_pwd_et_pwd : R.id.reset_pwd_et_pwd, pwd);
		type(old != null ? R.id.modify_pwd_et_confirm_pwd : R.id.reset_pwd_et_confirm_pwd, confirm);
		tap(button);
	}

	/** Asks a code on the mobile verify page, types it and goes on. */
	static void verifyMobile(String mobile) {
		MobileVerifyView verify = (MobileVerifyView) view(R.id.mv_code);
		click(verify.getBtn_reqCode());
		// The request button must be disabled once a code has been asked for.
		assertFalse(verify.getBtn_reqCode().isEnabled());
		// The code is the one StubServer last issued for that mobile.
		verify.getEt_code().setText(StubServer.lastCode(mobile));
		tap("下一步");
	}

	@Test
	public void payPasswordButtonsFollowStateAndSetFlipsThem() {
		Map<String, JSONObject> users = ReflectionHelpers.getField(server, "users");
		// Removing the stored pay password from the StubServer user makes the account page show
		// only the set button.
		users.get(MOBILE).remove("payPwdMd5");
		openAccount();
		assertArrayEquals(new int[] {View.VISIBLE, View.GONE, View.GONE}, payButtons());
		tap("设置支付密码");
		top(PaypwdSetIndexController.class);
		enter(null, "2468", "2468", "确定");
		// A four-digit password is refused with a six-digit message, and the alert is answered
		// before the retry so alert() then reads the next one.
		assertEquals("密码须为6位", alert());
		answer("确定");
		enter(null, "246810", "246810", "确定");
		assertEquals("支付密码设置成功", alert());
		answer("确定");
		top(AccountIndexController.class);
		// After setting, the buttons flip: set hides, modify and retrieve show.
		assertArrayEquals(new int[] {View.GONE, View.VISIBLE, View.VISIBLE}, payButtons());
	}

	@Test
	public void userInfoListsServerForm() {
		openAccount();
		tap("个人信息");
		top(UserInfoController.class);
		// The info page lists label and value texts from the server's form, here the pay password
		// shown as set.
		assertTrue(Host.visibleTexts().containsAll(Arrays.asList("手机号码", MOBILE, "姓名", "测试用户",
				"支付密码", "已设置")));
	}

	@Test
	public void loginPasswordModifiedAfterOldChecked() {
		openAccount();
		tap("修改登录密码");
		top(LoginpwdModifiedIndexController.class);
		// A wrong old password is refused; abc12345, accepted next, is the StubServer user's login
		// password.
		enter("abc99999", "xyz12345", "xyz12345", "确定");
		assertEquals("原登录密码错误", alert());
		answer("确定");
		enter("abc12345", "xyz12345", "xyz12345", "确定");
		assertEquals("登录密码修改成功", alert());
		answer("确定");
		top(AccountIndexController.class);
	}

	@Test
	public void payPasswordModifiedAfterOldChecked() {
		openAccount();
		tap("修改支付密码");
		top(PaypwdModifiedIndexController.class);
		// A four-digit old pay password is refused with the request for six digits; 135790 is then
		// accepted as the user's pay password.
		enter("1357", "246801", "246801", "确定");
		assertEquals("请输入6位原支付密码", alert());
		answer("确定");
		enter("135790", "246801", "246801", "确定");
		assertEquals("支付密码修改成功", alert());
		answer("确定");
		top(AccountIndexController.class);
	}

	@Test
	public void payPasswordResetThroughMobileVerify() {
		openAccount();
		tap("找回支付密码");
		top(PayPwdResetVerifyController.class);
		EditText mobile = ((MobileVerifyView) view(R.id.mv_code)).getEt_mobile();
		// Signed in, the verify page fills in the user's mobile and disables the field.
		assertEquals(MOBILE, mobile.getText().toString());
		assertFalse(mobile.isEnabled());
		verifyMobile(MOBILE);
		top(PayPwdResetController.class);
		enter(null, "246801", "246801", "确定");
		assertEquals("支付密码重置成功", alert());
		answer("确定");
		top(AccountIndexController.class);
	}

	@Test
	public void loginPasswordResetThroughMobileVerify() {
		start();
		tap("登录");
		tap("忘记密码？");
		top(LoginPwdResetVerifyController.class);
		((MobileVerifyView) view(R.id.mv_code)).getEt_mobile().setText(MOBILE);
		verifyMobile(MOBILE);
		top(LoginPwdResetController.class);
		enter(null, "xyz12345", "xyz12345", "确定");
		assertEquals("登录密码重置成功", alert());
		answer("确定");
		top(LoginController.class);
		// Opened through the script bridge while signed out, the verify page leaves the mobile
		// field editable, unlike the signed-in case.
		js("Bridge.call('showScene',{scene:'Member.LoginpwdRetrieved.LoginPwdResetVerifyController',title:'找回'})");
		top(LoginPwdResetVerifyController.class);
		assertTrue(((MobileVerifyView) view(R.id.mv_code)).getEt_mobile().isEnabled());
	}
}
