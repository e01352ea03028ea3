package com.evvinia.EvviniaClient.Controller;

/**
 * Run by the secure keyboard when it closes: gives back the room taken for it.
 */
final class KeyboardHideAction implements Runnable {
	final BaseController controller;

	KeyboardHideAction(final BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.scrollHelper != null) {
			controller.scrollHelper.hide();
		}
	}
}
