package com.evvinia.EvviniaClient.Controller;

/**
 * Runs twice: first on its own thread, where it waits until the window has focus and then posts
 * itself to the controller's handler; then on the UI thread, where it calls onReady.
 */
final class WillShowRunnable implements Runnable {
	final BaseController controller;
	private boolean waited;

	WillShowRunnable(final BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (waited) {
			controller.onReady();
			return;
		}
		// A screen that closes before it gets focus never reaches onReady.
		while (!controller.focused) {
			if (controller.isFinishing()) {
				return;
			}
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				return;
			}
		}
		waited = true;
		controller.handler.post(this);
	}
}
