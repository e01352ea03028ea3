/*
 * Registration step where the user sets a login password and agrees to the user agreement.
 * onCreate binds two PassGuardEdit inputs, applies the same length and character rules as the
 * login password reset, and passes both to setupPassGuard. confirmRegister sends the encrypted
 * password, both hashes and the rule check as RegisterDetails.confirmRegister. The checkbox
 * callback gates the confirm button.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：设置登录密码并同意用户协议
 */
public class RegisterDetailsController extends BaseController {

    private PassGuardEdit pwdEdit;
    private PassGuardEdit confirmPwdEdit;
    private CheckBox agreeCheckBox;
    private Button confirmButton;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_register_details_controller);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_RegisterDetails);
    }

    @Override
    protected final String getPageKey() {
        return getString(R.string.controllerName_RegisterDetails);
    }

    @Override
    protected final String getLoadFunc() {
        return getString(R.string.controllerJSName_RegisterDetails);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (formData == null) {
            finish();
            return;
        }
        agreeCheckBox = (CheckBox) findViewById(R.id.register_details_cb_agree);
        confirmButton = (Button) findViewById(R.id.register_details_btn_confirm);
        pwdEdit = (PassGuardEdit) findViewById(R.id.register_details_et_pwd);
        confirmPwdEdit = (PassGuardEdit) findViewById(R.id.register_details_et_confirmPwd);
        pwdEdit.setMaxLength(20);
        pwdEdit.setMatchRegex("(.)\\1+");
        pwdEdit.setInputRegex("[^'\"~ ]");
        confirmPwdEdit.setMaxLength(20);
        setupPassGuard(this, pwdEdit);
        setupPassGuard(this, confirmPwdEdit);
    }

    /**
     * Called from the layout with the clicked view. It reads formData without a null check and
     * relies on onCreate having closed the screen when formData was null.
     */
    public void confirmRegister(View view) {
        JSONObject form = formData.optJSONObject("data");
        // The user name comes from formData.data.userName; a missing data object sends an empty
        // string.
        String phoneNumber = form == null ? "" : form.optString("userName");
        CipherKeyManager mgr = CipherKeyManager.getInstance();
        // refresh() runs before cipherKey is read, and the key is set on pwdEdit before
        // getOutput1() is taken.
        mgr.refresh();
        String cipherKey = mgr.cipherKey;

        pwdEdit.setCipherKey(cipherKey);
        String pwdCipher = pwdEdit.getOutput1();
        String pwdHash = pwdEdit.getOutput2();
        // Only pwdEdit receives the cipher key and supplies the encrypted value; confirmPwdEdit
        // contributes only its getOutput2 result.
        String confirmPwdHash = confirmPwdEdit.getOutput2();

        JSONObject data = new JSONObject();
        try {
            data.put("userName", phoneNumber);
            data.put("ciperKey", cipherKey);
            data.put("pwd", pwdCipher);
            data.put("pwd_md5_hash", pwdHash);
            data.put("confirmPwd_md5_hash", confirmPwdHash);
            data.put("pwd_len", pwdEdit.getOutput3());
            // check carries checkMatch() as the strings true or false, not as a JSON boolean.
            data.put("check", pwdEdit.checkMatch() ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("RegisterDetails.confirmRegister", data);
    }

    public void showAgreement(View view) {
        // The agreement text is read from the app's assets and sent under the agreement key, the
        // same key RegisterAgreementController reads from formData.data.
        String agreement = AssetReader.read(this, "files/registerAgreement.txt");
        JSONObject data = new JSONObject();
        try {
            data.put("agreement", agreement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("RegisterDetails.showAgreement", data);
    }

    /**
     * Sets the confirm button's enabled state to match the checkbox after each click.
     */
    public void onclickCheckbox(View view) {
        if (agreeCheckBox.isChecked()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }
}
