package com.evvinia.EvviniaClient.Controller.Web;

import android.view.View;
import android.webkit.WebView;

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
            WebView webView = this.controller.webView;
            controller.loadAppUrl(url);
            this.controller.progressBar.setVisibility(View.VISIBLE);
		}
	}
