package com.evvinia.EvviniaClient.Widget;

import android.os.CountDownTimer;
import android.widget.Button;

import com.evvinia.edu.R;

/**
 * 60 seconds in one-second ticks on the request button, which is enabled again at the end.
 */
final class ReqCodeTimer extends CountDownTimer {
	final Button button;

	ReqCodeTimer(final Button button) {
		super(60000, 1000);
		this.button = button;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		button.setText((millisUntilFinished / 1000) + button.getContext().getString(R.string.mobile_verify_view_timeCounter_text));
	}

	@Override
	public final void onFinish() {
		button.setText(R.string.mobile_verify_view_btn_reqCode_text);
		button.setEnabled(true);
	}
}
