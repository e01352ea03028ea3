/*
 * Screen whose tappable text views open an address or dial a number taken from their own text,
 * both through the ClientEngine singleton.
 */
package com.evvinia.EvviniaClient.Controller.Help;

import android.view.View;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

public class ClientServiceController extends BaseController {
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.setup_user_service_text);
	}
	
	@Override
	protected final String getPageKey() {
		return null;
	}
	
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_client_service_controller);
	}
	
	@Override
	protected final String getLoadFunc() {
		return null;
	}
	
	/**
	 * Uses the second space-separated token, so the text needs a label, one space, then the
	 * address: text "Site X" yields "X".
	 */
	public void onOpenUrl(final View v) {
		String url = ((TextView)v).getText().toString().split(" ")[1];
		ClientEngine.getInstance().openUrl(url);
	}
	
	/**
	 * The whole displayed text is passed as the number.
	 */
	public void onPhoneCall(final View v) {
		String phoneNo = ((TextView)v).getText().toString();
		ClientEngine.getInstance().callPhone(phoneNo);
	}
}
