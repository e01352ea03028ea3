/*
 * Drives the home screen: it binds the wallet panel and the auto-scrolling ads pager with its
 * indicator, and turns most button taps into named events sent through dispatchEvent, often with a
 * JSON payload. Product data arrives through setViewProperty under the key appProductList. It is
 * converted to a list of string maps and applied through handler by AdsUpdateTask. The wallet
 * panel slides by walletOffset, which BottomMarginReader captures after onCreate.
 * WalletTouchListener and onShowWalletPage call toggleWalletLayout, and WalletAnimationListener
 * turns each finished animation into a real margin change. Setup that needs measured view sizes
 * waits for the first window focus.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evvinia.EvviniaClient.BaiduNotification.PushBindingState;
import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.EvviniaClient.Widget.AutoScrollViewPager;
import com.evvinia.EvviniaClient.Widget.ViewPagerIndicator;
import com.evvinia.edu.R;
import com.evvinia.ui.guide.WalletLayoutHelper;
import com.evvinia.ui.guide.WalletLayoutRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeController extends BaseController {
	/**
	 * Set in onCreate and cleared on the first focus gain, so the size-dependent setup in
	 * onWindowFocusChanged runs only once.
	 */
	private boolean pendingInit;
	private static String emptyValue = "";
	private TextView mobileLabel;
	private Button loginButton, logoutButton;
	private WalletLayoutHelper walletHelper;

	/**
	 * Each element is a Map of one product's JSON fields, with every value stored as a string. It
	 * is null until product data arrives, or when that data arrives as null.
	 */
	List productList;
	/**
	 * Flipped as soon as a slide starts, not when it ends, so WalletAnimationListener and
	 * WalletTouchListener read the target state.
	 */
	boolean walletHidden;
	/**
	 * Slide distance in pixels, taken from the wallet layout's original bottom margin. It stays
	 * zero until BottomMarginReader has run.
	 */
	int walletOffset;
	/**
	 * Raw screen Y of the last touch-down on the wallet, copied from the wallet layout's tag on
	 * touch-up.
	 */
	double touchStartY;

	/**
	 * These package-private views are read and changed directly by the listener and task classes
	 * in this package.
	 */
	ViewGroup walletLayout;
	AutoScrollViewPager adsPager;
	ViewPagerIndicator adsIndicator;

	/**
	 * Picks an app id from the end of the sender's tag. The checks run top to bottom and the first
	 * matching suffix wins, so their order decides overlapping cases. A tag that matches nothing,
	 * or matches a branch that sets nothing, gives an empty string. For example, a tag ending in
	 * wdsc returns the wdsc id. The tag must be a non-null String for the cast and endsWith to
	 * work.
	 */
	public static String getAppId(View btn, Context context) {
		String appId = "";
		String tag = (String) btn.getTag();
		if (tag.endsWith("aituantuan")) {
			appId = "2014110510100";
		}
		// letaotao
		else if (tag.endsWith("letaotao")) {
			appId = "2014110510099";
		} // piaowutong
		else if (tag.endsWith("piaowutong")) {
			appId = "2014110510101";
		}
		// muyingguan
		else if (tag.endsWith("muyingguan")) {
			appId = "2015050511369";
		} // zhaoyouhui
		else if (tag.endsWith("zhaoyouhui")) {
			appId = "2014110510102";
		} // wdsc
		else if (tag.endsWith("wdsc")) {
			appId = "2014110510103";
		} // wygc
		else if (tag.endsWith("wygc")) {

		}
		// 订单_购物
		else if (tag.endsWith("gouwu_dingdan")) {
			appId = "2014110510106";
		}
		// 活动订单
		else if (tag.endsWith("huodong_dingdan")) {
			appId = "2014110510105";
		}
		// 缴费订单
		else if (tag.endsWith(context.getString(R.string.jiaofei_dingdan_tag_end))) {
			appId = "2014110510109";
		}
		else if (tag.endsWith("lvyou_dingdan")) {

		}
		else if (tag.endsWith("wyly")) {

		}
		else if (tag.endsWith("home_spec1")) {

		}
		else if (tag.endsWith("search")) {
			appId = "2014110510107";}
		 else if(tag.endsWith("chi")){
			appId = "2014110510110";}	
		else if(tag.endsWith("he")){
			appId="2014110510111";}	
		else if(tag.endsWith("wan")){
			appId="2014110510112";}	
		else if(tag.endsWith("le")){
			appId="2014110510113";}	
		else if(tag.endsWith("you")){
			appId="2014110510114";}	
		else if(tag.endsWith("gou")){
			appId="2014110510115";}	
		else if(tag.endsWith("yu")){
			appId="2014110510116";}	
		else if(tag.endsWith("zhu")){
			appId="2014110510117";}	
		else if(tag.endsWith("xing")){
			appId="2014110510118";}	

		return appId;
	}

	// Opens the gesture lock when a gesture password is stored for the current user.
	private boolean showGestureLock() {
		// The gesture password is stored per user, under a key built from the stored username. If
		// no such value exists, nothing opens and the method returns false.
		String userName = HashUtils.getStoredValue(this, "username");
		boolean ret = false;
		if (HashUtils.getStoredValue(getBaseContext(), "gesture_pwd" + userName) != null) {
			JSONObject param = new JSONObject();
			
			try {
				JSONObject data = new JSONObject();
				data.put("iPwdState", "1");
				param.put("data", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If building the JSON fails, the exception is only printed and the lock screen still
			// opens, possibly without the data object.
			ClientEngine.getInstance().startActivitySafely(GestureLockController.class, param);
			ret = true;
		}
		return ret;
	}

	/**
	 * Slides the wallet by walletOffset, down (+Y) when it is shown and up (−Y) when it is hidden.
	 * For example, with an offset of 200 a shown wallet animates from 0 to +200. A call made while
	 * a slide is still running is ignored, so the state cannot flip twice mid-slide.
	 */
	final void toggleWalletLayout() {
		if (walletLayout.getAnimation() == null || walletLayout.getAnimation().hasEnded()) {
			TranslateAnimation walletAnimation;
			if (walletHidden) {
				walletAnimation = new TranslateAnimation(0f, 0f, 0f, -walletOffset);
			} else {
				walletAnimation = new TranslateAnimation(0f, 0f, 0f, walletOffset);
			}
			// fillAfter keeps the end position on screen until WalletAnimationListener clears the
			// animation and changes the margin instead.
			walletAnimation.setFillAfter(true);
			walletAnimation.setDuration(350);
			walletAnimation.setAnimationListener(new WalletAnimationListener(this));
			walletLayout.startAnimation(walletAnimation);

			walletHidden = !walletHidden;
		}
	}

	/**
	 * Moves the pager, without animation, to item 5000 × list size (for example, 4 products give
	 * 20000). That index is always an exact multiple of the list size. It does nothing while
	 * productList is null.
	 */
	final void resetAdsPosition() {
		if (productList != null) {
			adsPager.setCurrentItem((10000 * productList.size()) / 2, false);
		}
	}

	@Override
	protected final View findViewByName(String name) {
		if (name == null) {
			return null;
		}
		if ("mobileLabel".equals(name)) {
			return mobileLabel;
		}
		if ("btn_login".equals(name)) {
			return loginButton;
		}
		if ("btn_logout".equals(name)) {
			return logoutButton;
		}
		if ("appList".equals(name)) {
			return adsPager;
		}
		if ("appDetail".equals(name)) {
			return getWindow().getDecorView();
		}
		if ("gestureLock".equals(name)) {
			return getWindow().getDecorView();
		}
		return super.findViewByName(name);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_home_controller);
	}

	@Override
	protected final void setViewProperty(View view, String key, Object value) {
		if (view == null || key == null) {
			return;
		}
		if ("appProductList".equals(key)) {
			// A null array clears productList. Each entry's fields are copied with optString, so
			// numbers and booleans are stored as text.
			JSONArray appProductListArray = (JSONArray) value;
			List productList = null;
			if (appProductListArray != null) {
				productList = new ArrayList();
				for (int i = 0; i < appProductListArray.length(); i++) {
					JSONObject itemJson = appProductListArray.optJSONObject(i);
					Map itemMap = new HashMap();
					Iterator keys = itemJson.keys();
					while (keys.hasNext()) {
						String k = (String) keys.next();
						itemMap.put(k, itemJson.optString(k));
					}
					productList.add(itemMap);
				}
			}
			this.productList = productList;
			// The pager refresh is posted only after productList has been replaced, so
			// AdsUpdateTask sees the new list.
			handler.post(new AdsUpdateTask(this));
		} else if ("appLogoName".equals(key)) {

		} else if ("showGestureLock".equals(key)) {
			// On the first run, detected by the missing guide_home value, the wallet guide is
			// shown instead of the gesture lock. The flag is saved first, so later calls open the
			// lock instead.
			boolean isGuided = false;
			if (HashUtils.getStoredValue(this, "guide_home") == null) {
				HashUtils.saveValue(this, "guide_home", "true");

				// The guide is posted 100 ms later on the table layout that onWindowFocusChanged
				// assigns to walletHelper, so that assignment has to have happened already.
				walletHelper.tableLayout.postDelayed(new WalletLayoutRunnable(walletHelper), 100L);

				isGuided = true;
			}
			if (false == isGuided) {
				showGestureLock();
			}
		}

		super.setViewProperty(view, key, value);
	}

	@Override
	protected final String getTitleText() {
		return null;
	}

	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_Home);
	}

	@Override
	protected final String getLoadFunc() {
		return null;
	}

	@Override
	protected final void onReady() {
		dispatchEvent("Home.onShow", null);
		super.onReady();
	}

	@Override
	protected final void initTitleBar() {

	}

	public void gotoAboutUs(View sender) {
		launchController(AboutUsController.class);
	}

	public void gotoAccount(View sender) {
		dispatchEvent("Home.goAccount", null);
	}

	public void gotoHelp(View sender) {
		dispatchEvent("Home.gotoHelp", null);
	}

	public void gotoLogin(View sender) {
		dispatchEvent("Home.gotoLogin", null);
	}

	public void gotoTransactionRecord(View sender) {
		dispatchEvent("Home.viewTransactionRecord", null);
	}

	/**
	 * Opens the app chosen by the sender's tag. The payload carries the engine's last known
	 * coordinates, labelled bd09ll, along with fixed platform and mobile values.
	 */
	public void gotoWebView(View sender) {
		ClientEngine engine = ClientEngine.getInstance();
		double lat = engine.latitude;
		double lon = engine.longitude;
		JSONObject param = new JSONObject();
		try {
			param.put("appId", getAppId(sender, this));
			param.put("platform", "01");
			param.put("mobile", true);
			param.put("lat", lat);
			param.put("lon", lon);
			param.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchEvent("App.onOpen", param);
	}

	/**
	 * Builds the same payload as gotoWebView but sends it as Home.showMyHide instead of
	 * App.onOpen.
	 */
	public void gotoWebViewWithCheckState(View sender) {
		ClientEngine engine = ClientEngine.getInstance();
		double lat = engine.latitude;
		double lon = engine.longitude;
		JSONObject param = new JSONObject();
		try {
			param.put("appId", getAppId(sender, this));
			param.put("platform", "01");
			param.put("mobile", true);
			param.put("lat", lat);
			param.put("lon", lon);
			param.put("coortype", "bd09ll");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchEvent("Home.showMyHide", param);
	}

	@Override
	public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.opitonsMenu_quitApp_confirm_text));
		builder.setPositiveButton(getString(R.string.clientEngine_showAlert_PositiveButton_text),
				new ExitClickListener(this));
		builder.setNegativeButton(getString(R.string.clientEngine_showAlert_NegativeButton_text), null);
		builder.show();
	}

	public void onBankCard(View sender) {
		dispatchEvent("Home.showBankCardList", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		customTitleBar = false;
		super.onCreate(savedInstanceState);
		PushBindingState bindingState = PushBindingState.getInstance();
		bindingState.startPushWork(this);
		pendingInit = true;
		walletHidden = false;

		mobileLabel = (TextView) findViewById(R.id.home_lb_mobile);
		loginButton = (Button) findViewById(R.id.home_btn_login);
		logoutButton = (Button) findViewById(R.id.home_btn_logout);
		walletLayout = (ViewGroup) findViewById(R.id.home_container_wallet_layout);
		// The bottom margin is read in a posted task rather than here, once the layout is
		// attached.
		walletLayout.post(new BottomMarginReader(this));
		walletLayout.setOnTouchListener(new WalletTouchListener(this));
		adsPager = (AutoScrollViewPager) findViewById(R.id.home_ads);
		// If productList is still null at this point, resetAdsPosition does nothing. AdsUpdateTask
		// repeats both steps once data arrives.
		adsPager.setAdapter(new AdsPagerAdapter(this));
		resetAdsPosition();
		adsIndicator = (ViewPagerIndicator) findViewById(R.id.home_ads_indicator);
		adsIndicator.setViewPager(adsPager);
		adsPager.setOnTouchListener(new AdsTouchListener(this));
		// The helper's views and scale are filled in later, in onWindowFocusChanged, once sizes
		// are known.
		walletHelper = new WalletLayoutHelper();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onECard(View sender) {
		dispatchEvent("Home.showCardList", null);
	}

	public void onFee(View sender) {
		dispatchEvent("Home.showFeeGroup", null);
	}

	public void onJierongjie(View sender) {
		// Launches the first of two packages found installed and otherwise opens a download
		// address. Presence is tested by building a text listing of every installed package and
		// searching it for an exact "package name:" line. The trailing newline stops the longer
		// name from matching the first check, because "...csii.hd\n" does not contain "...csii\n".
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> packList = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		StringBuilder sb = new StringBuilder();
		for (PackageInfo packageInfo : packList) {
			sb.append("package name:" + packageInfo.packageName + "\n");
			sb.append("应用名称:" + packageInfo.applicationInfo.loadLabel(pm) + "\n");
			sb.append("\n");
		}
		if(sb.toString().contains("package name:com.csii\n")){
			Intent mainIntent=getPackageManager().getLaunchIntentForPackage("com.csii"); 
			startActivity(mainIntent);   
		}else if(sb.toString().contains("package name:com.csii.hd\n")){
			Intent mainIntent=getPackageManager().getLaunchIntentForPackage("com.csii.hd"); 
			startActivity(mainIntent);   
		}else{
			 ClientEngine.getInstance().openUrl("https://ebank.ghbank.com.cn/public/mobiledown/ghbankphone.apk");
		}
	}

	public void onLogout(View sender) {
		// Only passes the confirmation texts along with the event; no dialog is shown here.
		JSONObject param = new JSONObject();
		try {
			param.put("msg", getString(R.string.home_java_onLogout_alert_message));
			param.put("positiveButtonText", getString(R.string.home_java_onLogout_alert_PositiveButton));
			param.put("negativeButtonText", getString(R.string.home_java_onLogout_alert_NegativeButton));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchEvent("Home.onLogoutButtonClicked", param);
	}

	public void onMyTicket(View sender) {
		dispatchEvent("Home.showTicketList", null);
	}

	public void onMyYouHuiQuan(View sender) {
		dispatchEvent("Home.showMyYouHuiQuanList", null);
	}

	public void onRecordGroup(View sender) {
		dispatchEvent("Home.showRecordGroup", null);
	}

	public void onSetupHome(View sender) {
		dispatchEvent("Home.showSetup", null);
	}

	public void onShowFashionView(View sender) {
		dispatchEvent("Home.showFashionHome", null);
	}

	public void onShowWalletPage(View sender) {
		toggleWalletLayout();
	}

	public void onUserInfoSetup(View sender) {
		dispatchEvent("Home.showSafeSet", null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs only on the first focus gain, because view widths are known only after layout.
		if (hasFocus && pendingInit) {
			pendingInit = false;
			walletHelper.adsPager = (AutoScrollViewPager) findViewById(R.id.home_ads);
			walletHelper.tableLayout = (TableLayout) findViewById(R.id.home_table_layout);
			walletHelper.walletLayout = (LinearLayout) findViewById(R.id.home_container_wallet_layout);
			walletHelper.scale = scale;

			// 设置广告位高度
			AutoScrollViewPager pager = (AutoScrollViewPager) findViewById(R.id.home_ads);
			ViewGroup.LayoutParams params = pager.getLayoutParams();
			// Sets the ads height to 180/320 of the pager's width, truncated by integer division.
			// For example, a 720-pixel-wide pager becomes 405 pixels tall.
			params.height = pager.getWidth() * 180 / 320;
			pager.setLayoutParams(params);

			walletHelper.setupView(findViewById(R.id.home_head_icon));
			walletHelper.setupView(findViewById(R.id.home_btn_setup));
			walletHelper.setupView(findViewById(R.id.home_btn_wdsc));
		}
	}
}
