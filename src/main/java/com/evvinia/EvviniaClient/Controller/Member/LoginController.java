/*
 * Login screen where the user enters a phone number and a requested code; each action is forwarded
 * as a LoginIndex event with a JSON parameter object. The stored username is refilled on create,
 * restart and activity result, while onStop clears both fields and resets the countdown and
 * request button.
 */
package com.evvinia.EvviniaClient.Controller.Member;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends BaseController {
	Button reqCodeButton;
	private EditText userNameEdit;
	private EditText regCodeEdit;
	
	/**
	 * Null until the first "startTimer"; each start replaces it with a new countdown.
	 */
	private ReqCodeCountDownTimer timer;
	
	@Override
	protected final View findViewByName(final String viewName) {
		// Unknown or null names return null without consulting the base class; "mobileVerifyView"
		// and "login" both resolve to the window's root view.
		View view = null;
		if (viewName != null) {
			if ("tf_userName".equals(viewName))
				view = userNameEdit;
			else if ("mobileVerifyView".equals(viewName))
				view = this.getWindow().getDecorView();
			else if ("login".equals(viewName))
				view = this.getWindow().getDecorView();
		}
		return view;
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_Login);
	}

	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_Login);
	}
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_login_controller);
	}

	@Override
	protected final void setViewProperty(final View view,
			final String property, final Object value) {
		if (property != null) {
			if ("clear".equals(property)) {
				// "clear" acts only on the username field and then returns without calling super;
				// on any other view it falls through to super.
				if (userNameEdit.equals(view)) {
					userNameEdit.setText("");
					return;
				}
			} else if (property.equals("startTimer")) {
				// 开始60秒倒计时
				reqCodeButton.setEnabled(false);
				// The button stays disabled until the countdown finishes or onStop re-enables it.
				this.timer = new ReqCodeCountDownTimer(reqCodeButton);
				this.timer.start();
			} else if (property.equals("loginSucc"))
				// 登录成功
				dispatchEvent("LoginIndex.doLoginAction", null);
			// Every property except "clear" on the username field also reaches the base class,
			// including "startTimer" and "loginSucc".
			super.setViewProperty(view, property, value);
		}
	}
	
	@Override
	protected final String getLoadFunc() {
		return getString(R.string.controllerJSName_Login);
	}

	@Override
	protected final void onReady() {
		dispatchEvent("Home.onShow", null);
		super.onReady();
	}

	public void gotoLoginRetrievedIndex(final View v) {
		// 忘记密码时跳转
		dispatchEvent("LoginIndex.toFindLoginPwd", null);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回页面时填入保存的用户名
		String phoneNo = HashUtils.getStoredValue(this,
				"username");
		if (phoneNo != null)
			userNameEdit.setText(phoneNo);
	}

	@Override
	public void onBackPressed() {
		// The positive button's LoginExitListener sets the exit result and finishes; the negative
		// button has no listener and only dismisses the dialog.
		new AlertDialog.Builder(this)
				.setMessage(
						this.getString(R.string.opitonsMenu_quitApp_confirm_text))
				.setPositiveButton(
						this.getString(R.string.clientEngine_showAlert_PositiveButton_text),
						new LoginExitListener(this))
				.setNegativeButton(
						this.getString(R.string.clientEngine_showAlert_NegativeButton_text),
						null).show();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userNameEdit = (EditText) findViewById(R.id.login_et_userName);
		reqCodeButton = (Button) findViewById(R.id.login_btn_onRegCode);
		regCodeEdit = (EditText) findViewById(R.id.login_et_regCode);

		// This screen has no back button; leaving goes through the quit confirmation in
		// onBackPressed.
		backButton.setVisibility(View.GONE);

		// 自动显示上次登陆用户名
		String phoneNo = HashUtils.getStoredValue(this,
				"username");
		if (phoneNo != null)
			userNameEdit.setText(phoneNo);
	}

	@Override
	protected void onDestroy() {
		JSONObject vParams = new JSONObject();
		try {
			vParams.put("isBack", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sends isBack true before super.onDestroy tears the activity down.
		dispatchEvent("LoginIndex.onLeaveLoginPage", vParams);
		super.onDestroy();
	}

	public void onLogin(final View v) {
		// 获取界面上的手机号
		String phoneNo = userNameEdit.getText().toString();
		// 获取输入的验证码
		String checkCode = regCodeEdit.getText().toString();
		// Key state is reset on every login attempt, before the credentials are dispatched.
		CipherKeyManager.getInstance().reset();

		JSONObject vParams = new JSONObject();
		try {
			vParams.put("mobileNo", phoneNo);
			vParams.put("checkCode", checkCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("LoginIndex.onLogin", vParams);
	}

	public void onRegCode(final View v) {
		String phoneNo = userNameEdit.getText().toString();
		JSONObject vParams = new JSONObject();
		try {
			// The code request sends the number under "mobile", whereas onLogin uses "mobileNo".
			vParams.put("mobile", phoneNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchEvent("LoginIndex.reqCode", vParams);
	}

	@Override
	protected void onRestart() {
		// onStop emptied the username field, so it is refilled from storage on return.
		super.onRestart();
		// 自动显示上次登陆用户名
		String phoneNo = HashUtils.getStoredValue(this, "username");
		if (phoneNo != null)
			userNameEdit.setText(phoneNo);
	}

	public void onServiceAgreement(final View v) {
		dispatchEvent("LoginIndex.showAgreement", null);
	}

	@Override
	protected void onStop() {
		regCodeEdit.setText("");
		userNameEdit.setText("");
		// If no countdown was ever started, timer is null and the exception from cancel is
		// swallowed.
		try {
			timer.cancel();
		} catch (Exception e) {
		}

		// Restores the request button whether or not a countdown was running, as onFinish would.
		reqCodeButton.setText(getString(R.string.mobile_verify_view_btn_reqCode_text));
		reqCodeButton.setEnabled(true);
		
		super.onStop();
	}
}
