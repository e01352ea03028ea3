/*
 * Shows the welcome screen. When its window first gains focus, the icon's bottom margin is
 * recomputed from the measured root height and client initialization starts. The activity finishes
 * as soon as any launched activity returns a result. On destroy it stops the engine's location
 * client if that client is running.
 */
package com.evvinia.EvviniaClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.edu.R;

public class WelcomeScreen extends Activity {
	/**
	 * These are package-visible so WelcomeRunnable can hand them to ClientInitializer. session
	 * holds whatever HashUtils returns for "session".
	 */
	Context context;
	String session;
	Handler uiHandler;
	/**
	 * 欢迎页面布局是否已调整并已开始初始化，获取焦点时只处理一次
	 */
	private boolean welcomeShown;
	private final String controllerName = "EvviniaController";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.uiHandler = new Handler();
		this.setContentView(R.layout.activity_welcome_screen);
		// 读取本地保存的session
		this.session = HashUtils.getStoredValue(this, "session");
	}

	/**
	 * Only the framework's own handling; configuration changes delivered to this activity change
	 * nothing else here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View heights are still zero in onCreate; by the first focus they have been measured.
		if (hasFocus && !welcomeShown) {
			View rootView = this.findViewById(
					R.id.welcome_icon_imgv).getRootView();
			final ImageView imgv_welcome_icon = (ImageView) this.findViewById(
					R.id.welcome_icon_imgv);
			MarginLayoutParams marginParams = (MarginLayoutParams) imgv_welcome_icon
					.getLayoutParams();
			int rootViewHeight = rootView.getHeight();
			int imgv_welcome_iconHeight = imgv_welcome_icon.getHeight();
			// 图标底边距取根视图高度的7/24减去图标高度，且不小于原底边距
			int newBottomMargin = Math.max(
					rootViewHeight * 7 / 24 - imgv_welcome_iconHeight,
					marginParams.bottomMargin);
			// Example: a root of 2400 px and an icon of 200 px give 2400*7/24-200 = 500. With an
			// original bottom margin of 600, the margin stays 600.
			marginParams.setMargins(marginParams.leftMargin,
					marginParams.topMargin, marginParams.rightMargin,
					newBottomMargin);
			imgv_welcome_icon.setLayoutParams(marginParams);
			// This runs after the focus callback returns. welcomeShown stops later focus changes
			// from starting initialization again.
			uiHandler.post(new WelcomeRunnable(this));
			welcomeShown = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result closes the welcome screen, whatever its request or result code.
		this.finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ClientEngine clientEngine = ClientEngine.getInstance();
		// The location client belongs to the engine singleton and is stopped only if it exists and
		// has been started.
		if (clientEngine.locationClient != null
				&& clientEngine.locationClient.isStarted()) {
			clientEngine.locationClient.stop();
		}
		super.onDestroy();
	}
}
