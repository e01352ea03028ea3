package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves on one page every few seconds while it is on screen.
 */
public class AutoScrollViewPager extends ViewPager {
	static final long INTERVAL = 4000L;
	private final Runnable scrollTask = new AutoScrollTask(this);

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(scrollTask, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
