/*
 * Runnable that passes its message to the engine's dispatchCall when run, the same path that
 * PostMessageTask takes.
 */
package com.evvinia.EvviniaClient.Common;

import org.json.JSONObject;

final class SetPropertyRunnable implements Runnable {
	private final ClientEngine engine;
	private final JSONObject msg;

	SetPropertyRunnable(ClientEngine engine, JSONObject msg, String responseId) {
		this.engine = engine;
		this.msg = msg;
	}

	@Override
	public final void run() {
		engine.dispatchCall(msg);
	}
}
