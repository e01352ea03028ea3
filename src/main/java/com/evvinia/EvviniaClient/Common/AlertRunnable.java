/*
 * Carries one alert request so it can be posted to another thread; when run it hands the message
 * and response id to the engine's showAlert.
 */
package com.evvinia.EvviniaClient.Common;

import org.json.JSONObject;

final class AlertRunnable implements Runnable {
	private final ClientEngine engine;
	private final JSONObject msg;
	private final String responseId;

	AlertRunnable(ClientEngine engine, JSONObject msg, String responseId) {
		this.engine = engine;
		this.msg = msg;
		this.responseId = responseId;
	}

	@Override
	public final void run() {
		engine.showAlert(msg, responseId);
	}
}
