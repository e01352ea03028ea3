package com.evvinia.EvviniaClient.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中提示框：a spinner with no title or frame, shown while a request runs.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
		// The title must be dropped before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}
