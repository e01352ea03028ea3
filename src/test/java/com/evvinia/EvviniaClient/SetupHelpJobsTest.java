/*
 * Drives settings and help: About with its version check, notes and service page, the bank card
 * entry that depends on a plug-in package, the cooperation form, adding a recommender, the safety
 * settings entries and the help list. open brings up screens that no page links to through
 * ClientEngine.startActivitySafely, the same route the app uses to start its screens.
 */
package com.evvinia.EvviniaClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Controller.AboutUsController;
import com.evvinia.EvviniaClient.Controller.BaseDescriptionController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Help.ClientServiceController;
import com.evvinia.EvviniaClient.Controller.Help.HelpController;
import com.evvinia.EvviniaClient.Controller.Member.Account.LoginpwdModified.LoginpwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdModified.PaypwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved.PayPwdResetVerifyController;
import com.evvinia.EvviniaClient.Controller.Setup.AddRecommenderController;
import com.evvinia.EvviniaClient.Controller.Setup.MerchantCorporationInputController;
import com.evvinia.EvviniaClient.Controller.Setup.RecommenderController;
import com.evvinia.EvviniaClient.Controller.Setup.SetupHomeController;
import com.evvinia.EvviniaClient.Controller.Setup.UserInfoSetupController;
import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.edu.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

public class SetupHelpJobsTest extends AppTestBase {
	static void back() {
		Host.top().finish();
		Host.settle();
	}

	/** Opens a screen that no page links to, the way the app starts its screens. */
	static void open(Class<?> screen) {
		ClientEngine.getInstance().startActivitySafely(screen, null);
		Host.settle();
		top(screen);
	}

	@Test
	public void aboutChecksVersionShowsItsInfoAndService() {
		start();
		tap("关于我们");
		top(AboutUsController.class);
		tap("检查新版本");
		// The update alert shows the new version followed by its notes on a second line.
		assertEquals("发现新版本1.2.0，是否更新？\n新增手势密码登录；修复已知问题。", alert());
		answer("以后再说");
		tap("版本说明");
		top(BaseDescriptionController.class);
		assertEquals("首个版本。", text(R.id.description_lb_desc));
		back();
		tap("客户服务");
		top(ClientServiceController.class);
		back();
		back();
		tap("设置");
		top(SetupHomeController.class);
		// The service page can also be reached from Setup.
		tap(RuntimeEnvironment.getApplication().getString(R.string.setup_user_service_text));
		top(ClientServiceController.class);
	}

	@Test
	public void myBankCardsOfferThePlugInThenOpenTheList() {
		start();
		tap("设置");
		tap("我的银行卡");
		assertEquals("尚未安装示例支付插件，是否安装？", alert());
		answer("取消");
		// Once a package named com.evvinia.appayassistex is installed, the same entry opens the
		// bank card list page instead of the install prompt.
		PackageInfo plugIn = new PackageInfo();
		plugIn.packageName = "com.evvinia.appayassistex";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugIn);
		tap("我的银行卡");
		assertEquals("https://pay.example/mobile/edu/banklist.html", HomeJobsTest.shellUrl());
	}

	@Test
	public void cooperationFormNeedsNameAndPhone() {
		start();
		open(MerchantCorporationInputController.class);
		tap("提交");
		// Submitting without a name and phone raises an alert. With both filled in, it succeeds
		// and returns to home.
		assertEquals("请填写姓名和联系电话", alert());
		answer("确定");
		type(R.id.et_your_name, "王五");
		type(R.id.et_your_mobile, "13700000000");
		tap("提交");
		assertEquals("提交成功，我们会尽快与您联系", alert());
		answer("确定");
		top(HomeController.class);
	}

	@Test
	public void recommenderAddedAfterConfirm() {
		start();
		login();
		open(AddRecommenderController.class);
		// The submit button is not clickable until a name is typed. The confirm alert then shows
		// that name.
		assertFalse(view(R.id.submitBtn).isClickable());
		type(R.id.recName, "张三");
		tap("提交");
		assertEquals("张三", alert());
		answer("确认提交");
		top(RecommenderController.class);
		assertEquals("张三", text(R.id.recName));
	}

	@Test
	public void safetySettingsOpenPasswordPages() {
		start();
		login();
		tap("安全设置");
		top(UserInfoSetupController.class);
		Object[][] entries = {{"修改登录密码", LoginpwdModifiedIndexController.class},
				{"修改支付密码", PaypwdModifiedIndexController.class}, {"找回支付密码", PayPwdResetVerifyController.class}};
		for (Object[] entry : entries) {
			tap((String) entry[0]);
			top((Class<?>) entry[1]);
			back();
		}
	}

	@Test
	public void helpListsQuestionsAndOpensAnAnswer() throws Exception {
		start();
		tap("帮助");
		top(HelpController.class);
		ListView list = (ListView) view(R.id.help_lv_contentList);
		// The help questions come from the asset files/helpContent.txt, so the list has one row
		// per entry.
		JSONArray questions = new JSONArray(AssetReader.read(Host.top(), "files/helpContent.txt"));
		assertEquals(questions.length(), list.getAdapter().getCount());
		// The click at position 2 passes a null view. After 100 ms, only that question's answer is
		// visible.
		list.performItemClick(null, 2, 2);
		Host.passTime(100);
		assertTrue(Host.visibleTexts().contains(questions.getJSONObject(2).getString("answer")));
		assertFalse(Host.visibleTexts().contains(questions.getJSONObject(1).getString("answer")));
	}
}
