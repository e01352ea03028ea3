/*
 * Drives the controller's progress bar and injects the bridge script once per page load.
 */
package com.evvinia.EvviniaClient.Controller.Web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    
    final DistributeIndexController controller;
    
    
    ProgressChromeClient(DistributeIndexController controller)
    {
    	this.controller = controller;
    }
    
    @Override
    public final void onProgressChanged(WebView view, int progress) {

        // jsInjected works as a per-load latch: progress at or below 25 rearms it, and the first
        // report above 25 evals the script. Example: reports of 10, 40, 80 and 100 inject once, at
        // 40, and the bar hides at 100.
        if (progress <= 25) {
        	controller.jsInjected = false;
        } else
        if(!controller.jsInjected){
        	
        	    view.loadUrl(String.format("javascript:%s('%s');", "eval", controller.injectScript));
        	    
        	    controller.jsInjected = true;
            
        }
    	
        controller.progressBar.setProgress(progress);
        if (progress == 100){
            controller.progressBar.setVisibility(View.GONE);
    	}
        
        super.onProgressChanged(view, progress);
            
     }

     
}
