package com.evvinia.EvviniaClient.Controller.Ticket;

import java.util.List;

/**
 * Posted through the controller's handler. It hands the adapter the tab's list and then refreshes
 * the view.
 */
final class ListUpdateRunnable implements Runnable {
    private final List items;
    final XianshangCouponListController controller;

    ListUpdateRunnable(XianshangCouponListController controller, List items) {
        this.controller = controller;
        this.items = items;
    }

    @Override
    public final void run() {
        controller.adapter.setList(items);
        controller.adapter.notifyDataSetChanged();
    }
}
