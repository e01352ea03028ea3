/*
 * Keeps the recommender submit button in step with the name field. onTextChanged stores the latest
 * text, and afterTextChanged, which Android calls after it for the same edit, checks that text.
 * When it is empty the button is greyed out and made unclickable; otherwise it gets the blue style
 * and becomes clickable again.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvinia.edu.R;

final class RecommenderNameWatcher implements TextWatcher {

	final AddRecommenderController controller;
	private CharSequence inputText;
	
	RecommenderNameWatcher(AddRecommenderController controller){
		this.controller = controller;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		if (inputText.length() == 0) {
			controller.submitButton.setBackgroundResource(R.drawable.button_long_gray);
			controller.submitButton.setClickable(false);
			controller.submitButton.setTextColor(controller.getResources().getColor(R.color.button_text_gray));

		} else {
			controller.submitButton.setBackgroundResource(R.drawable.button_blue_long_drawable);
			controller.submitButton.setClickable(true);
			controller.submitButton.setTextColor(controller.getResources().getColor(R.color.button_blue_textColor));
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start,int before, int count) {
		//do nothing.
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start,int before, int count) {
		this.inputText = sequence;		
	}

}
