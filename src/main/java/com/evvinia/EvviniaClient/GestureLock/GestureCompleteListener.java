package com.evvinia.EvviniaClient.GestureLock;

/**
 * Told when a finger leaves the lock view after touching at least one point.
 */
public interface GestureCompleteListener {
	/**
	 * @param pwd the points in the order touched, each a digit 0-8 counted row by row from the
	 *            top left, e.g. "0124678"
	 */
	void onComplete(String pwd);
}
