/* Stand-in for the route search SDK's route: a title, a length in metres and a travel time in seconds. */
package com.baidu.mapapi.search.core;

public class RouteLine {
	private final String title;
	private final int distance;
	private final int duration;

	public RouteLine(String title, int distance, int duration) {
		this.title = title;
		this.distance = distance;
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
