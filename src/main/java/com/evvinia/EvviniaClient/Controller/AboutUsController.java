/*
 * Shows the About page. onCreate fills a version label from the installed package's versionName.
 * Each button handler either dispatches a named event with no payload or places a phone call
 * through the shared ClientEngine.
 */
package com.evvinia.EvviniaClient.Controller;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.edu.R;

public class AboutUsController extends BaseController {

	/**
	 * Sends the version-check event with a null payload. Whatever listens for that event name
	 * decides the result.
	 */
	public void onCheckVersion(View sender) {
		this.dispatchEvent("SetupIndex.reqVerifyVer", null);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_about_us_controller);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_AboutUs);
	}

	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_AboutUs);
	}

	@Override
	protected final String getLoadFunc() {
		return getString(R.string.controllerJSName_SetupHome);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null when the package lookup throws, and the label is then formatted with null as
		// its argument. The exception is only printed.
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		TextView label = (TextView) this.findViewById(R.id.tv_version);
		label.setText(getString(R.string.about_us_tv_version, versionName));
	
	}

	/**
	 * 打电话
	 * 
	 * @param sender
	 */
	public void onPhoneCall(View sender) {
		ClientEngine.getInstance().callPhone("4000000000");
	}

	public void onUserService(View sender) {
		this.dispatchEvent("SetupIndex.presentClientService", null);
	}

	public void onVersionInfo(View sender) {
		this.dispatchEvent("SetupIndex.presentVersionInfo", null);
	}
}
