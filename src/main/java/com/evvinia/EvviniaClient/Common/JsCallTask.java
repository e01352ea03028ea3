/*
 * Runnable that passes one response object to the page script's Bridge.onResponse through the
 * bridge's callJs.
 */
package com.evvinia.EvviniaClient.Common;

import org.json.JSONObject;

/**
 * 把回复交给脚本的Bridge.onResponse
 */
final class JsCallTask implements Runnable {
	private final JsBridge jsBridge;
	private final JSONObject response;

	JsCallTask(JsBridge jsBridge, JSONObject response) {
		this.jsBridge = jsBridge;
		this.response = response;
	}

	@Override
	public final void run() {
		jsBridge.callJs("Bridge.onResponse", response);
	}
}
