/*
 * Collects a name, phone, email and other contact details for a cooperation request and sends them
 * together as one event. onCreate binds the four text fields. onConfirm copies their text into a
 * JSON object under the cooperate keys and dispatches it as "SetupIndex.onSubmitInfomation". The
 * values are sent as typed, empty ones included, with no checks in this class.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

//个人信息录入
public class MerchantCorporationInputController extends BaseController{
	
	private EditText nameInput;
	private EditText phoneInput;
	private EditText emailInput;
	private EditText contactInput;
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_merchant_corporation_input_controller);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_InformationInput);
	}
	
	@Override
	protected final String getPageKey() {
		return null;
	}	

	@Override
	protected final String getLoadFunc() {		
		// Uses the same load script name as SetupHomeController.
		return this.getString(R.string.controllerJSName_SetupHome);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nameInput = (EditText)findViewById(R.id.et_your_name);
		phoneInput = (EditText)findViewById(R.id.et_your_mobile);
		emailInput = (EditText)findViewById(R.id.et_your_email);
		contactInput = (EditText)findViewById(R.id.et_your_other_communications);
	}
	
	public void onConfirm(View v){
		JSONObject param = new JSONObject();
		try {
			param.put("cooperateName", nameInput.getText().toString());
			param.put("cooperatePhone", phoneInput.getText().toString());
			param.put("cooperateEmail", emailInput.getText().toString());
			param.put("cooperateContact", contactInput.getText().toString());
			
		} catch (JSONException e) {
			// A failure here is only logged; the event is still dispatched with whatever keys were
			// already added.
			e.printStackTrace();
		}
				
		this.dispatchEvent("SetupIndex.onSubmitInfomation",param);
	}
}
