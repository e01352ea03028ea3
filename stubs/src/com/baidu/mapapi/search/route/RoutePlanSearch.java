/* Stand-in for the route search service: answers on the main looper with routes built from the
 * straight distance between start and end (a detour factor and a speed per route). */
package com.baidu.mapapi.search.route;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;

/**
 * Each search answers on the main looper with routes sized from the straight distance and never
 * fails; the result's type picks the listener callback.
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		handler.post(new AnswerTask(listener, new WalkingRouteResult(Arrays.asList(
				line(option.from, option.to, 1.2, 1.2)))));
	}

	public void transitSearch(TransitRoutePlanOption option) {
		handler.post(new AnswerTask(listener, new TransitRouteResult(Arrays.asList(
				line(option.from, option.to, 1.3, 5),
				line(option.from, option.to, 1.5, 6)))));
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		handler.post(new AnswerTask(listener, new DrivingRouteResult(Arrays.asList(
				line(option.from, option.to, 1.3, 12),
				line(option.from, option.to, 1.2, 9)))));
	}

	private static RouteLine line(PlanNode from, PlanNode to, double factor, double speed) {
		float[] straight = new float[1];
		Location.distanceBetween(from.location.latitude, from.location.longitude, to.location.latitude,
				to.location.longitude, straight);
		int distance = (int) (straight[0] * factor);
		// For example, 1000 m straight with factor 1.3 and speed 12 gives 1300 m and 108 s.
		return new RouteLine(distance, (int) (distance / speed));
	}

	private static final class AnswerTask implements Runnable {
		final OnGetRoutePlanResultListener listener;
		final SearchResult result;

		AnswerTask(OnGetRoutePlanResultListener listener, SearchResult result) {
			this.listener = listener;
			this.result = result;
		}

		@Override
		public void run() {
			if (result instanceof WalkingRouteResult) {
				listener.onGetWalkingRouteResult((WalkingRouteResult) result);
			} else if (result instanceof TransitRouteResult) {
				listener.onGetTransitRouteResult((TransitRouteResult) result);
			} else {
				listener.onGetDrivingRouteResult((DrivingRouteResult) result);
			}
		}
	}
}
