/*
 * Posted to the wallet layout so that it runs once the view is attached, and stores the layout's
 * starting bottom margin as the distance the wallet toggle slides.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.ViewGroup;

final class BottomMarginReader implements Runnable {

	final HomeController controller;

	BottomMarginReader(final HomeController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) controller.walletLayout.getLayoutParams();
		controller.walletOffset = params.bottomMargin;
	}
}
