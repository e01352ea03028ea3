/*
 * Handles the back button of the setup home page: it sets result code 99999 on the controller and
 * then finishes it.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final SetupHomeController controller;
	
	CloseClickListener(SetupHomeController controller) {
		this.controller = controller;
	}
	@Override
	public final void onClick(View v) {
		controller.setResult(99999);
		controller.finish();

	}

}
