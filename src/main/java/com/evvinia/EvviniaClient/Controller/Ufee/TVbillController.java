/*
 * TV bill payment screen on BaseController: it gives its layout and title string from resources,
 * and returns null as both page key and load function, like MobileIndexController.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

/**
 * 电视缴费
 */
public class TVbillController extends BaseController {
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_tvbill_controller);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_TVbill);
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
