package com.evvinia.EvviniaClient.Widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

/**
 * Keeps a field visible above the secure keyboard, which covers the bottom of the window without
 * resizing it: while the keyboard is up the ScrollView gets extra bottom padding, so it can scroll
 * the field clear.
 */
public final class ScrollHelper {
	private final ScrollView scrollView;
	private final int paddingBottom;
	private int keyboardHeight;

	public ScrollHelper(ScrollView scrollView) {
		this.scrollView = scrollView;
		this.paddingBottom = scrollView.getPaddingBottom();
	}

	public final void show(View field) {
		// The keyboard takes about two fifths of the window.
		keyboardHeight = scrollView.getRootView().getHeight() * 2 / 5;
		scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(),
				scrollView.getPaddingRight(), paddingBottom + keyboardHeight);
		if (field != null) {
			Rect rect = new Rect();
			field.getDrawingRect(rect);
			scrollView.offsetDescendantRectToMyCoords(field, rect);
			int visible = scrollView.getHeight() - keyboardHeight;
			// Scrolls only when the field's bottom is hidden behind the keyboard.
			if (rect.bottom > scrollView.getScrollY() + visible) {
				scrollView.smoothScrollTo(0, rect.bottom - visible);
			}
		}
	}

	public final void hide() {
		scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(),
				scrollView.getPaddingRight(), paddingBottom);
	}
}
