/*
 * Delayed Runnable that passes the controller's exitUrl, taken from the launch intent, to the
 * inherited exit-event dispatcher.
 */
package com.evvinia.EvviniaClient.Controller.Web;

final class ExitTask implements Runnable{

	final DistributeIndexController controller;
	
	ExitTask(DistributeIndexController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		
		DistributeIndexController.dispatchExitEvent(this.controller.exitUrl);
	}
	
}
