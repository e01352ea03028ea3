/*
 * Turns vertical swipes on the wallet layout into wallet toggles. The touch-down position is kept
 * in the layout's tag and compared with the touch-up position. The four handled actions return
 * true, so the layout keeps receiving the rest of the gesture.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.MotionEvent;
import android.view.View;

final class WalletTouchListener implements View.OnTouchListener {
	final HomeController controller;

	WalletTouchListener(final HomeController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		boolean ret = false;
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			this.controller.walletLayout.setTag(event.getRawY());
			ret = true;
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			// The start point comes from the wallet layout's tag, stored there on DOWN.
			controller.touchStartY = (Float) controller.walletLayout.getTag();
			double touchEndY = event.getRawY();
			double distance = touchEndY - controller.touchStartY;
			// && binds tighter than ||, so a downward swipe of more than 50 pixels shows a hidden
			// wallet and an upward one hides a shown wallet. For example, down at 400 and up at
			// 300 gives −100, which hides a shown wallet; a 30-pixel move does nothing.
			if (distance > 50 && controller.walletHidden || distance < -50 && (!controller.walletHidden)) {
				controller.toggleWalletLayout();
			}
			ret = true;
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			ret = true;
		} else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
			ret = true;
		}
		return ret;
	}
}
