/* 登录用户：本地保存的用户（loginUser）、手势密码标记（gestureUsers）、钥匙串字段 */
var User = {
	FIELDS: ["userName", "userId", "mobile", "email", "addr", "province", "city", "zipCode", "tel", "signMsg"],
	info: {},
	gestures: {},
	backScene: "",
	load: function (cb) {
		Store.readLocal("loginUser", function (u) {
			User.info = u;
			Store.readLocal("gestureUsers", function (g) {
				User.gestures = g;
				if (cb) cb();
			});
		});
	},
	isLogin: function () {
		return !!(User.info.mobile && Net.session);
	},
	hasGesture: function () {
		return User.gestures[User.info.mobile] == "1";
	},
	setGesture: function (mobile, on) {
		if (!mobile) return;
		User.gestures[mobile] = on ? "1" : "0";
		Store.saveLocal("gestureUsers", User.gestures);
	},
	/* 登录成功：保存服务器返回的用户和会话 */
	save: function (data, session) {
		var keys = {}, i;
		Net.session = session || "";
		User.info = {mobile: data.mobile, userId: data.userId, userName: data.userName, customerName: data.customerName || ""};
		User.gestures.last = data.mobile;
		Store.saveLocal("loginUser", User.info);
		Store.saveLocal("gestureUsers", User.gestures);
		Store.saveLoginInfo(data.mobile, data.customerName);
		for (i = 0; i < User.FIELDS.length; i++) {
			keys[User.FIELDS[i]] = data[User.FIELDS[i]] || "";
		}
		Store.updateKeychain([{session: Net.session}, keys]);
	},
	/* 清除登录状态（上次登录的手机号username保留） */
	clear: function () {
		var keys = {}, i;
		Net.session = "";
		User.info = {};
		Store.saveLocal("loginUser", {});
		for (i = 0; i < User.FIELDS.length; i++) {
			keys[User.FIELDS[i]] = "";
		}
		Store.updateKeychain([{session: ""}, keys]);
	},
	/* 已登录时执行fn，否则先登录，回到首页后执行 */
	requireLogin: function (fn) {
		if (User.isLogin()) {
			fn();
		} else {
			Home.pending = fn;
			LoginIndex.showLogin();
		}
	},
	showModifyLoginPwd: function () {
		Scene.show("Member.Account.LoginpwdModified.LoginpwdModifiedIndexController", "修改登录密码", {});
	},
	showModifyPayPwd: function () {
		Scene.show("Member.Account.PaypwdModified.PaypwdModifiedIndexController", "修改支付密码", {});
	},
	/* 找回支付密码，完成后回到backScene */
	showPayPwdReset: function (backScene) {
		User.backScene = backScene;
		Scene.show("Member.Account.PaypwdRetrieved.PayPwdResetVerifyController", "找回支付密码",
			{mobile: User.info.mobile, authCodeFunc: "PayPwdResetVerify.reqCode", submitFunc: "PayPwdResetVerify.onSubmitAuthCode"});
	}
};
