/*
 * Abstract password-change screen with PassGuardEdit fields for the old, new and confirmed
 * password. onCreate finds the fields and the info view, runs the subclass hooks, then prepares
 * each field with setupPassGuard. onConfirm packs the fields' outputs into one JSON object and
 * dispatches it to submitFunc, which this class never assigns, so a subclass sets it.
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

public abstract class ModifyPwdController extends BaseController
{
  protected TextView infoView;
  protected PassGuardEdit oldPwdEdit;
  protected PassGuardEdit pwdEdit;
  protected PassGuardEdit confirmPwdEdit;
  protected String submitFunc;

  @Override
  protected final void setContentLayout()
  {
    setContentView(R.layout.activity_modify_pwd_controller);
  }

  @Override
  protected String getTitleText()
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

  protected abstract void initListeners();

  /**
   * Subclasses override this to show their own info text.
   */
  protected void initInfo()
  {
    this.infoView.setVisibility(View.GONE);
  }

  protected abstract void initViews();

  public void onConfirm(View view)
  {
    // The key is refreshed and set on the old and new fields before any output is read, and the
    // same key is sent as "ciperKey". confirmPwdEdit gets no key and contributes only its
    // getOutput2 value.
    CipherKeyManager cipherKeyManager = CipherKeyManager.getInstance();
    cipherKeyManager.refresh();
    this.oldPwdEdit.setCipherKey(cipherKeyManager.cipherKey);
    this.pwdEdit.setCipherKey(cipherKeyManager.cipherKey);
    String oldPwd = this.oldPwdEdit.getOutput1();
    String pwd = this.pwdEdit.getOutput1();
    String pwdHash = this.pwdEdit.getOutput2();
    String confirmPwdHash = this.confirmPwdEdit.getOutput2();
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("oldPwd", oldPwd);
      jsonObject.put("pwd", pwd);
      jsonObject.put("pwd_md5_hash", pwdHash);
      jsonObject.put("confirmPwd_md5_hash", confirmPwdHash);
      jsonObject.put("oldPwd_len", this.oldPwdEdit.getOutput3());
      jsonObject.put("pwd_len", this.pwdEdit.getOutput3());
      jsonObject.put("ciperKey", cipherKeyManager.cipherKey);
      // checkMatch is sent as the string "true" or "false", not as a JSON boolean.
      jsonObject.put("check", this.pwdEdit.checkMatch() ? "true" : "false");
    }
    catch (JSONException e)
    {
      // A put failure is printed, and the partly filled object is still dispatched.
      e.printStackTrace();
    }
    dispatchEvent(this.submitFunc, jsonObject);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.oldPwdEdit = ((PassGuardEdit)findViewById(R.id.modify_pwd_et_old_pwd));
    this.pwdEdit = ((PassGuardEdit)findViewById(R.id.modify_pwd_et_pwd));
    this.confirmPwdEdit = ((PassGuardEdit)findViewById(R.id.modify_pwd_et_confirm_pwd));
    this.infoView = ((TextView)findViewById(R.id.modify_pwd_info));
    // Fields are assigned first so subclass hooks can use them. initInfo runs after initViews; by
    // default it hides the info view.
    initViews();
    initListeners();
    initInfo();
    // setupPassGuard runs after the hooks; the first call finds the content view's ScrollView, and
    // the other two reuse it.
    setupPassGuard(this, this.oldPwdEdit);
    setupPassGuard(this, this.pwdEdit);
    setupPassGuard(this, this.confirmPwdEdit);
  }
}
