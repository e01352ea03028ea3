/*
 * Handles taps on the Xianshang coupon list. The header row is ignored, and a tap at or past the
 * end of the selected tab's items requests more rows with the current request parameters; ordinary
 * items do nothing.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.view.View;
import android.widget.AdapterView;

final class XianshangItemClickListener implements AdapterView.OnItemClickListener {
    XianshangItemClickListener(XianshangCouponListController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        if (controller.showTabHeader) {
            if (position == 0) {
                return; // header view
            } else {
                // Shifts past the header, so 3 coupons and list row 4 give 3, the load-more cell.
                position -= 1; // delegate real position
            }
        }
        if (position >= controller.getSelectedList().size()) { // load more cell
            controller.dispatchEvent("window.Controller.XianshangCoupon.reqMore", controller.buildRequestParams());
        }
    }

    final XianshangCouponListController controller;
}
