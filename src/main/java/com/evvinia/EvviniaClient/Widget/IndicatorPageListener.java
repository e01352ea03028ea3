/*
 * Maps the pager's selected page to a dot on the indicator by taking the page number modulo
 * pageSize.
 */
package com.evvinia.EvviniaClient.Widget;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {
	final ViewPagerIndicator indicator;

	IndicatorPageListener(final ViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onPageSelected(final int position) {
		// With no pages the modulo would divide by zero, so nothing changes; for example, page
		// 10003 with 4 dots lights dot 3.
		if (indicator.pageSize > 0) {
			indicator.setCurrentPage(position % indicator.pageSize);
		}
	}
}
