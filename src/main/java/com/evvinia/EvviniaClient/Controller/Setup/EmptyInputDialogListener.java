/*
 * Handles the button of the empty-name notice. It does nothing, so tapping it only dismisses the
 * dialog and returns to the input.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.content.DialogInterface;

final class EmptyInputDialogListener implements DialogInterface.OnClickListener {

	final AddRecommenderController controller;
	EmptyInputDialogListener(AddRecommenderController controller){
		this.controller = controller;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing.

	}

}
