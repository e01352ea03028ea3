package com.evvinia.EvviniaClient.Controller;

import android.view.View;

/**
 * The title bar's back button acts like the device back key.
 */
final class BackClickListener implements View.OnClickListener {
	final BaseController controller;

	BackClickListener(final BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(final View v) {
		controller.onBackPressed();
	}
}
