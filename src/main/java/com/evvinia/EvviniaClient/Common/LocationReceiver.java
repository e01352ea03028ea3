/*
 * Location listener that copies each fix's latitude and longitude into the engine's fields; a null
 * location is ignored, so the earlier values stay.
 */
package com.evvinia.EvviniaClient.Common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 记录定位得到的纬度和经度
 */
final class LocationReceiver implements BDLocationListener {
	private final ClientEngine engine;

	LocationReceiver(ClientEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (location != null) {
			engine.latitude = location.getLatitude();
			engine.longitude = location.getLongitude();
		}
	}
}
