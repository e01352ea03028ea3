/*
 * Shows one merchant's name, address, phone, opening hours and description from the data object in
 * formData, hiding rows whose value is missing. onCreate also keeps the formatted phone and the
 * two coordinates in fields. The onPhone and onLBS button handlers read those fields later.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponMerchDetailController extends BaseController {
    /**
     * Taken from formatPhone, not from the phone key that is shown on screen.
     */
    private String phone;
    /**
     * addressx is stored as longitude and addressy as latitude, both as strings.
     */
    private String longitude;
    private String latitude;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_coupon_merch_detail_controller);
    }

    /**
     * A missing key shows the noContent placeholder. With hideIfMissing, the parent row is hidden
     * instead.
     */
    private void bindTextOrHide(int id, JSONObject obj, String key, boolean hideIfMissing) {
        TextView txt = (TextView) findViewById(id);
        txt.setText(obj.optString(key, getString(R.string.noContent)));
        if (hideIfMissing && txt.getText().equals(getString(R.string.noContent))) {
            ((ViewGroup) txt.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_CouponDetail);
    }

    @Override
    protected final String getPageKey() {
        return null;
    }

    @Override
    protected final String getLoadFunc() {
        return null;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base setup already sees false.
        customTitleBar = false;

        super.onCreate(savedInstanceState);

        // Without formData the screen closes and all binding is skipped.
        if (null == formData) {
            finish();
            return;
        }
        JSONObject data = formData.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }

        // The name row is never hidden; a missing name shows the placeholder.
        bindTextOrHide(R.id.coupon_merch_name, data, "name", false);
        bindTextOrHide(R.id.coupon_merch_addr, data, "address", true);
        bindTextOrHide(R.id.coupon_merch_phone, data, "phone", true);
        bindTextOrHide(R.id.coupon_merch_open_hours, data, "openHours", true);
        bindTextOrHide(R.id.coupon_merch_desc, data, "desc", true);

        phone = data.optString("formatPhone");
        longitude = data.optString("addressx");
        latitude = data.optString("addressy");
    }

    public void onLBS(View sender) {
        JSONObject msg = new JSONObject();
        try {
            // The coordinates go out as the strings read in onCreate, under lon and lat.
            msg.put("lon", longitude);
            msg.put("lat", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("window.Scene.showBaseMap", msg);
    }

    public void onPhone(View sender) {
        // Hands the stored formatted phone, not the displayed one, to the client engine's call
        // routine.
        ClientEngine.getInstance().callPhone(phone);
    }
}
