/*
 * Registration phone step: the user enters a mobile number and a verification code in a
 * MobileVerifyView, and must keep the agreement ticked to continue. The request-code button is
 * wired to RegisterPhoneClickListener. The view callbacks dispatch RegisterPhone events or toggle
 * the agreed flag. agreed starts true in onCreate, and readAgreement flips it together with the
 * checkbox image and the confirm button's state and background.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册时的手机验证页面
 */
public class RegisterPhoneController extends BaseController {

    /**
     * Package-private so that RegisterPhoneClickListener can read the entered number.
     */
    EditText mobileEdit;
    private EditText codeEdit;
    private Button confirmButton;
    private ImageButton checkBox;
    private boolean agreed;

    private MobileVerifyView mobileVerifyView;

    /**
     * Lets name-based lookups reach the verification view under the name mobileVerifyView; a null
     * name returns null, and any other name goes to the inherited lookup.
     */
    @Override
    protected final View findViewByName(String viewName) {
        if (viewName == null) return null;
        if ("mobileVerifyView".equals(viewName)) return mobileVerifyView;
        return super.findViewByName(viewName);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_register_phone_controller);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_RegisterPhone);
    }

    @Override
    protected final String getPageKey() {
        return getString(R.string.controllerName_RegisterPhone);
    }

    @Override
    protected final String getLoadFunc() {
        return getString(R.string.controllerJSName_RegisterPhone);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        checkBox = (ImageButton) findViewById(R.id.check_box);
        agreed = true;

        mobileVerifyView = (MobileVerifyView) findViewById(R.id.register_phone_MobileVerifyView);
        // The mobile and code inputs belong to the MobileVerifyView, so they are taken from it and
        // not looked up by id.
        mobileEdit = mobileVerifyView.getEt_mobile();
        codeEdit = mobileVerifyView.getEt_code();
        mobileEdit.setHint(getString(R.string.register_phone_java_et_mobile_hint));
        mobileVerifyView.getBtn_reqCode().setOnClickListener(
                new RegisterPhoneClickListener(this));
    }

    /**
     * 用户协议
     */
    public void onUserService(View view) {
        dispatchEvent("RegisterPhone.showAgreement", null);
    }

    /**
     * 是否同意协议的按钮
     */
    public void readAgreement(View view) {
        if (agreed) {
            checkBox.setBackgroundResource(R.drawable.unselect);
            agreed = false;
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.button_long_gray);
        } else {
            checkBox.setBackgroundResource(R.drawable.select);
            agreed = true;
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.button_blue_long);
        }
    }

    public void showNext(View view) {
        JSONObject data = new JSONObject();
        // The confirm button is disabled while agreed is false, but this check still guards the
        // dispatch and shows an alert instead.
        if (agreed) {
            String mobile = mobileEdit.getText().toString();
            String code = codeEdit.getText().toString();
            try {
                data.put("mobile", mobile);
                data.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchEvent("RegisterPhone.showNext", data);
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.register_phone_agreement_alert)
                    .setNegativeButton(R.string.register_phone_showAlert_NegativeButton_text, null)
                    .create().show();
        }
    }
}
