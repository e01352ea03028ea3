/*
 * Applies a new product list to the ads area: it rebuilds the pager adapter from the current
 * productList, recentres the pager and resizes the page indicator to the list, starting at its
 * first page.
 */
package com.evvinia.EvviniaClient.Controller;

final class AdsUpdateTask implements Runnable {

	final HomeController controller;

	AdsUpdateTask(final HomeController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.adsPager.setAdapter(new AdsPagerAdapter(controller));
		controller.resetAdsPosition();
		controller.adsIndicator.setPageSize(controller.productList.size());
		controller.adsIndicator.setCurrentPage(0);
	}
}
