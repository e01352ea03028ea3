/*
 * Runnable that GestureLockView.reset posts with a delay; it clears the view's path and message.
 */
package com.evvinia.EvviniaClient.GestureLock;

final class GestureResetTask implements Runnable {
	final GestureLockView view;

	GestureResetTask(final GestureLockView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.clear();
	}
}
