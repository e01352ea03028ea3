/* Stand-in for the location SDK's request options (kept, not used by the stand-in device). */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}
}
