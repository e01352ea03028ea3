/*
 * Runnable that closes the engine's current controller by calling finish on it.
 */
package com.evvinia.EvviniaClient.Common;

/**
 * 关闭可见的vc（goBack）
 */
final class GoBackTask implements Runnable {
	private final ClientEngine engine;

	GoBackTask(ClientEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		engine.controller.finish();
	}
}
