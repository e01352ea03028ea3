/* Stand-in for the location device: start() reports one fix, from the system properties
 * "location.latitude" / "location.longitude" (default 39.9 / 116.4), to its listeners on the main looper. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() posts a single fix read from system properties to the main looper; it is delivered only
 * if stop() has not run first, and options are ignored.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("location.latitude", "39.9")),
				Double.parseDouble(System.getProperty("location.longitude", "116.4")));
		new Handler(Looper.getMainLooper()).post(new ReportTask(this, location));
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}

	private static final class ReportTask implements Runnable {
		final LocationClient client;
		final BDLocation location;

		ReportTask(LocationClient client, BDLocation location) {
			this.client = client;
			this.location = location;
		}

		@Override
		public void run() {
			if (client.started) {
				for (BDLocationListener listener : client.listeners) {
					listener.onReceiveLocation(location);
				}
			}
		}
	}
}
