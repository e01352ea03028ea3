package com.evvinia.ui.guide;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvinia.edu.R;

/**
 * The first-visit guide on Home: a dark layer over the window that frames the wallet and the views
 * set up in the helper, with the guide text over the ads. A tap anywhere removes it.
 */
public final class WalletLayoutRunnable implements Runnable, View.OnClickListener {
	final WalletLayoutHelper helper;
	private FrameLayout overlay;

	public WalletLayoutRunnable(WalletLayoutHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		ViewGroup root = (ViewGroup) helper.tableLayout.getRootView();
		overlay = new FrameLayout(root.getContext());
		overlay.setBackgroundColor(0xAA000000);
		overlay.setOnClickListener(this);
		frame(helper.walletLayout);
		for (View view : helper.views) {
			frame(view);
		}
		TextView hint = new TextView(root.getContext());
		hint.setText(R.string.guide_home_wallet);
		hint.setTextColor(Color.WHITE);
		hint.setTextSize(16 * helper.scale);
		hint.setGravity(Gravity.CENTER);
		overlay.addView(hint, place(helper.adsPager));
		root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// Layout params that put a child of the layer exactly over the view.
	private FrameLayout.LayoutParams place(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
		params.leftMargin = location[0];
		params.topMargin = location[1];
		return params;
	}

	private void frame(View view) {
		GradientDrawable border = new GradientDrawable();
		border.setStroke((int) (2 * helper.scale) + 1, Color.WHITE);
		View box = new View(overlay.getContext());
		box.setBackgroundDrawable(border);
		overlay.addView(box, place(view));
	}

	@Override
	public final void onClick(View v) {
		((ViewGroup) overlay.getParent()).removeView(overlay);
	}
}
