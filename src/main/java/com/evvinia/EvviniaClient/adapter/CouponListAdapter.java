package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Rows of a coupon list tab (both coupon lists use it), and after them, while the server has more,
 * a load-more cell. Coupons of the used and expired tabs are shown faded.
 */
public class CouponListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List list;
	private int segmentIndex;
	private boolean loadMoreEnabled;
	private boolean responseError;

	public CouponListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List list) {
		this.list = list;
		responseError = false;
	}

	public void setSegmentIndex(int segmentIndex) {
		this.segmentIndex = segmentIndex;
	}

	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

	public boolean isLoadMoreEnabled() {
		return loadMoreEnabled;
	}

	/** The load-more cell then asks for a new tap. */
	public void onResponseError() {
		responseError = true;
	}

	/** A field of a FormListParser row as text; a missing one is empty. */
	static String text(Map row, String key) {
		Object value = row.get(key);
		return value == null ? "" : value.toString();
	}

	private int size() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getCount() {
		return size() + (loadMoreEnabled ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= size()) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_load_more, parent, false);
			}
			((TextView) convertView.findViewById(R.id.load_more_text)).setText(
					responseError ? R.string.load_more_error : R.string.load_more_text);
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coupon_list, parent, false);
		}
		Map coupon = (Map) list.get(position);
		ImageLoader.getInstance().displayImage(text(coupon, "couponPic"),
				(ImageView) convertView.findViewById(R.id.coupon_item_image));
		((TextView) convertView.findViewById(R.id.coupon_item_name)).setText(text(coupon, "promoName"));
		((TextView) convertView.findViewById(R.id.coupon_item_date)).setText(text(coupon, "expiredDate"));
		convertView.setAlpha(segmentIndex == 0 ? 1f : 0.5f);
		return convertView;
	}
}
