/*
 * Drives the member flows: SMS login and its checks, registration and its checks, gesture setup
 * and unlocking at start, the lockout after five wrong gestures, a forgotten gesture and a gesture
 * change. A gesture is stored as a record under gesture_pwd plus the mobile. The login password is
 * stored encrypted under login_pwd plus the mobile, with the decoded record as its key, which
 * assertGestureKeeps checks end to end.
 */
package com.evvinia.EvviniaClient;

import static org.junit.Assert.*;

import android.widget.Button;

import com.evvinia.EvviniaClient.Controller.GestureLockController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Member.LoginController;
import com.evvinia.EvviniaClient.Controller.Member.Register.RegisterDetailsController;
import com.evvinia.EvviniaClient.Controller.Member.Register.RegisterPhoneController;
import com.evvinia.EvviniaClient.Controller.Setup.UserInfoSetupController;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.EvviniaClient.codec.Decoder;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.edu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.StubServer;

public class MemberJobsTest extends AppTestBase {
	static String hint() {
		return text(R.id.gesture_lock_hint);
	}

	/** The stored gesture is the drawn one, and the login password opens under its key. */
	static void assertGestureKeeps(String gesture) {
		String record = stored("gesture_pwd" + MOBILE);
		assertTrue(CipherKeyManager.getInstance().verify(record, gesture.getBytes()));
		String pwd = HashUtils.readEncryptedValue(RuntimeEnvironment.getApplication(), "login_pwd" + MOBILE,
				Decoder.decode(record));
		// The decrypted password must be framed as APMP…APMP, so a wrong key, which yields null,
		// fails here.
		assertTrue(pwd, pwd.matches("APMP.+APMP"));
	}

	@Test
	public void smsLoginChecksAndLeadsToGestureSetup() {
		start();
		tap("登录");
		top(LoginController.class);
		// Asking for a code with no mobile entered raises an alert.
		tap("获取验证码");
		assertEquals("请输入手机号码", alert());
		answer("确定");
		type(R.id.login_et_userName, MOBILE);
		tap("获取验证码");
		Button request = (Button) view(R.id.login_btn_onRegCode);
		// The request button is disabled once a code is sent. Two seconds later its countdown
		// reads a number in the fifties.
		assertFalse(request.isEnabled());
		Host.passTime(2000);
		assertTrue(request.getText().toString().matches("5\\d秒后重新获取"));
		type(R.id.login_et_regCode, "12345");
		tap("登录");
		assertEquals("验证码错误或已失效", alert());
		answer("确定");
		// StubServer.lastCode gives the code most recently issued for that mobile.
		type(R.id.login_et_regCode, StubServer.lastCode(MOBILE));
		tap("登录");
		// A first login leads to gesture setup, with username and session stored.
		top(GestureLockController.class);
		assertEquals("请设置手势密码", hint());
		assertEquals(MOBILE, stored("username"));
		assertNotNull(stored("session"));
	}

	@Test
	public void registerChecksAgreementAndPassword() {
		String mobile = "13900000002";
		start();
		tap("登录");
		type(R.id.login_et_userName, mobile);
		tap("获取验证码");
		// An unregistered mobile is offered registration.
		assertEquals("该手机号尚未注册，是否立即注册？", alert());
		answer("注册");
		top(RegisterPhoneController.class);
		MobileVerifyView verify = (MobileVerifyView) view(R.id.register_phone_MobileVerifyView);
		verify.getEt_mobile().setText(mobile);
		click(verify.getBtn_reqCode());
		assertFalse(verify.getBtn_reqCode().isEnabled());
		verify.getEt_code().setText(StubServer.lastCode(mobile));
		// Unticking the agreement box makes the next step refuse, and ticking it again lets
		// registration go on.
		click(view(R.id.check_box));
		tap("下一步");
		assertEquals("请先阅读并同意用户协议", alert());
		answer("知道了");
		click(view(R.id.check_box));
		tap("下一步");
		top(RegisterDetailsController.class);
		type(R.id.register_details_et_pwd, "abc123");
		// The two passwords differ. Next, aaaaaa repeats one character, and each case brings its
		// own alert.
		type(R.id.register_details_et_confirmPwd, "abc124");
		tap("注册");
		assertEquals("两次输入的密码不一致", alert());
		answer("确定");
		type(R.id.register_details_et_pwd, "aaaaaa");
		type(R.id.register_details_et_confirmPwd, "aaaaaa");
		tap("注册");
		assertEquals("密码不能由同一字符重复组成", alert());
		answer("确定");
		// Unticking agree disables the confirm button, and ticking it again enables the button.
		click(view(R.id.register_details_cb_agree));
		assertFalse(view(R.id.register_details_btn_confirm).isEnabled());
		click(view(R.id.register_details_cb_agree));
		assertTrue(view(R.id.register_details_btn_confirm).isEnabled());
		type(R.id.register_details_et_pwd, "abc123");
		type(R.id.register_details_et_confirmPwd, "abc123");
		tap("注册");
		top(GestureLockController.class);
		assertEquals(mobile, stored("username"));
	}

	@Test
	public void gestureSetTwiceThenVerifiedAtStartReplaysPassword() {
		start();
		tap("登录");
		smsLogin();
		// The second drawing, 0125, does not match the first, so setup starts over. 0125 is then
		// drawn twice more, to set it and confirm it.
		draw("0124");
		assertEquals("请再次绘制手势密码", hint());
		draw("0125");
		draw("0125");
		draw("0125");
		top(HomeController.class);
		assertGestureKeeps("0125");
		String session = stored("session");
		start();
		top(GestureLockController.class);
		assertEquals("请绘制手势密码解锁", hint());
		// Four wrong drawings still leave the gesture screen on top. The right one then unlocks,
		// and the replayed password logs in again with a new session.
		for (int i = 0; i < 4; i++) {
			draw("0124");
		}
		top(GestureLockController.class);
		draw("0125");
		top(HomeController.class);
		assertEquals(MOBILE, text(R.id.home_lb_mobile));
		assertNotEquals(session, stored("session"));
		// Finishing Help returns to home and not to the gesture screen.
		tap("帮助");
		Host.top().finish();
		Host.settle();
		top(HomeController.class);
	}

	@Test
	public void fiveWrongGesturesClearItAndAskLogin() {
		start();
		loginWithGesture("0125");
		start();
		// Five wrong drawings open login and clear the gesture, the encrypted password and the
		// session.
		for (int i = 0; i < 5; i++) {
			draw("0124");
		}
		top(LoginController.class);
		assertNull(stored("gesture_pwd" + MOBILE));
		assertNull(stored("login_pwd" + MOBILE));
		assertNull(stored("session"));
	}

	@Test
	public void forgottenGestureLeadsToNewLoginAndSetup() {
		start();
		loginWithGesture("0125");
		start();
		// A forgotten gesture asks before clearing it. The next SMS login then starts gesture
		// setup again.
		tap("忘记手势密码？");
		assertEquals("忘记手势密码需要重新登录，是否继续？", alert());
		answer("重新登录");
		top(LoginController.class);
		assertNull(stored("gesture_pwd" + MOBILE));
		smsLogin();
		top(GestureLockController.class);
		assertEquals("请设置手势密码", hint());
	}

	@Test
	public void gestureModifiedAfterOldOneKeepsPassword() {
		start();
		loginWithGesture("0125");
		tap("安全设置");
		top(UserInfoSetupController.class);
		tap(RuntimeEnvironment.getApplication().getString(R.string.user_info_setup_modifyGesture_text));
		assertEquals("请绘制原手势密码", hint());
		// A wrong old gesture keeps asking for the old one. The new gesture must then be drawn
		// twice, and the password stays readable under the new key.
		draw("0124");
		assertEquals("请绘制原手势密码", hint());
		draw("0125");
		assertEquals("请绘制新手势密码", hint());
		draw("3456");
		assertEquals("请再次绘制新手势密码", hint());
		draw("3456");
		assertEquals("手势密码设置成功", alert());
		top(UserInfoSetupController.class);
		assertGestureKeeps("3456");
	}
}
