/*
 * Lists the route lines of a walking, driving or transit search, one row each with a numbered
 * title and its distance and time. The three public constructors only unwrap their result and pass
 * its list to the private one.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.evvinia.edu.R;

import java.util.List;

/**
 * 路线方案：one row per route of a search result, with its distance and time. A null result
 * gives an empty list.
 */
public class RouteResultAdapter extends BaseAdapter {
	private final Context context;
	private final List<? extends RouteLine> routes;

	public RouteResultAdapter(Context context, WalkingRouteResult result) {
		// getRouteLines is called only on a non-null result; a null list then makes getCount
		// return zero.
		this(context, result == null ? null : result.getRouteLines());
	}

	public RouteResultAdapter(Context context, DrivingRouteResult result) {
		this(context, result == null ? null : result.getRouteLines());
	}

	public RouteResultAdapter(Context context, TransitRouteResult result) {
		this(context, result == null ? null : result.getRouteLines());
	}

	private RouteResultAdapter(Context context, List<? extends RouteLine> routes) {
		this.context = context;
		this.routes = routes;
	}

	@Override
	public int getCount() {
		return routes == null ? 0 : routes.size();
	}

	@Override
	public Object getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_route_result, parent, false);
		}
		// Titles count from one, so position 0 shows 1; distance becomes kilometres as a float and
		// duration whole minutes by integer division, e.g. 2500 m and 150 s give 2.5 and 2.
		RouteLine route = routes.get(position);
		((TextView) convertView.findViewById(R.id.route_item_title)).setText(
				context.getString(R.string.route_item_title, position + 1));
		// Distance comes in metres and duration in seconds.
		((TextView) convertView.findViewById(R.id.route_item_info)).setText(
				context.getString(R.string.route_item_info, route.getDistance() / 1000f, route.getDuration() / 60));
		return convertView;
	}
}
