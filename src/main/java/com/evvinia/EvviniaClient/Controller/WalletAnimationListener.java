/*
 * Completes a wallet slide by replacing the animation's drawn offset with a real layout change. On
 * animation end it sets the bottom margin from walletHidden, which toggleWalletLayout has already
 * flipped: 0 when hidden and walletOffset when shown.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class WalletAnimationListener implements Animation.AnimationListener {

	final HomeController controller;

	WalletAnimationListener(final HomeController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Clearing first stops fillAfter from drawing the translated image on top of the new
		// margin, which would apply the move twice.
		controller.walletLayout.clearAnimation();
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) controller.walletLayout.getLayoutParams();
		if (controller.walletHidden) {
			param.setMargins(param.leftMargin, param.topMargin, param.rightMargin, 0);
		} else {
			param.setMargins(param.leftMargin, param.topMargin, param.rightMargin, controller.walletOffset);
		}
		controller.walletLayout.setLayoutParams(param);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
