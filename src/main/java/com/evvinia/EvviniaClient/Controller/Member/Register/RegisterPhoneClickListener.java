/*
 * Click handler for the request-code button on the registration phone screen. It reads the number
 * from the controller's package-visible mobileEdit and dispatches it as RegisterPhone.reqCode.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterPhoneClickListener implements View.OnClickListener {
    final RegisterPhoneController controller;

    RegisterPhoneClickListener(RegisterPhoneController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        String mobile = controller.mobileEdit.getText().toString();
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dispatchEvent is called through the class name, so it is static and needs no controller
        // instance.
        RegisterPhoneController.dispatchEvent("RegisterPhone.reqCode", data);
    }
}
