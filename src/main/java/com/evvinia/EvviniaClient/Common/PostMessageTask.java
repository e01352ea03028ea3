/*
 * Runnable that hands one message object to the engine's dispatchCall when run, so that the call
 * can be posted onto another thread.
 */
package com.evvinia.EvviniaClient.Common;

import org.json.JSONObject;

final class PostMessageTask implements Runnable {
	private final ClientEngine engine;
	private final JSONObject msg;

	PostMessageTask(ClientEngine engine, JSONObject msg) {
		this.engine = engine;
		this.msg = msg;
	}

	@Override
	public final void run() {
		engine.dispatchCall(msg);
	}
}
