/*
 * Mobile payment screen on BaseController: it supplies its layout and title string from resources,
 * and returns null for both the page key and the load function.
 */
package com.evvinia.EvviniaClient.Controller;

import com.evvinia.edu.R;

/**
 * 手机缴费
 */
public class MobileIndexController extends BaseController {
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_mobile_index_controller);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_MobileIndex);
	}

	@Override
	protected final String getPageKey() {
		return null;
	}

	@Override
	protected final String getLoadFunc() {
		return null;
	}
}
