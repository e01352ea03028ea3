/*
 * Handles the positive button of the back-button quit dialog: it sets the controller's exit result
 * code and then finishes the activity, so the caller receives that result.
 */
package com.evvinia.EvviniaClient.Controller;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final HomeController controller;

	ExitClickListener(final HomeController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		controller.setResult(controller.resultExit);
		controller.finish();
	}

}
