/*
 * Settings home page that opens the about, customer service and bank card list pages; on back it
 * closes with a result code through CloseClickListener. It overrides the base controller's
 * findViewByName, mapping "signMsgBankCard" to the window's root view. It also overrides
 * setViewProperty so that setting "exBankCardList" starts the bank card list with the value as
 * text. onMyBankCardList opens the bank list web page when the helper package is installed.
 * Otherwise it copies a helper APK bundled in the assets into the cache and may offer to install
 * it.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.evvinia.EvviniaClient.Common.LoadUrlStore;
import com.evvinia.EvviniaClient.Controller.AboutUsController;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Controller.Help.ClientServiceController;
import com.evvinia.EvviniaClient.Controller.Web.DistributeIndexController;
import com.evvinia.payment.BankCardListLauncher;
import com.evvinia.edu.R;

import java.io.IOException;

public class SetupHomeController extends BaseController {

	@Override
	protected final View findViewByName(String name) {
		if (name == null) {
			return null;
		} else if ("signMsgBankCard".equals(name)) {
			return this.getWindow().getDecorView();
		} else {			
			return null;
		}
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_setup_home_controller);
	}

	@Override
	protected final void setViewProperty(View view, String name, Object value) {
		// Only the "exBankCardList" name is acted on or passed to the base class; every other name
		// is ignored here.
		if(name != null && "exBankCardList".equals(name)){
        	BankCardListLauncher.startBankCardList(this, value.toString(), "00");	
        	super.setViewProperty(view, name, value);
        }
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_SetupHome);
	}

	@Override
	protected final String getPageKey() {
		return this.getString(R.string.controllerName_SetupHome);
	}
	
	@Override
	protected final String getLoadFunc() {
		return this.getString(R.string.controllerJSName_SetupHome);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		backButton.setOnClickListener(new CloseClickListener(this));
	}
	
	public void onAboutUs(View v){
		launchController(AboutUsController.class);
	}
	
	public void onClientService(View v){
		launchController(ClientServiceController.class);
	}
	
	public void onMyBankCardList(View view) {		
		if (isPackageInstalled(this, "com.evvinia.appayassistex")) {
			final Intent launcherIntent = new Intent(this, DistributeIndexController.class);
			// The page address is stored in LoadUrlStore before the activity starts.
			LoadUrlStore.setLoadUrl("https://pay.example/mobile/edu/banklist.html");
			this.startActivity(launcherIntent);
		} else {
			final String apkName = "APPayAssistEx.apk";
			final String apkPath = this.getCacheDir().getAbsolutePath() + "/" + apkName;
			// If copying the asset fails, nothing further happens and no dialog is shown.
			if (BankCardListLauncher.copyAssetFile(this, apkName, apkPath)) {	
				// Mode 644 gives the owner read and write access and everyone else read access, so
				// the copied file in the private cache can be read outside this app.
				String[] cmd = {"chmod", "644", apkPath};
				ProcessBuilder pb = new ProcessBuilder(cmd);
				try {
					Process process = pb.start();
					// Waiting for the process ensures the permissions have changed before the
					// archive is parsed below.
					process.waitFor();
					process.destroy();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
				// Reads the version code of the bundled APK, which is compared with the installed
				// one.
				PackageInfo pInfo = this.getPackageManager().getPackageArchiveInfo(
							apkPath, PackageManager.GET_ACTIVITIES);
				int assistVerCode = pInfo.versionCode;
				try {
					// getPackageInfo throws when the package is not installed, and the catch
					// treats that as a missing plugin and offers installation. When it is
					// installed, a dialog appears only if the bundled version is newer. Example:
					// installed 3 and bundled 5 shows the update dialog; installed 5 and bundled 5
					// shows nothing.
					PackageInfo packInfo = this.getApplicationContext().getPackageManager().getPackageInfo("com.evvinia.appayassistex", 0);
					if (packInfo.versionCode < assistVerCode) {
						BankCardListLauncher.showInstallDialog(this, "发现新版本示例支付插件，是否安装？", apkPath);
					}
				} catch (Exception e) {					
					BankCardListLauncher.showInstallDialog(this, "尚未安装示例支付插件，是否安装？", apkPath);
				}
			}			
		}
	}
}
