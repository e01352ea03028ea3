/* Stand-in for the map SDK's map controller: keeps the map type, overlays and last status it is given. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	int mapType;
	final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	MapStatusUpdate mapStatus;

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}
}
