/*
 * Abstract password-reset screen that requires formData. onCreate takes the title and the data
 * object's nextFunc, finds the new and confirm PassGuardEdit fields, runs initViews and then
 * initInfo, and sets up both fields. onSubmit refreshes the cipher key, reads the new password's
 * outputs together with the confirm hash, and dispatches them to nextFunc.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResetPwdController extends BaseController
{
  private String nextFunc;
  protected TextView infoView;
  protected PassGuardEdit pwdEdit;
  protected PassGuardEdit confirmPwdEdit;

  @Override
  protected final void setContentLayout()
  {
    setContentView(R.layout.activity_reset_pwd_controller);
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

  protected void initInfo()
  {
    this.infoView.setVisibility(View.GONE);
  }

  protected abstract void initViews();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no form data the screen closes, and the fields are left unassigned.
    if (this.formData == null)
      finish();
    else {
      this.titleView.setText(this.formData.optString("title"));
      JSONObject data = this.formData.optJSONObject("data");
      // Missing data reads as an empty object, which leaves nextFunc an empty string.
      if (data == null)
        data = new JSONObject();
      this.nextFunc = data.optString("nextFunc");
      this.pwdEdit = ((PassGuardEdit)findViewById(R.id.reset_pwd_et_pwd));
      this.confirmPwdEdit = ((PassGuardEdit)findViewById(R.id.reset_pwd_et_confirm_pwd));
      this.infoView = ((TextView)findViewById(R.id.reset_pwd_info));
      initViews();
      initInfo();
      setupPassGuard(this, this.pwdEdit);
      setupPassGuard(this, this.confirmPwdEdit); }
  }

  public void onSubmit(View v) {
    CipherKeyManager cipherKeyManager = CipherKeyManager.getInstance();
    cipherKeyManager.refresh();
    // Only pwdEdit gets the new key; confirmPwdEdit adds just its getOutput2 hash.
    this.pwdEdit.setCipherKey(cipherKeyManager.cipherKey);
    String pwd = this.pwdEdit.getOutput1();
    String pwdHash = this.pwdEdit.getOutput2();
    String confirmPwdHash = this.confirmPwdEdit.getOutput2();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("pwd", pwd);
      jsonObject.put("pwd_md5_hash", pwdHash);
      jsonObject.put("confirmPwd_md5_hash", confirmPwdHash);
      jsonObject.put("pwd_len", this.pwdEdit.getOutput3());
      jsonObject.put("ciperKey", cipherKeyManager.cipherKey);
      // Sent as the string "true" or "false".
      jsonObject.put("check", this.pwdEdit.checkMatch() ? "true" : "false");
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    dispatchEvent(this.nextFunc, jsonObject);
  }
}
