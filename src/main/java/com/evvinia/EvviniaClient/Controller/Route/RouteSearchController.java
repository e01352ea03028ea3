/*
 * Shows route options from the device's current position to a destination read from the page's
 * form data, using the map SDK's route planner and geocoder. onCreate builds the start and end
 * plan nodes and asks for a reverse geocode of the current position. That callback stores the
 * city, which transit searches need, and then runs whichever travel mode the data flags. Each
 * route callback stores its result, preselects the first route, rebinds the list adapter and
 * resizes the list so every row shows. Tapping a mode button clears the list and starts a new
 * search in that mode.
 */
package com.evvinia.EvviniaClient.Controller.Route;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Common.MyApplication;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.RouteResultAdapter;
import com.evvinia.edu.R;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import org.json.JSONObject;

public class RouteSearchController extends BaseController implements OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {
	/**
	 * Set only by the reverse geocode callback, so a transit search started before that callback
	 * succeeds passes the field's default null.
	 */
	private String city;
	RoutePlanSearch routePlanSearch = null;
	/**
	 * Set to the first route of the latest successful result, with selectedIndex reset to -1 at
	 * the same time.
	 */
	RouteLine selectedRoute = null;
	int selectedIndex = -1;
	PlanNode startNode;
	PlanNode endNode;
	GeoCoder geoCoder = null;
	private RouteResultAdapter routeAdapter;
	private ListView routeListView;
	/**
	 * Each of these three holds the last successful result of its own mode; a search in another
	 * mode leaves the others as they were.
	 */
	TransitRouteResult transitResult = null;
	DrivingRouteResult drivingResult = null;
	WalkingRouteResult walkingResult = null;
	
	/**
	 * Holds "drive", "transit" or "walk", as last passed to highlightTravelMode.
	 */
	String travelMode;
	
	/**
	 * Sizes the list to its full content height so it shows every row inside its parent without
	 * scrolling. Each row is built through the adapter, measured without constraints, and its
	 * height added; then one divider is added per gap between rows. Example: three rows of 120 px
	 * with 2 px dividers give 360 + 2 × 2 = 364 px.
	 */
	private static void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// Hands the selected route to the application and closes this page with result 10.
	void finishWithSelectedRoute() {
		((MyApplication) getApplication()).setRouteLine(selectedRoute);
		setResult(10);
		finish();
	}
	
	/**
	 * Records the mode, gives its button the pressed background and resets the other two buttons;
	 * any other string changes only travelMode.
	 */
	private void highlightTravelMode(String mode) {
		travelMode = mode;
		if (mode.equals("drive")) {
			findViewById(R.id.drive).setBackgroundResource(R.drawable.drive_pressed);
			findViewById(R.id.transit).setBackgroundResource(R.drawable.transit);
			findViewById(R.id.walk).setBackgroundResource(R.drawable.walk);
		} else if (mode.equals("transit")) {
			findViewById(R.id.transit).setBackgroundResource(R.drawable.transit_pressed);
			findViewById(R.id.drive).setBackgroundResource(R.drawable.drive);
			findViewById(R.id.walk).setBackgroundResource(R.drawable.walk);
		} else if (mode.equals("walk")) {
			findViewById(R.id.walk).setBackgroundResource(R.drawable.walk_pressed);
			findViewById(R.id.transit).setBackgroundResource(R.drawable.transit);
			findViewById(R.id.drive).setBackgroundResource(R.drawable.drive);
		} 
	}
	
	/**
	 * Click handler for the three mode buttons. It uses the start and end nodes built in onCreate,
	 * so it relies on onCreate having run to the end.
	 */
	public void SearchButtonProcess(View v) {
		
		// Binding an adapter built with no result clears the previous mode's routes while the new
		// search runs; the matching route callback rebinds the list later.
		routeAdapter = new RouteResultAdapter(this, (WalkingRouteResult)null);
		routeListView.setAdapter(routeAdapter);
		setListViewHeight(routeListView);
		
		if (v.getId() == R.id.drive) {
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(startNode)
					.to(endNode));
			highlightTravelMode("drive");
		}			
		else if (v.getId() == R.id.transit) {
			// Transit is the only mode that needs the city from the reverse geocode.
			routePlanSearch.transitSearch((new TransitRoutePlanOption())
					.from(startNode)
					.city(city)
					.to(endNode));
			highlightTravelMode("transit");
		}
		else if (v.getId() == R.id.walk) {
			findViewById(R.id.walk).setBackgroundResource(R.drawable.walk_pressed);
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(startNode)
					.to(endNode));
			highlightTravelMode("walk");
		}
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_route_search_controller);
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
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Without a data object there is no destination, so the page closes at once; the return
		// stops the rest of onCreate from running on a finishing activity.
		JSONObject data = formData == null ? null : formData.optJSONObject("data");
		if(data == null){
			this.finish();
			return;
		}
		
		((TextView) findViewById(R.id.merchAddr)).setText(data.optString("address"));
		
		// Both listeners are registered before any request is made, so every result reaches this
		// activity's callbacks.
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);	
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
						
		routeListView = (ListView) findViewById(R.id.route_list);
		RouteItemClickListener listener = new RouteItemClickListener(this);
		routeListView.setOnItemClickListener(listener);

		LatLng currentLatLng = new LatLng(ClientEngine.getInstance().latitude,
				ClientEngine.getInstance().longitude);
		// The destination coordinates are stored as strings under "lat" and "lon" and are parsed
		// to doubles here.
		LatLng endLatLng = new LatLng(Double.parseDouble(data
				.optString("lat")), Double.parseDouble(data
				.optString("lon")));
		
		// The first route search is started from this request's callback, and that search reads
		// the startNode and endNode assigned just below.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
		startNode = PlanNode.withLocation(currentLatLng);
		endNode = PlanNode.withLocation(endLatLng);

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null or failed result shows a short no-result toast and leaves the list in whatever
		// state the mode button left it.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			drivingResult = result;
			selectedIndex = -1;
			// Preselecting route 0 means finishWithSelectedRoute has a route to hand over before
			// any row is tapped.
			selectedRoute = result.getRouteLines().get(0);

			routeAdapter = new RouteResultAdapter(this, result);
			routeListView.setAdapter(routeAdapter);
			setListViewHeight(routeListView);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success this stores the city, then checks the drive, transit and walk flags in that
		// order and runs only the first one that is true. If no flag is set, no search runs and
		// the list stays empty until a mode button is tapped.
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			city = result.getAddressDetail().city;
			
			// The data object is read again from formData; onCreate would already have closed the
			// page if it were missing.
			if (formData.optJSONObject("data").optBoolean("drive")){
				
				routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
						.from(startNode)
						.to(endNode));
				highlightTravelMode("drive");
			}				
			else if (formData.optJSONObject("data").optBoolean("transit")){
				
				routePlanSearch.transitSearch((new TransitRoutePlanOption())
						.from(startNode)
						.city(city)
						.to(endNode));
				highlightTravelMode("transit");
			}				
			else if (formData.optJSONObject("data").optBoolean("walk")){
				
				routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(startNode)
						.to(endNode));
				highlightTravelMode("walk");
			}

		} else {
			// On failure no search is started, so no routes appear until the user taps a mode
			// button.
			Toast.makeText(
					RouteSearchController.this,
					"抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Handled the same way as driving results: failures only show a toast, and on success the
		// first transit route is preselected and the list is rebound.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			transitResult = result;
			selectedIndex = -1;
			selectedRoute = result.getRouteLines().get(0);

			routeAdapter = new RouteResultAdapter(this, result);
			routeListView.setAdapter(routeAdapter);
			setListViewHeight(routeListView);
		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Handled the same way as driving results, using the walking route lines.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			walkingResult = result;
			selectedIndex = -1;
			selectedRoute = result.getRouteLines().get(0);

			routeAdapter = new RouteResultAdapter(this, result);
			routeListView.setAdapter(routeAdapter);
			setListViewHeight(routeListView);
		}

	}

	@Override
	protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
