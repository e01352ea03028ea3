package com.evvinia.EvviniaClient.Controller.Web;

import android.webkit.DownloadListener;

import com.evvinia.EvviniaClient.Common.ClientEngine;

/**
 * Downloads started by a portal page are handed to the system, through openUrl.
 */
final class WebDownloadListener implements DownloadListener {
	WebDownloadListener(DistributeIndexController controller) {
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		ClientEngine.getInstance().openUrl(url);
	}
}
