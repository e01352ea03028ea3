/*
 * Adapts a merchant array to a list view, with one row per array element showing its vendorName; a
 * null array gives zero rows. getView reuses a row when one is passed in and inflates a new one
 * only when none is given. Items and ids are not exposed.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.edu.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class MerchListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONArray merchList;

    public MerchListAdapter(CouponMerchListController controller, Context context, JSONArray merchList) {
        super();
        this.controller = controller;
        inflater = LayoutInflater.from(context);
        this.merchList = merchList;
    }

    @Override
    public final int getCount() {
        // A null array counts as empty, so getView is never asked for a row.
        return merchList == null ? 0 : merchList.length();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for every position; the row data lives only in merchList.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflated with the parent for its layout parameters but not attached, because the
            // list attaches rows itself.
            convertView = inflater.inflate(R.layout.cell_merch_list, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.coupon_merch_list_btn);

        JSONObject obj = merchList.optJSONObject(position);
        // optString gives an empty text when vendorName is absent.
        tv.setText(obj.optString("vendorName"));

        return convertView;
    }

    final CouponMerchListController controller;
}
