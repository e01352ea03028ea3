/*
 * Drives payment and fee screens: the fee group entries, paying an order from a portal page with
 * BankCardListLauncher reporting paid or unpaid, and the fee orders entry. startApp starts the app
 * before each test.
 */
package com.evvinia.EvviniaClient;

import static org.junit.Assert.*;

import com.evvinia.EvviniaClient.Controller.MobileIndexController;
import com.evvinia.EvviniaClient.Controller.Ufee.TVbillController;
import com.evvinia.payment.BankCardListLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Host;

public class PayJobsTest extends AppTestBase {
	@Before
	public void startApp() {
		start();
	}

	@After
	public void unpay() {
		// The paid flag is set through a static method, so it is reset after each test to keep it
		// from leaking into the next one.
		BankCardListLauncher.setPaid(false);
	}

	/** Pays an order from a portal page; returns the message the user is shown. */
	static String payFromPortal(String order) {
		// Opens a portal page, has it call pay with the order, and reads the alert that follows.
		tap("爱团团");
		WebShellJobsTest.call("pay", order);
		return alert();
	}

	@Test
	public void feeGroupOpensMobileAndTvScreens() {
		tap("缴费");
		tap("手机充值");
		top(MobileIndexController.class);
		assertTrue(Host.visibleTexts().contains("手机缴费服务即将开通，敬请期待"));
		Host.top().onBackPressed();
		Host.settle();
		tap("电视缴费");
		top(TVbillController.class);
	}

	@Test
	public void unpaidOrderIsReported() {
		// Unpaid, the message names only the order number. Paid, it adds the amount as well.
		assertEquals("支付未完成，订单号O1", payFromPortal("{orderId:'O1',amount:'12.50'}"));
	}

	@Test
	public void paidOrderIsReported() {
		BankCardListLauncher.setPaid(true);
		assertEquals("支付成功，订单号O2，金额8.00元", payFromPortal("{orderId:'O2',amount:'8.00'}"));
	}

	@Test
	public void recordGroupOpensFeeOrders() {
		login();
		tap("交易记录");
		tap("缴费订单");
		// The fee orders entry loads feeorder.html from the portal with its appId and platform=00.
		assertTrue(WebShellJobsTest.url().startsWith(WebShellJobsTest.PORTAL + "feeorder.html?appId=2014110510109&platform=00"));
	}
}
