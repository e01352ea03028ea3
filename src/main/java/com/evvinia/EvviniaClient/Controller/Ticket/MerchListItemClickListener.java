package com.evvinia.EvviniaClient.Controller.Ticket;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped merchant opens its detail, as the coupon page does for a single merchant.
 */
final class MerchListItemClickListener implements AdapterView.OnItemClickListener {
    final CouponMerchListController controller;

    MerchListItemClickListener(CouponMerchListController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        controller.dispatchEvent("TicketDetail.presentMerchDetail", controller.merchList.optJSONObject(position));
    }
}
