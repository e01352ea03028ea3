package com.evvinia.EvviniaClient.Controller.Member;

import android.content.DialogInterface;

final class LoginExitListener implements DialogInterface.OnClickListener {
	final LoginController loginController;

	LoginExitListener(final LoginController loginController) {
		this.loginController = loginController;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// resultExit must be set before finish() to reach the launching activity.
		loginController.setResult(loginController.resultExit);
		loginController.finish();
	}
}
