/*
 * Handles the confirm button of the recommender dialog. It packs the name into a JSON object under
 * "recName", dispatches "RecommenderIndex.add" through the controller, and then hides the soft
 * keyboard using the name field's window token.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitRecommenderListener implements DialogInterface.OnClickListener {

	/**
	 * Captured when the dialog was built, so later edits to the field do not change what is
	 * submitted.
	 */
	private final String recName;
	final AddRecommenderController controller;
	
	SubmitRecommenderListener(AddRecommenderController controller, String recName){
		this.controller = controller;
		this.recName = recName;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		JSONObject param = new JSONObject();
		try {
			param.put("recName", recName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		controller.dispatchEvent("RecommenderIndex.add", param);
		InputMethodManager imm = (InputMethodManager) controller.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(controller.nameInput.getWindowToken(), 0);		
		
     
	}

}
