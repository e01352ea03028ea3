/* Stand-in for the location SDK's request options (the stand-in device ignores them). */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}
}
