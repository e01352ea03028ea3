/*
 * Runnable posted 50 ms after a load property arrives. It loads the URL through loadAppUrl, which
 * adds the app-version parameter, then shows the progress bar.
 */
package com.evvinia.EvviniaClient.Controller.Web;

import android.view.View;

final class LoadUrlTask implements Runnable{
		
		final DistributeIndexController controller;
		
		private final String url;
		
		LoadUrlTask(DistributeIndexController controller, String url)
		{
			this.controller = controller;
			this.url = url;
		}
		
		@Override
		public final void run() {
            controller.loadAppUrl(url);
            this.controller.progressBar.setVisibility(View.VISIBLE);
		}
	}
