/*
 * Gesture-lock page for setting, changing and verifying an unlock gesture, with progress tracked
 * by the integer mode. onCreate reads iPwdState, an optional callback, a login password and a key
 * from form data, masks the stored username, and picks a starting mode of 1, 3 or 0. The lock view
 * reports to GestureLockListener. The static helpers work on the controller's fields:
 * handleVerifiedGesture hands the stored login password to the callback, saveGesture stores the
 * new gesture and re-saves the login password under it, and clearGestureAndRelogin removes all
 * three stored values. Every storage key is a fixed prefix followed by userName.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvinia.EvviniaClient.GestureLock.GestureCompleteListener;
import com.evvinia.EvviniaClient.GestureLock.GestureLockView;
import com.evvinia.EvviniaClient.codec.Decoder;
import com.evvinia.EvviniaClient.codec.Encoder;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureLockController extends BaseController {
	
	public void onForgetPwd(View v)
	{
		// The dialog cannot be dismissed by touching outside it. Only the positive button has a
		// listener; the negative button just closes the dialog.
		new AlertDialog.Builder(this).setMessage(getString(R.string.gesture_lock_dlg_msg_relogin))
		 .setPositiveButton(getString(R.string.gesture_lock_dlg_btn_positive), new GestureLockDialogClickListener(this))
		 .setNegativeButton(getString(R.string.gesture_lock_dlg_btn_negative), null).show().setCanceledOnTouchOutside(false);
	}
	
	final void showHint(String hint)
	{
		// Posting to the handler sets the hint on that handler's thread, so callers off that
		// thread can still use this method.
		handler.post(new SetGestureTextRunnable(this, hint));
	}

	// 手势校验通过后：登录时取出保存的登录密码回调，或记住第一次输入的手势
	static void handleVerifiedGesture(GestureLockController controller, String gesture)
	{
		if (controller.mode == 0) {
			if (controller.callBackFun != null) {
				// The password is read with the decoded value stored under gesture_pwd plus
				// userName as its key, alongside the stored cipher key.
				String storedCiperKey = HashUtils.getStoredValue(controller.getBaseContext(), "ciper_key" + controller.userName);
				String storedPwd = HashUtils.readEncryptedValue(controller.getBaseContext(), "login_pwd" + controller.userName,
						Decoder.decode(HashUtils.getStoredValue(controller.getBaseContext(),
								"gesture_pwd" + controller.userName)));
				// Only a value wrapped in APMP on both ends is accepted; a null or unmarked value
				// sends the user to the login page. For example, APMPabc123APMP yields abc123.
				if (storedPwd != null && storedPwd.startsWith("APMP") && storedPwd.endsWith("APMP")) {
					int length = "APMP".length();
					String pwd = storedPwd.substring(length, storedPwd.length() - length);
					JSONObject json = new JSONObject();
					try {
						json.put("userName", controller.userName);
						json.put("pwd", pwd);
						json.put("ciperKey", storedCiperKey);
						json.put("len", 6);
						json.put("gesPwdStatus", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The page finishes before the dispatch, so the callback runs while this page
					// is already closing.
					controller.finish();
					dispatchEvent(controller.callBackFun, json);
				} else {
					controller.finish();
					dispatchEvent("LoginIndex.showLogin", null);
				}
			} else {
				controller.finish();
			}
		} else if (controller.mode == 3) {
			controller.tempPwd = gesture;
			controller.mode++;
		}
	}

	// 保存新手势，并用它重新加密保存登录密码
	static void saveGesture(GestureLockController controller, String gesture)
	{
		// Only modes 2 and 5 write anything. In every mode the method then closes the page and
		// fires the callback if there is one, with a null payload.
		if (controller.mode == 2 || controller.mode == 5) {
			// A key or password missing from the form data is loaded from storage instead. The
			// password is decrypted and stripped of its APMP markers the same way as in
			// handleVerifiedGesture.
			if (controller.ciperKey == null || "".equals(controller.ciperKey)) {
				controller.ciperKey = HashUtils.getStoredValue(controller.getBaseContext(),
						"ciper_key" + controller.userName);
			}
			if (controller.loginPwd == null || "".equals(controller.loginPwd)) {
				controller.loginPwd = HashUtils.readEncryptedValue(controller.getBaseContext(),
						"login_pwd" + controller.userName,
						Decoder.decode(HashUtils.getStoredValue(controller.getBaseContext(),
								"gesture_pwd" + controller.userName)));
				if (controller.loginPwd != null && controller.loginPwd.startsWith("APMP") && controller.loginPwd.endsWith("APMP")) {
					int length = "APMP".length();
					controller.loginPwd = controller.loginPwd.substring(length, controller.loginPwd.length() - length);
				}
			}
			if (controller.ciperKey != null && !"".equals(controller.ciperKey)) {
				HashUtils.saveValue(controller.getBaseContext(), "ciper_key" + controller.userName, controller.ciperKey);
			}
			// The new gesture is written before the login password is re-saved. The key for that
			// save is then read back from gesture_pwd.
			HashUtils.write(controller.getBaseContext(),
					HashUtils.hash("gesture_pwd" + controller.userName),
					Encoder.getInstance().encode(gesture.getBytes()));
			// The password is saved wrapped in APMP markers, the form handleVerifiedGesture checks
			// for. A null or empty password is not saved.
			if (controller.loginPwd != null && !"".equals(controller.loginPwd)) {
				byte[] key = Decoder.decode(HashUtils.getStoredValue(controller.getBaseContext(),
						"gesture_pwd" + controller.userName));
				HashUtils.saveValue(controller.getBaseContext(), "login_pwd" + controller.userName,
						"APMP" + controller.loginPwd + "APMP", key);
			}
		}
		if (controller.callBackFun != null) {
			controller.finish();
			dispatchEvent(controller.callBackFun, null);
		} else {
			controller.finish();
		}
	}

	// 清除保存的手势、密钥和登录密码，回到找回手势密码流程
	static void clearGestureAndRelogin(GestureLockController controller)
	{
		// Removes the gesture, cipher key and login password for this user only. A later
		// verification then finds no stored password and falls back to login.
		HashUtils.removeValue(controller.getApplicationContext(), "gesture_pwd" + controller.userName);
		HashUtils.removeValue(controller.getApplicationContext(), "ciper_key" + controller.userName);
		HashUtils.removeValue(controller.getApplicationContext(), "login_pwd" + controller.userName);
		controller.finish();
		dispatchEvent("LoginIndex.retrieveGesturePwd", null);
	}

	static void showStepHint(GestureLockController controller)
	{
		// Shows hints for modes 4, 5 and 2 only; any other mode leaves the hint text unchanged.
		if (controller.mode == 4) {
			controller.showHint(controller.getString(R.string.gesture_lock_hint_21));
		} else if (controller.mode == 5) {
			controller.showHint(controller.getString(R.string.gesture_lock_hint_22));
		} else if (controller.mode == 2) {
			controller.showHint(controller.getString(R.string.gesture_lock_hint_01));
		}
	}

	GestureLockView lockView;
	TextView hintText;
	private TextView mobileText;

	@Override
	protected final View findViewByName(String name) {
		// Only the name lb_mobile maps to a view; every other name, including null, yields null.
		if (name != null && "lb_mobile".equals(name)) {
			return mobileText;
		}
		return null;
	}

	/**
	 * 当前状态
	 */
	private String iPwdState = "0";
	/**
	 * Read from the stored username in onCreate, and used as the suffix of every per-user storage
	 * key.
	 */
	String userName;
	int mode;// 手势流程的当前步骤
	String newGesture;
	String callBackFun;// 回调
	String tempPwd;//用来记住第一次验证的密码。
	String loginPwd;
	String ciperKey;
	
	int failCount = 0;
	
	/**
	 * Created as a field initializer, before onCreate runs, and attached to the lock view in
	 * onCreate.
	 */
	GestureCompleteListener completeListener = new GestureLockListener(this);
	
	@Override
	public void onBackPressed()
	{
		// The back key does nothing while the on-screen back button is hidden, so both follow the
		// same rule.
		if (backButton.getVisibility() == View.GONE)
			return;
		super.onBackPressed();
	}
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_gesture_lock);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_Gesture);
	}

	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_Gesture);
	}

	@Override
	protected final String getLoadFunc() {
		return getString(R.string.controllerJSName_Gesture);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobileText = (TextView) this.findViewById(R.id.gesture_lock_mobile);
		hintText = (TextView) this.findViewById(R.id.gesture_lock_hint);
		lockView = (GestureLockView) this.findViewById(R.id.gesture_lock_lockView);
		lockView.setOnCompleteListener(completeListener);
		if (this.formData != null)
		{
			JSONObject data = this.formData.optJSONObject("data");
			if (data != null) {
				iPwdState = data.optString("iPwdState");
				// optString returns an empty string for a missing key, so an absent callback
				// becomes null here. iPwdState, loginPwd and ciperKey become empty strings
				// instead; with no data object at all, iPwdState stays 0.
				callBackFun = data.optString("callBackFun");
				//没有回调函数
				callBackFun = callBackFun.equals("") ? null : callBackFun;
				loginPwd = data.optString("loginPwd");
				ciperKey = data.optString("ciperKey");
			}
		}
		
		this.userName = HashUtils.getStoredValue(this, "username");
		
		// An 11-character name is masked to its first three and last four characters, so
		// 12345678901 becomes 123****8901. Any other length, or null, is shown as it is.
		if (null != userName && 11==userName.length())	{
			mobileText.setText(userName.substring(0, 3) + "****" + userName.substring(7));
		} else {
			mobileText.setText(userName);
		}
		
		// States 0, 01, 21 and 2 start in mode 1 with the forget button hidden, and only 21 keeps
		// the back button. State 20 starts in mode 3 with the modify title. Every other state,
		// including 1 and 4, starts in mode 0 with the back button hidden.
		if (iPwdState.equals("0")||iPwdState.equals("01")||iPwdState.equals("21")||iPwdState.equals("2"))
		{
			this.mode = 1;
			if (!iPwdState.equals("21"))
				backButton.setVisibility(View.GONE);
			this.hintText.setText(getString(R.string.gesture_lock_hint_00));
			this.findViewById(R.id.gesture_lock_btn_forget).setVisibility(View.INVISIBLE);
		}
		else if (iPwdState.equals("20"))
		{
			this.mode = 3;
			this.hintText.setText(getString(R.string.gesture_lock_hint_20));
			this.titleView.setText(getString(R.string.title_Gesture_modify));
		}
		else
		{
			this.mode = 0;
			backButton.setVisibility(View.GONE);
			this.hintText.setText(getString(R.string.gesture_lock_hint_10));
		}
		
		//用于LoginIndexController的回调
		if (iPwdState.equals("1") || iPwdState.equals("4")) {
			this.callBackFun = "LoginIndex.onLogin";
		}
	}

}
