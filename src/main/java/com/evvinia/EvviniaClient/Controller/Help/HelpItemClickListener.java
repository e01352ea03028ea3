package com.evvinia.EvviniaClient.Controller.Help;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a question opens its answer, or closes it when it is open.
 */
final class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final HelpController controller;

	HelpItemClickListener(final HelpController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		controller.adapter.toggle(position);
	}
}
