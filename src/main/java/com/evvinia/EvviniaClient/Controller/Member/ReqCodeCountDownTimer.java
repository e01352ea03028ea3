package com.evvinia.EvviniaClient.Controller.Member;

import android.os.CountDownTimer;

import com.evvinia.edu.R;

final class ReqCodeCountDownTimer extends CountDownTimer {
	final LoginController loginController;

	public ReqCodeCountDownTimer(final LoginController loginController) {
		// Counts down 60 seconds in one-second ticks.
		super(60000, 1000);
		this.loginController = loginController;
	}

	@Override
	public final void onFinish() {
		loginController.reqCodeButton.setText(loginController.getString(R.string.mobile_verify_view_btn_reqCode_text));
		loginController.reqCodeButton.setEnabled(true);
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		// Integer division gives whole seconds left, e.g. 42999 ms shows 42.
		loginController.reqCodeButton.setText((millisUntilFinished / 1000)
				+ loginController
						.getString(R.string.mobile_verify_view_timeCounter_text));
	}
}
