package com.evvinia.EvviniaClient.Controller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

/**
 * Home's ad banner: one picture per product, repeated so the pager can be swiped round without
 * end (see resetAdsPosition). A tap opens the product's app.
 */
final class AdsPagerAdapter extends PagerAdapter implements View.OnClickListener {
	final HomeController controller;

	AdsPagerAdapter(final HomeController controller) {
		this.controller = controller;
	}

	@Override
	public final int getCount() {
		return controller.productList == null ? 0 : 10000 * controller.productList.size();
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(final ViewGroup container, final int position) {
		Map item = (Map) controller.productList.get(position % controller.productList.size());
		ImageView image = new ImageView(controller);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage((String) item.get("image"), image);
		image.setTag(item);
		image.setOnClickListener(this);
		container.addView(image);
		return image;
	}

	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public final void onClick(final View v) {
		// The product's fields (appId among them) go to the script as they came.
		BaseController.dispatchEvent("App.onOpen", new JSONObject((Map) v.getTag()));
	}
}
