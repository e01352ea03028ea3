package com.evvinia.EvviniaClient.Controller;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the script named by authCodeFunc to send a code to the mobile on the page.
 */
final class RequestCodeClickListener implements View.OnClickListener {
	final MobileVerifyController controller;

	RequestCodeClickListener(final MobileVerifyController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(final View v) {
		// A mobile fixed by the caller takes precedence, as in onSubmitAuthCode.
		String mobile = controller.mobile != null ? controller.mobile : controller.mobileEdit.getText().toString();
		JSONObject data = new JSONObject();
		try {
			data.put("mobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseController.dispatchEvent(controller.authCodeFunc, data);
	}
}
