/*
 * Handles navigation events for the controller's WebView. Dial links open the phone dialer, and
 * every other link stays inside the same WebView. On page start, page finish and each loaded
 * resource it re-injects the controller's bridge script. On page start it also picks the keyboard
 * mode and shows the bottom toolbar only for main menu, transaction and personal info URLs; a URL
 * containing transaction_details keeps it hidden. Load errors replace the page with the refresh
 * prompt and a toast.
 */
package com.evvinia.EvviniaClient.Controller.Web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class PageViewClient extends WebViewClient {
	
	final DistributeIndexController controller;
	
	PageViewClient(DistributeIndexController controller)
	{
		this.controller = controller;
	}
	
    @Override

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for every URL means the WebView never navigates on its own; the else
        // branch loads the URL itself so it stays inside this view.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            controller.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }


    @Override

    public final void onPageFinished(WebView view, String url) {
       controller.injectScript(view);
       super.onPageFinished(view, url);

    }

    

    @Override
    
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    	
    	
            controller.injectScript(view);

            // Only this page resizes the window for the keyboard; every other page pans.
            if (url.contains("https://apmp.portal.example/apmp/edu/student1.html")) 
             {
            	controller.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			} 
            else 
            {
            	controller.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
            //隐藏底部工具栏
             controller.toolbar.setVisibility(
            		(url!=null && (
    	            	url.contains("mainmenu") ||
    	            	(url.contains("transaction") && !url.contains("transaction_details")) ||
	            	    url.contains("personalinfo")))?
            			View.VISIBLE:View.GONE);
            
         super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The toast text comes from getErrorMessage, and the prompt stays visible until onRefresh
        // or loadPage hides it.
        view.stopLoading();
        view.clearView();
        controller.refreshLayout.setVisibility(View.VISIBLE); //显示刷新提示
        
        Context context = view.getContext();
        Toast.makeText(context, DistributeIndexController.getErrorMessage(context, errorCode), Toast.LENGTH_SHORT).show();
        
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
    	// Injects again for every resource, so the script is re-run many times per page.
    	controller.injectScript(view);
    	super.onLoadResource(view, url);
    }

}
