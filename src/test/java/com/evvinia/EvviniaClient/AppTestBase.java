package com.evvinia.EvviniaClient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Common.JsBridge;
import com.evvinia.EvviniaClient.GestureLock.GestureCompleteListener;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.edu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;
import standin.ShadowScriptWebView;
import standin.StubServer;

/** Steps of the member, home and core tests: start the app, tap, type, answer alerts, draw gestures. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String MOBILE = "13800000001";
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(18080);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The app from its launcher, as in a new process (the store stays). */
	static Activity start() {
		ReflectionHelpers.setStaticField(JsBridge.class, "instance", null);
		ReflectionHelpers.setStaticField(ClientEngine.class, "instance", null);
		return Host.launch(WelcomeScreen.class, null);
	}

	@SuppressWarnings("unchecked")
	static <T> T top(Class<T> cls) {
		assertTrue(cls.getSimpleName() + " expected, " + Host.top(), cls.isInstance(Host.top()));
		return (T) Host.top();
	}

	static View view(int id) {
		return Host.top().findViewById(id);
	}

	static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	static void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	static void click(View view) {
		view.performClick();
		Host.settle();
	}

	/** Taps the view showing the text on the top screen (or the row holding it). */
	static void tap(String text) {
		View view = find(Host.top().getWindow().getDecorView(), text);
		assertNotNull(text + " not on " + Host.top() + ": " + Host.visibleTexts(), view);
		click(view);
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
				if (((View) v).isClickable()) {
					return (View) v;
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The message of the alert on screen, or null. */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Taps the alert's button with the text. */
	static void answer(String button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			Button b = dialog.getButton(which);
			if (b != null && button.equals(b.getText().toString())) {
				click(b);
				return;
			}
		}
		throw new AssertionError("no button " + button + " on " + alert());
	}

	static String js(String code) {
		String result = ShadowScriptWebView.eval(JsBridge.getInstance().webView, code);
		Host.settle();
		return result;
	}

	/** Draws the gesture (points 0-8) on the lock screen, as a finger would. */
	static void draw(String points) {
		Object listener = ReflectionHelpers.getField(view(R.id.gesture_lock_lockView), "listener");
		((GestureCompleteListener) listener).onComplete(points);
		Host.settle();
	}

	static String stored(String key) {
		return HashUtils.getStoredValue(RuntimeEnvironment.getApplication(), key);
	}

	/** Signs in by SMS code on the login page (Home's 登录) and sets the gesture asked for next. */
	static void loginWithGesture(String gesture) {
		tap("登录");
		smsLogin();
		draw(gesture);
		draw(gesture);
	}

	/** Types the mobile and the code sent to it on the login page and signs in. */
	static void smsLogin() {
		type(R.id.login_et_userName, MOBILE);
		tap("获取验证码");
		type(R.id.login_et_regCode, StubServer.lastCode(MOBILE));
		tap("登录");
	}

	/** Signs in by SMS code through the script layer, without a login page. */
	static void login() {
		js("Net.request('sendCode',{mobile:'" + MOBILE + "',type:'login'})");
		js("Net.request('login',{mobile:'" + MOBILE + "',checkCode:'" + StubServer.lastCode(MOBILE)
				+ "'},function(r){User.save(r.data,r.session);Home.refresh()})");
	}
}
