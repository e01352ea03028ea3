/*
 * Stops the wallet scroll view from taking over touches that start on the ads pager, so that
 * horizontal swipes reach the pager instead of scrolling the page.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.evvinia.edu.R;

final class AdsTouchListener implements View.OnTouchListener {

	final HomeController controller;

	AdsTouchListener(final HomeController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		ScrollView scrollView = (ScrollView) controller.findViewById(R.id.home_container_wallet);
		// Returning false leaves the event unconsumed, so the pager still handles the gesture
		// itself.
		scrollView.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
