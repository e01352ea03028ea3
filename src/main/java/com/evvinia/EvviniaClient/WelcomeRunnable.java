/*
 * WelcomeScreen posts this step to its UI handler once, on first window focus, to begin client
 * initialization.
 */
package com.evvinia.EvviniaClient;

import com.evvinia.EvviniaClient.Common.ClientInitializer;

final class WelcomeRunnable implements Runnable {
	final WelcomeScreen screen;

	WelcomeRunnable(WelcomeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// 用欢迎页面的context、uiHandler和session开始初始化
		new ClientInitializer(screen.context).start(screen.uiHandler,
				screen.session);
	}
}
