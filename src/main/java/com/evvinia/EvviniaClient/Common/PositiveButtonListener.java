/*
 * Click listener for an alert's positive button; it reports true for the stored response id
 * through ClientEngine.respondAlert, the counterpart of NegativeButtonListener's false.
 */
package com.evvinia.EvviniaClient.Common;

import android.content.DialogInterface;

/**
 * 提示框的确定按钮：回复true
 */
final class PositiveButtonListener implements DialogInterface.OnClickListener {
	private final ClientEngine engine;
	private final String responseId;

	PositiveButtonListener(ClientEngine engine, String responseId) {
		this.engine = engine;
		this.responseId = responseId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ClientEngine.respondAlert(engine, responseId, true);
	}
}
