/*
 * Item listener for the route list: it records the tapped position and its RouteLine on the
 * controller, then calls finishWithSelectedRoute.
 */
package com.evvinia.EvviniaClient.Controller.Route;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.RouteLine;

/**
 * The tapped route becomes the selected one and the page closes with it.
 */
final class RouteItemClickListener implements AdapterView.OnItemClickListener {
	final RouteSearchController controller;

	RouteItemClickListener(final RouteSearchController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		controller.selectedIndex = position;
		// The item is read from the adapter through the parent, so the cast holds only while the
		// adapter's items are RouteLine objects.
		controller.selectedRoute = (RouteLine) parent.getItemAtPosition(position);
		controller.finishWithSelectedRoute();
	}
}
