package com.evvinia.EvviniaClient.Controller;

/**
 * Run by the secure keyboard when it opens: scrolls the focused field above it.
 */
final class KeyboardShowAction implements Runnable {
	final BaseController controller;

	KeyboardShowAction(final BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// scrollHelper stays null on screens without a ScrollView under the content view.
		if (controller.scrollHelper != null) {
			controller.scrollHelper.show(controller.getCurrentFocus());
		}
	}
}
