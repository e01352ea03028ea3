package com.evvinia.EvviniaClient.Controller.Ticket;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Like XianshangItemClickListener, but with TicketCard events, and a tap on a coupon asks for its
 * detail.
 */
final class CouponListItemClickListener implements AdapterView.OnItemClickListener {
    final CouponListController controller;

    CouponListItemClickListener(CouponListController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // The tab header occupies position 0.
        if (controller.showTabHeader) {
            if (position == 0) {
                return;
            }
            position -= 1;
        }
        if (position >= controller.getSelectedList().size()) { // load more cell
            controller.dispatchEvent("window.Controller.TicketCard.reqMore", controller.buildRequestParams());
        } else {
            Map coupon = (Map) controller.getSelectedList().get(position);
            controller.dispatchEvent("window.Controller.TicketCard.showDetail", new JSONObject(coupon));
        }
    }
}
