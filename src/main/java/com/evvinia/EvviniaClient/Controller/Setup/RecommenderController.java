/*
 * Read-only view of the current recommender. onCreate puts the "recName" value from the form
 * data's data object into the name field, or an empty text when the form data or its data object
 * is missing.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.os.Bundle;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

import org.json.JSONObject;

public class RecommenderController extends BaseController {

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_recommender_controller);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_Recommender);
	}

	@Override
	protected final String getPageKey() {
		return null;
	}
	
	@Override
	protected final String getLoadFunc() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		JSONObject data = formData == null ? null : formData.optJSONObject("data");
		((EditText) findViewById(R.id.recName)).setText(data == null ? "" : data.optString("recName"));
	}
}
