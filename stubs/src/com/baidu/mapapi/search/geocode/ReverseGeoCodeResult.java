/* Stand-in for the geocoder's reverse result: the city (system property "location.city", default 北京市). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult() {
		addressDetail.city = System.getProperty("location.city", "北京市");
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public static class AddressComponent {
		public String city;
	}
}
