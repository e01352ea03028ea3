package com.evvinia.EvviniaClient.Widget;

/**
 * Turns the pager one page on, then runs again after the interval.
 */
final class AutoScrollTask implements Runnable {
	final AutoScrollViewPager pager;

	AutoScrollTask(final AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void run() {
		if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		}
		pager.postDelayed(this, AutoScrollViewPager.INTERVAL);
	}
}
