/*
 * Backs an expandable help list from a JSONArray of question and answer objects: toggle records at
 * most one open index and notifies the list, and getView shows a row's answer only when its index
 * is that one.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.edu.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮助：one row per {question, answer}; only the answer of the opened row shows.
 */
public class HelpAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private JSONArray data;
	/**
	 * Index of the row whose answer shows; -1 means no row is open.
	 */
	private int opened = -1;

	public HelpAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(JSONArray data) {
		this.data = data;
		// An open index from the old array would point at an unrelated row, so a new array starts
		// with every row closed.
		opened = -1;
		notifyDataSetChanged();
	}

	/** Opens the row, or closes it when it is the open one. */
	public void toggle(int position) {
		opened = opened == position ? -1 : position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_help, parent, false);
		}
		JSONObject item = data.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.help_item_question)).setText(item.optString("question"));
		TextView answer = (TextView) convertView.findViewById(R.id.help_item_answer);
		answer.setText(item.optString("answer"));
		// Visibility is set on every bind because a recycled row may come from the open one.
		answer.setVisibility(position == opened ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
