/* Stand-in for the geocoder's reverse result: an address text made from the point, and the city
 * (system property "location.city", default 北京市). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final AddressComponent addressDetail = new AddressComponent();
	private final String address;

	ReverseGeoCodeResult(LatLng location) {
		addressDetail.city = System.getProperty("location.city", "北京市");
		address = addressDetail.city + " (" + location.latitude + ", " + location.longitude + ")";
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public String getAddress() {
		return address;
	}

	public static class AddressComponent {
		public String city;
	}
}
