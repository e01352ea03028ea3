/*
 * Shows the registration agreement text. onCreate copies formData.data.agreement into the content
 * TextView, and the screen closes at once if formData is absent.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.os.Bundle;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

import org.json.JSONObject;

/**
 * 注册协议展示页
 */
public class RegisterAgreementController extends BaseController {

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_register_agreement_controller);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_RegisterAgreement);
    }

    @Override
    protected final String getPageKey() {
        return getString(R.string.controllerName_RegisterAgreement);
    }

    @Override
    protected final String getLoadFunc() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // formData is inherited and may be null; closing and returning here keeps the view lookup
        // and JSON reads below from running.
        if (formData == null) {
            finish();
            return;
        }
        TextView agreementTextView = (TextView) findViewById(R.id.register_agreement_tv_content);
        JSONObject data = formData.optJSONObject("data");
        // A missing data object gives an empty string, and optString also falls back to an empty
        // string when the agreement key is absent, so setText gets text in both cases.
        String agreement = data == null ? "" : data.optString("agreement");
        agreementTextView.setText(agreement);
    }
}
