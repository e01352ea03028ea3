package com.evvinia.EvviniaClient.Controller.Ticket;

import com.evvinia.EvviniaClient.adapter.CouponListAdapter;

import java.util.List;

/**
 * Posted through the controller's handler. It hands the adapter the tab's list and then refreshes
 * the view. Both coupon lists use it.
 */
final class ListUpdateRunnable implements Runnable {
    private final List items;
    final CouponListAdapter adapter;

    ListUpdateRunnable(CouponListAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        adapter.setList(items);
        adapter.notifyDataSetChanged();
    }
}
