/*
 * Shows one point on a Baidu map. onCreate reads lat and lon strings from the form data's data
 * object, drops a marker there and animates to zoom level 15. The lifecycle overrides forward
 * destroy, pause and resume to the MapView.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;

import com.evvinia.edu.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

/**
 * 显示地图页面
 */
public class BaseMapController extends BaseController {

	/**
	 * Assigned in onCreate before the early finish check, so the forwarded lifecycle calls can
	 * reach it even when the page closes at once.
	 */
	private MapView mapView = null;

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_base_map_controller);
	}

	@Override
	protected final String getTitleText() {
		return null;
	}

	@Override
	protected final String getPageKey() {
		return null;
	}

	@Override
	protected final String getLoadFunc() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mapView = (MapView) this.findViewById(R.id.bmapView);

		// A page opened without form data or a "data" object closes before the map is touched.
		JSONObject data = this.formData == null ? null : this.formData.optJSONObject("data");
		if (data == null) {
			this.finish();
			return;
		}

		// optString gives an empty string for a missing key, and Double.parseDouble throws
		// NumberFormatException on it. Both coordinates must therefore be present as numeric text.
		String longitude = data.optString("lon");
		String latitude = data.optString("lat");

		BaiduMap mBaiduMap = mapView.getMap();
		mBaiduMap.setMapType(1);
		
		// LatLng takes latitude first and longitude second, the reverse of the order the fields
		// are read in above.
		LatLng position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		OverlayOptions option = new MarkerOptions().position(position).icon(markerIcon);
		mBaiduMap.addOverlay(option);
		
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(position, 15);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mapView.onResume();
	}
}
