/*
 * Runs one script-bridge request. The action name picks a branch that calls into the shared
 * ClientEngine, and callbackId routes any reply back through respond. UI actions (alert,
 * setProperty) run directly on the main thread and are otherwise posted to engine.handler, while
 * netConnect is always posted. Payloads are read as a JSONObject except for updateKeychain, which
 * expects a JSONArray; unknown actions do nothing.
 */
package com.evvinia.EvviniaClient.Common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evvinia.EvviniaClient.BaiduNotification.BindServerTask;
import com.evvinia.EvviniaClient.BaiduNotification.PushBindingState;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.EvviniaClient.util.ThreadUtil;
import com.evvinia.payment.BankCardListLauncher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsActionTask implements Runnable {
	private final Object data;
	private final String action;
	private final ClientEngine engine;
	private final String callbackId;

	JsActionTask(Object data, String action, ClientEngine engine,
			String callbackId) {
		this.data = data;
		this.action = action;
		this.engine = engine;
		this.callbackId = callbackId;
	}

	@Override
	public final void run() {
		// json is null for any payload that is not a JSONObject, such as the JSONArray that
		// updateKeychain receives.
		JSONObject json;
		if (data instanceof JSONObject) {
			json = (JSONObject) data;
		} else {
			json = null;
		}
		if ("alert".equals(action)) {
			// 非主线程时交给handler在主线程执行
			if (ThreadUtil.isMainThread(Thread.currentThread())) {
				engine.showAlert(json, callbackId);
			} else {
				engine.handler.post(new AlertRunnable(engine, json, callbackId));
			}
		} else if ("showScene".equals(action)) {
			engine.changeScene(json);
		} else if ("goBack".equals(action)) {
			// goBack goes through the same changeScene call as showScene.
			engine.changeScene(json);
		} else if ("setProperty".equals(action)) {
			if (ThreadUtil.isMainThread(Thread.currentThread())) {
				engine.dispatchCall(json);
			} else {
				engine.handler.post(new SetPropertyRunnable(engine, json,
						callbackId));
			}
		} else if ("netAsynConnect".equals(action)) {
			// netAsynConnect calls requestHttp on the current thread, unlike netConnect below.
			engine.requestHttp(json, callbackId);
		} else if ("netConnect".equals(action)) {
			engine.handler.post(new NetConnectRunnable(engine, json,
					callbackId));
		} else if ("saveLocal".equals(action)) {
			if (json != null) {
				String key = json.optString("key", null);
				JSONObject value = json.optJSONObject("value");
				// Copies each top-level field of value into a flat map stored under key; a nested
				// object or array is stored as the JSON value opt returns.
				Iterator<String> keys = value.keys();
				Map map = new HashMap<>();
				while (keys.hasNext()) {
					String name = keys.next();
					map.put(name, value.opt(name));
				}
				HashUtils.putMap(engine.context, key, map);
				return;
			}
		} else if ("readLocal".equals(action)) {
			if (json != null) {
				String key = json.optString("key", null);
				Map map = HashUtils.getMap(engine.context, key);
				// The stored map is wrapped as a JSONObject and sent back through the callback.
				engine.respond(callbackId, new JSONObject(map));
			}
		} else if ("getSystemInfo".equals(action)) {
			// 系统信息只生成一次，之后复用
			if (engine.systemInfo == null) {
				JSONObject info = new JSONObject();
				try {
					info.put("platform", "Android");
					info.put("os", "" + Build.VERSION.RELEASE);
					info.put("model", Build.BRAND + " " + Build.MODEL);
					// The resolution is written width first, for example "1080*1920".
					Display defaultDisplay = ((WindowManager) engine.context
							.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					Point point = new Point();
					// getWidth and getHeight follow the current rotation, so a device held in
					// landscape reports the larger size first.
					point.set(defaultDisplay.getWidth(),
							defaultDisplay.getHeight());
					info.put("resolution", String.format("%d*%d",
							point.x, point.y));
					try {
						// A missing package only drops the version field; the other fields are
						// still cached.
						info.put("version", engine.context.getPackageManager()
								.getPackageInfo(engine.context.getPackageName(),
										0).versionName);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				engine.systemInfo = info;
			}
			engine.respond(callbackId, engine.systemInfo);
		} else if ("openUrl".equals(action)) {
			try {
				String url = json.getString("url");
				try {
					// Any failure to open the URL is ignored, and an empty reply is still sent.
					engine.openUrl(url);
				} catch (Exception e) {
				}
				ClientEngine.instance.respond(callbackId, new JSONObject());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("exit".equals(action)) {
			if (engine.controller != null) {
				// resultExit reaches the caller before the controller closes.
				engine.controller.setResult(engine.controller.resultExit);
				engine.controller.finish();
			}
		} else if ("updateKeychain".equals(action)) {
			// This is the one action whose payload is a JSONArray.
			JSONArray params = (JSONArray) data;
			engine.saveParams(params);

		} else if ("saveLoginInfo".equals(action)) {
			if (json != null) {
				String mobile = json.optString("mobile", null);
				String customerName = json.optString("customerName", null);
				HashUtils.saveValue(engine.context, "username", mobile);
				// The display name key is built from the mobile number: mobile "123" gives
				// "realname123". If mobile is absent, string concatenation makes the key
				// "realnamenull".
				HashUtils.saveValue(engine.context, "realname" + mobile,
						customerName);
				engine.onLoginInfoSaved(json);
			}
		} else if ("bindServer".equals(action)) {
			PushBindingState pbs = PushBindingState.getInstance();
			// The bind step gets its own thread because BindServerTask can block while it polls.
			new Thread(new BindServerTask(pbs)).start();
		} else if ("apExPay".equals(action)) {
			// prepare gives this worker thread a message loop for the payment launcher. loop then
			// blocks until that loop quits, so the retV check runs only afterwards.
			Looper.prepare();
			String orderInfo = json.optJSONObject("order").toString();
			int retV = BankCardListLauncher.startPay(engine.controller,
					orderInfo, "00");
			Looper.loop();
			if (retV == -2) {
				Log.e("ClientEngine", retV + "");
			}
		}
	}
}
