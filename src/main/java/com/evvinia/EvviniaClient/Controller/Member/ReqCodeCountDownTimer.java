/*
 * Countdown bound to the code-request button: each tick shows the seconds left, and when it ends
 * the original label is restored and the button enabled.
 */
package com.evvinia.EvviniaClient.Controller.Member;

import android.os.CountDownTimer;
import android.widget.Button;

import com.evvinia.edu.R;

public final class ReqCodeCountDownTimer extends CountDownTimer {
	final Button reqCodeButton;

	public ReqCodeCountDownTimer(final Button reqCodeButton) {
		super(60000, 1000);
		this.reqCodeButton = reqCodeButton;
	}

	@Override
	public final void onFinish() {
		reqCodeButton.setText(reqCodeButton.getContext().getString(R.string.mobile_verify_view_btn_reqCode_text));
		reqCodeButton.setEnabled(true);
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		// Integer division truncates, so 59500 ms left shows 59.
		reqCodeButton.setText((millisUntilFinished / 1000)
				+ reqCodeButton.getContext()
						.getString(R.string.mobile_verify_view_timeCounter_text));
	}
}
