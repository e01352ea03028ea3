/*
 * Initializes the push and map libraries once per process, before any activity starts, and holds a
 * RouteLine that screens can share through the application object.
 */
package com.evvinia.EvviniaClient.Common;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.RouteLine;

public class MyApplication extends FrontiaApplication {
	private RouteLine routeLine;

	public final RouteLine getRouteLine() {
		return routeLine;
	}

	public final void setRouteLine(RouteLine routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		SDKInitializer.initialize(getApplicationContext());
	}
}
