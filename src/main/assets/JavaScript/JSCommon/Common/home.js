/* 首页（HomeController）与时尚版首页的入口 */
var Home = {
	shown: false,
	gestureChecked: false,
	productsLoaded: false,
	/* 登录后回到首页时执行的动作 */
	pending: null,
	/* 启动时打开首页；首页显示时刷新并执行登录前的动作；登录页显示时不处理 */
	onShow: function () {
		var fn;
		if (!Home.shown) {
			Home.shown = true;
			Bridge.call("bindServer");
			User.load(function () {
				Scene.show("HomeController", "", {});
			});
			return;
		}
		if (LoginIndex.pageOpen) return;
		Home.refresh();
		fn = Home.pending;
		Home.pending = null;
		if (fn && User.isLogin()) fn();
	},
	/* 手机号、登录/退出按钮、产品轮播；每次启动检查一次手势密码 */
	refresh: function () {
		var login = User.isLogin();
		var params = [Page.prop("mobileLabel", "text", login ? User.info.mobile : "未登录"),
			Page.prop("btn_login", "hidden", login),
			Page.prop("btn_logout", "hidden", !login)];
		if (!Home.gestureChecked) {
			Home.gestureChecked = true;
			params.push(Page.prop("gestureLock", "showGestureLock", true));
		}
		Page.set("Home", params);
		if (!Home.productsLoaded) {
			Net.request("appProductList", {}, function (res) {
				if (res.rc == Net.OK) {
					Home.productsLoaded = true;
					Page.set("Home", [Page.prop("appList", "appProductList", res.data.appProductList || [])]);
				}
			}, true);
		}
	},
	gotoLogin: function () {
		LoginIndex.showLogin();
	},
	goAccount: function () {
		User.requireLogin(function () {
			Scene.show("Member.Account.AccountIndexController", "我的账户", {mobile: User.info.mobile});
		});
	},
	gotoHelp: function () {
		Scene.show("Help.HelpController", "帮助", {});
	},
	viewTransactionRecord: function () {
		Home.showMyHide({appId: "transaction", platform: "01", mobile: true});
	},
	showTicketList: function () {
		User.requireLogin(function () {
			Scene.show("Ticket.CouponListController", "我的优惠券", {});
		});
	},
	showMyYouHuiQuanList: function () {
		User.requireLogin(function () {
			Scene.show("Ticket.XianshangCouponListController", "线上优惠券", {});
		});
	},
	showCardList: function () {
		Home.showMyHide({appId: "ecard", platform: "01", mobile: true});
	},
	showBankCardList: function () {
		Home.showMyHide({appId: "bankcard", platform: "01", mobile: true});
	},
	showRecordGroup: function () {
		User.requireLogin(function () {
			Scene.show("Member.TransactionRecord.RecordGroupController", "交易记录", {});
		});
	},
	showSetup: function () {
		Scene.show("Setup.SetupHomeController", "设置", {});
	},
	showSafeSet: function () {
		User.requireLogin(function () {
			Net.call("queryUserInfo", {}, function (data) {
				Scene.show("Setup.UserInfoSetupController", "安全设置", {payPwdSet: data.payPwdSet});
			});
		});
	},
	showFeeGroup: function () {
		Scene.show("FeeGroupController", "缴费", {});
	},
	showFashionHome: function () {
		Scene.show("FashionHomeController", "时尚版", {mobile: User.isLogin() ? User.info.mobile : ""});
	},
	showHome: function () {
		Scene.show("HomeController", "", {});
	},
	/* 需登录的应用页面 */
	showMyHide: function (d) {
		User.requireLogin(function () {
			App.onOpen(d);
		});
	},
	/* d: {msg, positiveButtonText, negativeButtonText} */
	onLogoutButtonClicked: function (d) {
		Dialog.confirm(d.msg, d.positiveButtonText, d.negativeButtonText, function (ok) {
			if (ok) {
				Net.request("logout", {}, function () {
					User.clear();
					Home.refresh();
				});
			}
		});
	}
};
