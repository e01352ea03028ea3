package com.evvinia.ui.guide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.evvinia.EvviniaClient.Widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the first-visit guide on Home needs: the page's parts, filled in once they are laid out,
 * and the views the guide points out.
 */
public class WalletLayoutHelper {
	public AutoScrollViewPager adsPager;
	public TableLayout tableLayout;
	public LinearLayout walletLayout;
	/** Screen width in dp over 320; the guide's text grows with it. */
	public float scale;
	final List<View> views = new ArrayList<View>();

	/** Adds a view for the guide to point out. */
	public void setupView(View view) {
		views.add(view);
	}
}
