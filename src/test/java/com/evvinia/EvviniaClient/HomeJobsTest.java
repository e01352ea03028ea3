/*
 * Drives the home screen: what it shows with and without a stored user, the ad pager, location
 * passed into web pages, the entries and where each one leads, logout, the wallet panel and the
 * one-time guide, push binding and notification clicks. Web-backed entries open
 * DistributeIndexController, and shellUrl checks them by the last URL loaded into its web view.
 * back closes the top screen between steps, so each tap lands on home again.
 */
package com.evvinia.EvviniaClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.pushservice.PushManager;
import com.evvinia.EvviniaClient.BaiduNotification.PushMessageReceiver;
import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Controller.AboutUsController;
import com.evvinia.EvviniaClient.Controller.FashionHomeController;
import com.evvinia.EvviniaClient.Controller.FeeGroupController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Help.HelpController;
import com.evvinia.EvviniaClient.Controller.Member.Account.AccountIndexController;
import com.evvinia.EvviniaClient.Controller.Member.LoginController;
import com.evvinia.EvviniaClient.Controller.Member.TransactionRecord.RecordGroupController;
import com.evvinia.EvviniaClient.Controller.Setup.SetupHomeController;
import com.evvinia.EvviniaClient.Controller.Setup.UserInfoSetupController;
import com.evvinia.EvviniaClient.Controller.Ticket.CouponListController;
import com.evvinia.EvviniaClient.Controller.Ticket.XianshangCouponListController;
import com.evvinia.EvviniaClient.Controller.Web.DistributeIndexController;
import com.evvinia.edu.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

public class HomeJobsTest extends AppTestBase {
	static final String PORTAL = "https://apmp.portal.example/apmp/edu/";

	static String shellUrl() {
		// top fails the test unless the web shell is on top, and returns that shell so its web
		// view can be read.
		return shadowOf(top(DistributeIndexController.class).webView).getLastLoadedUrl();
	}

	static void back() {
		// Finishes the top screen directly instead of pressing Back.
		Host.top().finish();
		Host.settle();
	}

	@Test
	public void startShowsHomeByStoredUser() {
		start();
		top(HomeController.class);
		assertEquals("未登录", text(R.id.home_lb_mobile));
		assertEquals(View.VISIBLE, view(R.id.home_btn_login).getVisibility());
		assertEquals(View.GONE, view(R.id.home_btn_logout).getVisibility());
		ViewPager ads = (ViewPager) view(R.id.home_ads);
		// The pager starts at its middle position, 15000 of 30000, leaving 15000 pages to either
		// side.
		assertEquals(30000, ads.getAdapter().getCount());
		assertEquals(15000, ads.getCurrentItem());
		// After login a second start shows the stored mobile and swaps which of the login and
		// logout buttons is visible.
		login();
		start();
		top(HomeController.class);
		assertEquals(MOBILE, text(R.id.home_lb_mobile));
		assertEquals(View.GONE, view(R.id.home_btn_login).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.home_btn_logout).getVisibility());
		// The orientation change is sent to home and to a freshly created WelcomeScreen.
		// Activity.onConfigurationChanged sets mCalled, so resetting it first shows that each
		// override calls through to the superclass.
		Configuration turned = new Configuration(Host.top().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		for (Activity screen : new Activity[] {Host.top(), Robolectric.buildActivity(WelcomeScreen.class).create().get()}) {
			ReflectionHelpers.setField(screen, "mCalled", false);
			screen.onConfigurationChanged(turned);
			assertTrue(screen + " calls through", (Boolean) ReflectionHelpers.getField(screen, "mCalled"));
		}
	}

	@Test
	public void locationReachesLaterRequests() throws Exception {
		start();
		// Waits over three seconds of real time, then settles, so that the location has reached
		// ClientEngine before the check.
		Thread.sleep(3300);
		Host.settle();
		assertEquals(39.9, ClientEngine.getInstance().latitude, 1e-9);
		tap("爱团团");
		// The stored latitude and longitude are appended to the web page URL as lat=39.9 and
		// lon=116.4.
		assertTrue(shellUrl(), shellUrl().contains("&lat=39.9&lon=116.4&"));
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		start();
		login();
		// Each entry pairs a label with either the screen class it opens or a fragment of the web
		// page URL it loads.
		Object[][] entries = {{"帮助", HelpController.class}, {"我的票券", CouponListController.class},
				{"优惠券", XianshangCouponListController.class}, {"交易记录", RecordGroupController.class},
				{"设置", SetupHomeController.class}, {"安全设置", UserInfoSetupController.class},
				{"缴费", FeeGroupController.class}, {"关于我们", AboutUsController.class},
				{"订单", "transaction.html"}, {"电子卡", "ecard.html"}, {"银行卡", "banklist.html"},
				{"购物订单", "order.html?appId=2014110510106"}, {"爱团团", "aituantuan.html?appId=2014110510100"}};
		for (Object[] entry : entries) {
			tap((String) entry[0]);
			if (entry[1] instanceof Class) {
				top((Class<?>) entry[1]);
			} else {
				assertTrue(entry[0] + ": " + shellUrl(), shellUrl().contains((String) entry[1]));
			}
			back();
		}
		// The head icon opens the account screen.
		click(view(R.id.home_head_icon));
		top(AccountIndexController.class);
		back();
		// The fashion version also shows the logged-in mobile. Opened through showScene instead,
		// the same label stays empty.
		tap("时尚版");
		top(FashionHomeController.class);
		assertEquals(MOBILE, text(R.id.home_lb_mobile));
		tap("标准版");
		top(HomeController.class);
		js("Bridge.call('showScene',{scene:'FashionHomeController',title:''})");
		top(FashionHomeController.class);
		assertEquals("", text(R.id.home_lb_mobile));
	}

	@Test
	public void loggedOutEntryAsksLoginThenOpens() {
		start();
		tap("登录");
		top(LoginController.class);
		back();
		// Logged out, the order entry leads to login first. After SMS login and a gesture drawn
		// twice, to set it and confirm it, the order page opens.
		tap("购物订单");
		top(LoginController.class);
		smsLogin();
		draw("0125");
		draw("0125");
		assertTrue(shellUrl(), shellUrl().contains("order.html?appId=2014110510106"));
	}

	@Test
	public void logoutAsksThenSignsOutAtServer() {
		start();
		login();
		tap("退出登录");
		assertEquals("确定要退出登录吗？", alert());
		answer("取消");
		// Cancelling the dialog keeps the user logged in.
		assertEquals(MOBILE, text(R.id.home_lb_mobile));
		tap("退出登录");
		answer("确定");
		assertEquals("未登录", text(R.id.home_lb_mobile));
		assertEquals(View.VISIBLE, view(R.id.home_btn_login).getVisibility());
		// Confirming clears the stored session, empties loginUser to {} and leaves the server's
		// sessions map empty.
		assertNull(stored("session"));
		assertEquals("{}", stored("loginUser"));
		assertTrue(((Map<?, ?>) ReflectionHelpers.getField(server, "sessions")).isEmpty());
	}

	@Test
	public void walletSlidesAdsTurnAndGuideShowsOnce() {
		start();
		// Passing 200 ms lets the guide appear, and clicking it dismisses it.
		Host.passTime(200);
		String guide = RuntimeEnvironment.getApplication().getString(R.string.guide_home_wallet);
		click(find(Host.top().getWindow().getDecorView(), guide));
		assertFalse(Host.visibleTexts().contains(guide));
		ViewGroup wallet = (ViewGroup) view(R.id.home_container_wallet_layout);
		// An open wallet panel has a positive bottom margin. An upward swipe from y 600 to 400
		// slides it down to 0, and tapping 我的钱包 brings back the same margin.
		int shown = ((ViewGroup.MarginLayoutParams) wallet.getLayoutParams()).bottomMargin;
		assertTrue(shown > 0);
		swipe(wallet, 600, 400);
		Host.passTime(400);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) wallet.getLayoutParams()).bottomMargin);
		tap("我的钱包");
		Host.passTime(400);
		assertEquals(shown, ((ViewGroup.MarginLayoutParams) wallet.getLayoutParams()).bottomMargin);
		ViewPager ads = (ViewPager) view(R.id.home_ads);
		// After 4000 ms the ads move on by one page, from 15000 to 15001.
		Host.passTime(4000);
		assertEquals(15001, ads.getCurrentItem());
		for (int i = 0; i < ads.getChildCount(); i++) {
			View ad = ads.getChildAt(i);
			// The pager places page n at a left edge of n times its width, so this finds the view
			// of page 15001 among the pager's children.
			if (ad.getLeft() == 15001 * ads.getWidth()) {
				click(ad);
			}
		}
		assertTrue(shellUrl(), shellUrl().contains("letaotao.html?appId=2014110510099"));
		// On the next start the guide does not appear again.
		start();
		Host.passTime(200);
		assertFalse(Host.visibleTexts().contains(guide));
	}

	static void swipe(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Down and up are 50 ms apart at x 10 with no move events in between. The up position
		// alone carries the distance.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, toY, 0));
		Host.settle();
	}

	@Test
	public void pushBindingRegistersAtServer() {
		start();
		// The server's bindings map is read through reflection. A single binding exists after
		// start, and it has no mobile until login.
		Map<?, ?> bindings = ReflectionHelpers.getField(server, "bindings");
		assertEquals(1, bindings.size());
		JSONObject binding = (JSONObject) bindings.values().iterator().next();
		assertEquals("android", binding.optString("platform"));
		assertFalse(binding.has("mobile"));
		loginWithGesture("0125");
		binding = (JSONObject) bindings.values().iterator().next();
		assertEquals(MOBILE, binding.optString("mobile"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		int before = sent.size();
		// After an unbind, opening another screen sends a new bind request, which is the first
		// broadcast sent after the unbind.
		new PushMessageReceiver().onUnbind(RuntimeEnvironment.getApplication(), 0, "1");
		tap("设置");
		assertEquals("onBind", sent.get(before).getStringExtra("method"));
	}

	@Test
	public void notificationClickOpensMessagePage() {
		start();
		// The broadcast copies a push notification click, with method onNotificationClicked, and
		// it opens the message page in the web shell.
		Intent click = new Intent(PushManager.ACTION_RECEIVE).setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("method", "onNotificationClicked").putExtra("title", "消息").putExtra("customContentString", "{}");
		RuntimeEnvironment.getApplication().sendBroadcast(click);
		Host.settle();
		assertEquals("https://push.example/apmp/edu/message.html", shellUrl());
	}
}
