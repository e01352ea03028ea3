/*
 * Verification-code screen driven by formData. onCreate takes the title and, from the data object,
 * the JS function names authCodeFunc and submitFunc plus an optional fixed mobile number, then
 * wires the MobileVerifyView's request button. onSubmitAuthCode sends the mobile number and the
 * typed code to submitFunc through dispatchEvent. The verify view can also be reached by name, so
 * applyViewConfig can start its timer or set its code.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyController
  extends BaseController
{
  EditText mobileEdit;
  private MobileVerifyView mobileVerifyView;
  private EditText codeEdit;
  String mobile;
  String authCodeFunc;
  private String submitFunc;
  
  @Override
  public final View findViewByName(String name)
  {
    // Adds the name "mobileVerifyView"; every other name falls back to the base lookup, which
    // handles "self".
    return name == null ? null : "mobileVerifyView".equals(name) ? this.mobileVerifyView :
        super.findViewByName(name);
  }
  
  @Override
  protected final void setContentLayout()
  {
    setContentView(R.layout.activity_mobile_verify_controller);
  }
  
  @Override
  protected final String getTitleText()
  {
    return null;
  }
  
  @Override
  protected String getPageKey()
  {
    return null;
  }
  
  @Override
  protected String getLoadFunc()
  {
    return null;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without form data the screen closes itself, after the base onCreate has already run.
    if (this.formData == null)
    {
      finish();
    }
    else
    {
      this.titleView.setText(this.formData.optString("title"));
      JSONObject data = this.formData.optJSONObject("data");
      // A form without a "data" object reads as an empty one.
      if (data == null)
        data = new JSONObject();
      // optString gives an empty string for a missing function name, while the null default for
      // mobile marks the number as absent.
      this.authCodeFunc = data.optString("authCodeFunc");
      this.submitFunc = data.optString("submitFunc");
      this.mobile = data.optString("mobile", null);
      this.mobileVerifyView = ((MobileVerifyView)findViewById(R.id.mv_code));
      this.mobileEdit = this.mobileVerifyView.getEt_mobile();
      this.codeEdit = this.mobileVerifyView.getEt_code();
      this.mobileVerifyView.getBtn_reqCode().setOnClickListener(new RequestCodeClickListener(this));
      // A given number is shown read-only; otherwise the user types it.
      if (this.mobile != null)
      {
        this.mobileEdit.setEnabled(false);
        this.mobileEdit.setText(this.mobile);
      }
    }
  }
  
  public void onSubmitAuthCode(View v)
  {
    // The fixed number takes precedence over the field's text.
    String mobile = this.mobile != null ? this.mobile : this.mobileEdit.getText().toString();
    String authCode = this.codeEdit.getText().toString();
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("mobile", mobile);
      jsonObject.put("authCode", authCode);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    dispatchEvent(this.submitFunc, jsonObject);
  }
}
