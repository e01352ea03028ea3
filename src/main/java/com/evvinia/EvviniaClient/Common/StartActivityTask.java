/*
 * Runnable that carries an activity class and form data and, when run, passes both to the engine's
 * startActivity.
 */
package com.evvinia.EvviniaClient.Common;

import org.json.JSONObject;

final class StartActivityTask implements Runnable {
	private final ClientEngine engine;
	private final Class<?> activity;
	private final JSONObject formData;

	StartActivityTask(ClientEngine engine, Class<?> activity, JSONObject formData) {
		this.engine = engine;
		this.activity = activity;
		this.formData = formData;
	}

	@Override
	public final void run() {
		engine.startActivity(activity, formData);
	}
}
