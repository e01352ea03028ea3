/*
 * Shows label and value pairs, one row per Map in the list given at construction; the list is held
 * by reference, not copied.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.edu.R;

import java.util.List;
import java.util.Map;

/**
 * 个人信息：one row per form field (a Map from FormListParser), its "label" and its "value".
 */
public class InfoListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List fields;

	public InfoListAdapter(Context context, List fields) {
		inflater = LayoutInflater.from(context);
		this.fields = fields;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view rather than an error.
		return fields == null ? 0 : fields.size();
	}

	@Override
	public Object getItem(int position) {
		return fields.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_info_list, parent, false);
		}
		// CouponListAdapter.text turns a missing key into an empty string, so a row lacking label
		// or value shows that side blank.
		Map field = (Map) fields.get(position);
		((TextView) convertView.findViewById(R.id.info_item_label)).setText(CouponListAdapter.text(field, "label"));
		((TextView) convertView.findViewById(R.id.info_item_value)).setText(CouponListAdapter.text(field, "value"));
		return convertView;
	}
}
