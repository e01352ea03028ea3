/*
 * Listens for both the negative button and the cancelling of an alert dialog, and in either case
 * reports false for the response id through ClientEngine.respondAlert.
 */
package com.evvinia.EvviniaClient.Common;

import android.content.DialogInterface;

/**
 * 提示框的取消按钮或取消提示框：回复false
 */
final class NegativeButtonListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final ClientEngine engine;
	private final String responseId;

	NegativeButtonListener(ClientEngine engine, String responseId) {
		this.engine = engine;
		this.responseId = responseId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ClientEngine.respondAlert(engine, responseId, false);
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ClientEngine.respondAlert(engine, responseId, false);
	}
}
