/*
 * Tests the web shell screen under Robolectric, checking the answers its script bridge gives the
 * portal page, the URLs it loads and the activities it brings to the top. The @Before method
 * starts the app, logs in and taps 爱团团, so each test begins with a DistributeIndexController on
 * top. Most checks go through call(), which runs a script in the page's Rhino scope, lets
 * Host.settle run the app until it is quiet, and then reads back the answer the callback stored.
 */
package com.evvinia.EvviniaClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.webkit.WebViewClient;

import com.evvinia.EvviniaClient.Common.MyApplication;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Route.RouteSearchController;
import com.evvinia.EvviniaClient.Controller.Setup.SetupHomeController;
import com.evvinia.EvviniaClient.Controller.Web.DistributeIndexController;
import com.evvinia.edu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.ShadowScriptWebView;

public class WebShellJobsTest extends AppTestBase {
	/**
	 * URL checks compare whole strings against this prefix, so query parts such as ?appversion=1.1
	 * must match exactly.
	 */
	static final String PORTAL = "https://apmp.portal.example/apmp/edu/";

	@Before
	public void openPortal() {
		start();
		login();
		tap("爱团团");
	}

	/**
	 * Throws ClassCastException when another activity is on top, so use it only while the shell is
	 * showing.
	 */
	static DistributeIndexController shell() {
		return (DistributeIndexController) Host.top();
	}

	/**
	 * ShadowScriptWebView records ordinary loads but returns early for "javascript:" URLs, so
	 * script runs never change this value.
	 */
	static String url() {
		return shadowOf(shell().webView).getLastLoadedUrl();
	}

	/** Calls the client from the portal page through webInterface.js; returns the answer as JSON text. */
	static String call(String function, String params) {
		WebView page = shell().webView;
		// window.r is reset first so that an answer left by an earlier call is not read again; if
		// the callback never fires, eval returns null.
		ShadowScriptWebView.eval(page, "window.r=null;APMP.webCore.call('" + function + "'," + params
				+ ",function(p){window.r=JSON.stringify(p)})");
		// Bridge methods run on a separate thread, and settle keeps looping while a JsActionTask
		// thread is alive.
		Host.settle();
		return ShadowScriptWebView.eval(page, "window.r");
	}

	@Test
	public void bridgeAnswersThePage() {
		assertTrue(url().startsWith(PORTAL + "aituantuan.html?appId=2014110510100"));
		assertTrue(call("getUserInfo", "{}").contains("\"mobile\":\"13800000001\""));
		assertEquals("{\"networktype\":true}", call("getNetworkType", "{}"));
		assertTrue(call("getLocation", "{}").contains("\"latitude\""));
		// saveData stores a and b, and clear then removes a, so readData answers only {"b":2},
		// with the number kept.
		call("saveData", "{a:'1',b:2}");
		call("clear", "{key:'a'}");
		assertEquals("{\"b\":2}", call("readData", "{a:'',b:''}"));
		// If the pattern finds no "encrypt" field, replaceAll leaves the whole answer unchanged
		// and the decrypt check fails.
		String secret = call("encrypt", "{text:'hello'}").replaceAll(".*\"encrypt\":\"([^\"]*)\".*", "$1");
		assertTrue(call("decrypt", "{text:'" + secret + "'}").contains("\"decrypt\":\"hello\""));
		assertEquals("{\"result\":\"\"}", call("exit", "{}"));
	}

	@Test
	public void forwardedCallsAnswerThePage() {
		assertTrue(call("netConnect", "{service:'appProductList',params:{}}").contains("乐淘淘"));
		assertEquals("{\"result\":false,\"msg\":\"客户端不支持该功能\"}", call("scan", "{}"));
		// StubServer numbers users U%06d in seed order, so this is the first seed user.
		assertTrue(call("login", "{}").contains("U000001"));
		assertEquals("{\"result\":true}", call("onLogout", "{}"));
		assertEquals("false", js("User.isLogin()"));
		login();
		// A second logout route, in which the message is handed to WebResponser.flushMessage
		// instead of a bridge call.
		ShadowScriptWebView.eval(shell().webView, "WebResponser.flushMessage('{\"context\":\"own\",\"functionName\":\"onLogout\"}')");
		Host.settle();
		assertEquals("false", js("User.isLogin()"));
		call("login", "{}");
		assertEquals(PORTAL + "register.html?appversion=1.1", url());
	}

	@Test
	public void pageOpensPagesAndBankCards() {
		call("showPage", "{url:'" + PORTAL + "shop.html'}");
		// Advances the main looper's clock by 100 ms before settling, so that work posted with a
		// delay can run.
		Host.passTime(100);
		assertEquals(PORTAL + "shop.html?appversion=1.1", url());
		call("onBankCardList", "{}");
		assertEquals(PORTAL + "mainmenu.html", url());
	}

	@Test
	public void openLocationHandsChosenRouteToApp() {
		call("openLocation", "{lat:'36.07',lon:'120.38',address:'人民路8号',drive:true}");
		top(RouteSearchController.class);
		assertTrue(Host.visibleTexts().contains("人民路8号"));
		ListView routes = (ListView) Host.top().findViewById(R.id.route_list);
		Object first = routes.getItemAtPosition(0);
		CouponJobsTest.tapRow(routes, 0);
		// The tapped row's item must become the application's route line, as the same object.
		assertSame(first, ((MyApplication) RuntimeEnvironment.getApplication()).getRouteLine());
		top(HomeController.class);
	}

	@Test
	public void toolbarRefreshAndExit() {
		View toolbar = shell().findViewById(R.id.distribute_toolbar);
		assertEquals(View.GONE, toolbar.getVisibility());
		tap("交易");
		assertEquals(PORTAL + "transaction.html", url());
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		tap("我的");
		assertEquals(PORTAL + "personalinfo.html", url());
		tap("首页");
		assertEquals(PORTAL + "mainmenu.html", url());
		// Simulates a failed load by calling the client's onReceivedError directly with
		// ERROR_CONNECT.
		shadowOf(shell().webView).getWebViewClient().onReceivedError(shell().webView,
				WebViewClient.ERROR_CONNECT, "", url());
		tap("页面加载失败，点击刷新");
		assertEquals(View.GONE, shell().findViewById(R.id.web_layout_refresh).getVisibility());
		assertEquals(1, shadowOf(shell().webView).getReloadInvocations());
		tap("设置");
		top(SetupHomeController.class);
		Host.top().onBackPressed();
		// Settling lets Host finish the setup screen and resume the shell before 退出 is tapped.
		Host.settle();
		tap("退出");
		top(HomeController.class);
	}
}
