/*
 * Handles the edit button of the recommender confirm dialog. It does nothing itself, so the click
 * just dismisses the dialog and the typed name stays for editing.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final AddRecommenderController controller;
	CancelDialogListener(AddRecommenderController controller){
		this.controller = controller;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing.

	}

}
