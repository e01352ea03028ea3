/*
 * Turns a layout name into its R.layout id for the two spinner layouts. Any other name, or null,
 * gives 0, which is not a valid resource id.
 */
package com.evvinia.EvviniaClient;

import com.evvinia.edu.R;

/**
 * 功能：根据表示layout布局的字符串得到对应的layout文件在R中的值
 * 
 */
public final class LayoutResolver {
	/**
	 * 返回在R中定义的layout值，layout为xml文件
	 * 
	 * @param layoutName
	 *            表示layout布局的字符串
	 */
	public static int getLayoutId(final String layoutName) {
		int layout = 0;

		if (layoutName != null) {

			if (layoutName.equals("spinner_init_style")) {
				layout = R.layout.spinner_init_style;
			} else if (layoutName.equals("spinner_checked_textview")) {
				layout = R.layout.spinner_checked_textview;
			}

		}

		return layout;
	}
}
