/*
 * Tells the main thread by ID; mainThreadId is zero until recorded.
 */
package com.evvinia.EvviniaClient.util;

public final class ThreadUtil {

	/** 主线程ID，由ClientInitializer记录 */
	public static long mainThreadId;

	public static boolean isMainThread(Thread thread) {
		return thread.getId() == mainThreadId;
	}
}
