/*
 * Shows one coupon's details from the data object inside formData and sends taps on its merchant
 * button to other screens. onCreate reads that object once, fills in the image, code, remaining
 * count, expiry and promotion texts, and keeps the merchList array in a field. onMerchList later
 * reads that field, so it relies on onCreate having run past the formData check. With exactly one
 * merchant, that merchant's object goes to presentMerchDetail; with any other count, the whole
 * array goes to presentMerchList.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailController extends BaseController {
    /**
     * Set in onCreate from the data object; it decides both the button label and which event
     * onMerchList dispatches.
     */
    private JSONArray merchList;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_coupon_detail_controller);
    }

    /**
     * Never hides the row, so a missing key leaves the noContent placeholder visible.
     */
    private void bindText(int id, JSONObject obj, String key) {
        bindTextOrHide(id, obj, key, false);
    }

    /**
     * A missing key shows the noContent placeholder. With hideIfMissing, the parent row is hidden
     * instead. A value that is literally the placeholder text is hidden too.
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
        return getString(R.string.controllerJSName_CouponDetail);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code that runs inside the base setup already sees
        // false.
        customTitleBar = false;

        super.onCreate(savedInstanceState);

        // Without formData there is nothing to show, so the screen closes and the rest of the
        // setup is skipped.
        if (null == formData) {
            finish();
            return;
        }
        JSONObject data = formData.optJSONObject("data");
        // A missing data object is replaced by an empty one, so every field below falls back to
        // its default: the placeholder text, or 0 for the counts.
        if (data == null) {
            data = new JSONObject();
        }

        ImageView imageCoupon = (ImageView) findViewById(R.id.coupon_image_coupon);
        ImageLoader.getInstance().displayImage(data.optString("couponPic"), imageCoupon);

        bindText(R.id.coupon_order_no, data, "couponPwd");
        TextView numText = (TextView) findViewById(R.id.coupon_count);
        // Remaining uses are quantity minus usedCount, with the unit string appended; for example,
        // quantity 5 and usedCount 2 show 3 followed by the unit.
        numText.setText((data.optInt("quantity") - data.optInt("usedCount")) + getString(R.string.coupon_detail_unit_count));
        bindTextOrHide(R.id.coupon_expired_date, data, "expiredDate", true);
        bindText(R.id.coupon_promo_name, data, "promoName");
        bindTextOrHide(R.id.coupon_promo_desc, data, "promoDesc", true);
        bindTextOrHide(R.id.coupon_promo_detail, data, "promoDetail", true);

        merchList = data.optJSONArray("merchList");
        Button btn = (Button) findViewById(R.id.coupon_merch_list);
        // Only a single merchant puts its vendorName on the button; otherwise the label from the
        // layout stays.
        if (merchList.length() == 1) {
            btn.setText(merchList.optJSONObject(0).optString("vendorName"));
        }
    }

    public void onMerchList(View sender) {
        // Uses the same test as onCreate: one merchant goes straight to its detail, and any other
        // count opens the list with the array wrapped under merchList.
        if (merchList.length() == 1) {
            dispatchEvent("TicketDetail.presentMerchDetail", merchList.optJSONObject(0));
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("merchList", merchList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchEvent("TicketDetail.presentMerchList", data);
        }
    }
}
