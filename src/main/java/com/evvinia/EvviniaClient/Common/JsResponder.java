/*
 * Entry point that the page script calls. The data text is parsed into a JSON object, array or
 * other value, and then a JsActionTask is started on a new thread with the engine.
 */
package com.evvinia.EvviniaClient.Common;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 页面脚本通过"JSResponser"调用Java：每个动作在自己的线程中由JsActionTask执行。
 */
public final class JsResponder {

	/**
	 * @param action 动作名
	 * @param data JSON文本（对象、数组或null）
	 * @param callbackId 回复id
	 */
	@JavascriptInterface
	public void call(String action, String data, String callbackId) {
		Object parsed = null;
		try {
			if (data != null) {
				parsed = new JSONTokener(data).nextValue();
			}
		} catch (JSONException e) {
			// Data that cannot be parsed is logged, and the action still runs with null data.
			e.printStackTrace();
		}
		new Thread(new JsActionTask(parsed, action, ClientEngine.getInstance(), callbackId)).start();
	}
}
