/*
 * Runnable that JsBridge.loadUrl posts from off the main thread; it loads the address into
 * whichever WebView the bridge holds when it runs.
 */
package com.evvinia.EvviniaClient.Common;

/**
 * 在主线程中让WebView加载地址
 */
final class UrlLoadTask implements Runnable {
	private final JsBridge jsBridge;
	private final String url;

	UrlLoadTask(JsBridge jsBridge, String url) {
		this.jsBridge = jsBridge;
		this.url = url;
	}

	@Override
	public final void run() {
		jsBridge.webView.loadUrl(url);
	}
}
