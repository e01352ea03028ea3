/*
 * Account security settings page whose buttons each dispatch a named event through the base
 * controller: change the gesture password, modify or recover the pay password, or change the login
 * password. findViewByName exposes the two pay password buttons by name and sends other names to
 * the base lookup. onCreate makes those two buttons visible only when the data's "payPwdSet"
 * equals "1", and it closes the page when there is no form data.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSetupController extends BaseController
{

	private Button payPwdFindButton;
	private Button payPwdModifyButton;

	@Override
	protected final View findViewByName(String name)
	{
		// Returns the fields assigned in onCreate, so these names resolve to null if looked up
		// before onCreate has run.
		if (name == null)
		{
			return null;
		}
		else if ("btn_findPayPwd".equals(name))
		{
			return payPwdFindButton;
		}
		else if ("btn_modifyPayPwd".equals(name))
		{
			return payPwdModifyButton;
		}
		else
		{
			return super.findViewByName(name);
		}
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.activity_user_info_setup_controller);
	}

	@Override
	protected final String getTitleText()
	{
		return this.getString(R.string.title_UserInfoSetup);
	}

	@Override
	protected final String getPageKey()
	{
		return this.getString(R.string.controllerName_UserInfoSetup);
	}

	@Override
	protected final String getLoadFunc()
	{
		return this.getString(R.string.controllerJSName_UserInfoSetup);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		Button btn = (Button) findViewById(R.id.user_info_setup_btn_modifyGesture);
		btn.setText(this.getString(R.string.user_info_setup_modifyGesture_text));

		payPwdFindButton = (Button) findViewById(R.id.setup_btn_findPayPwd);
		payPwdModifyButton = (Button) findViewById(R.id.setup_btn_modifyPayPwd);
		// In the remaining cases the method just returns, and the two pay password buttons keep
		// the visibility set in the layout.
		if (this.formData == null) {
			finish();
		} else {
			JSONObject data = this.formData.optJSONObject("data");
			if (data == null){
				return;
			} else if (data.optString("payPwdSet").equals("1")) {
				payPwdModifyButton.setVisibility(View.VISIBLE);
				payPwdFindButton.setVisibility(View.VISIBLE);
			} else {
				return;
			}
		}
	}

	public void modifySignPwd(View view)
	{
		JSONObject param = new JSONObject();
		try
		{
			// This is the only handler that sends a parameter; the handlers below dispatch their
			// events with null.
			param.put("gesStatus", "modify");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		this.dispatchEvent("SetupIndex.retrieveGesturePwd",param);

	}

	public void modifyPaypwd(View view)
	{
		this.dispatchEvent("SetupIndex.onModifyPayPwd",null);
	}
	
	
	public void findPayPwd(View view)
	{
		this.dispatchEvent("SetupIndex.retrievePaypwd",null);
	}
	
	
	public void modifyLoginPwd(View view)
	{
		this.dispatchEvent("SetupIndex.onModifyLoginPwd",null);
	}

}
