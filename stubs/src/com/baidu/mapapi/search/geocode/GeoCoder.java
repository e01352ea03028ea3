/* Stand-in for the geocoding service: answers a reverse request on the main looper. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Each reverse request ignores its point and posts a city read from a system property to the main
 * looper.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		new Handler(Looper.getMainLooper()).post(new AnswerTask(listener, new ReverseGeoCodeResult()));
	}

	private static final class AnswerTask implements Runnable {
		final OnGetGeoCoderResultListener listener;
		final ReverseGeoCodeResult result;

		AnswerTask(OnGetGeoCoderResultListener listener, ReverseGeoCodeResult result) {
			this.listener = listener;
			this.result = result;
		}

		@Override
		public void run() {
			listener.onGetReverseGeoCodeResult(result);
		}
	}
}
