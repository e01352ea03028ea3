/*
 * Holds one static address, set by setLoadUrl and read by getUrl; it is null until first set.
 */
package com.evvinia.EvviniaClient.Common;

/**
 * 首页（DistributeIndexController）打开时要加载的地址
 */
public final class LoadUrlStore {

	private static String url;

	public static String getUrl() {
		return url;
	}

	public static void setLoadUrl(String loadUrl) {
		url = loadUrl;
	}
}
