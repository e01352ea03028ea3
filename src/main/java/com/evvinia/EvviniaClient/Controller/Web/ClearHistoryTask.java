/*
 * Runnable that goHome posts with a delay to wipe the controller's WebView back history.
 */
package com.evvinia.EvviniaClient.Controller.Web;

final class ClearHistoryTask implements Runnable{

	final DistributeIndexController controller;
	
	ClearHistoryTask(DistributeIndexController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		
		controller.webView.clearHistory();
	}
	
}
