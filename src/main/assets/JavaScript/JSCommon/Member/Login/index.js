/* 登录（短信验证码登录、手势密码登录）、手势密码设置、注册入口 */
var LoginIndex = {
	/* 登录页是否打开 */
	pageOpen: false,
	/* 最近一次登录服务器给出的手势登录凭据 {loginPwd, ciperKey} */
	credential: null,
	showLogin: function () {
		LoginIndex.pageOpen = true;
		Scene.show("Member.LoginController", "登录", {});
	},
	/* d: {mobile} */
	reqCode: function (d) {
		AuthCode.send(d.mobile, "login", "LoginIndex", function (res) {
			if (res.rc == "1002") {
				Dialog.confirm(res.msg + "，是否立即注册？", "注册", "取消", function (ok) {
					if (ok) Scene.show("Member.Register.RegisterPhoneController", "注册", {});
				});
			} else {
				Dialog.alert(res.msg);
			}
		});
	},
	/* 短信登录 {mobileNo, checkCode}；手势登录 {userName, pwd, ciperKey, len, gesPwdStatus} */
	onLogin: function (d) {
		if (d.pwd != null) {
			Net.request("login", {mobile: d.userName, pwd: d.pwd, ciperKey: d.ciperKey, gesPwdStatus: d.gesPwdStatus}, function (res) {
				if (res.rc == Net.OK) {
					User.setGesture(d.userName, true);
					LoginIndex.loginDone(res);
				} else {
					Dialog.alert(res.msg, LoginIndex.showLogin);
				}
			});
		} else if (!d.mobileNo) {
			Dialog.alert("请输入手机号码");
		} else if (!d.checkCode) {
			Dialog.alert("请输入验证码");
		} else {
			Net.call("login", {mobile: d.mobileNo, checkCode: d.checkCode}, function (data, res) {
				LoginIndex.loginDone(res);
			});
		}
	},
	/* 保存用户；登录页打开时经由页面的loginSucc再执行doLoginAction */
	loginDone: function (res) {
		User.save(res.data, res.session);
		LoginIndex.credential = {loginPwd: res.data.loginPwd || "", ciperKey: res.data.ciperKey || ""};
		Bridge.call("bindServer");
		if (LoginIndex.pageOpen) {
			Page.set("LoginIndex", [Page.prop("login", "loginSucc", "")]);
		} else {
			LoginIndex.doLoginAction();
		}
	},
	/* 登录后：没有手势密码时去设置，否则更新保存的登录凭据并回首页 */
	doLoginAction: function () {
		var c = LoginIndex.credential || {};
		if (User.hasGesture()) {
			Page.set("Home", [Page.prop("self", "saveLoginPwd", {loginPwd: c.loginPwd, ciperKey: c.ciperKey, mobile: User.info.mobile})]);
			if (LoginIndex.pageOpen) {
				Scene.show("HomeController", "", {});
			} else {
				Home.onShow();
			}
		} else {
			Scene.show("GestureLockController", "设置手势密码",
				{iPwdState: "0", loginPwd: c.loginPwd, ciperKey: c.ciperKey, callBackFun: "LoginIndex.onGestureSet"});
		}
	},
	/* 登录后设置好手势密码 */
	onGestureSet: function () {
		User.setGesture(User.info.mobile, true);
		Scene.show("HomeController", "", {});
	},
	/* d: {isBack} */
	onLeaveLoginPage: function (d) {
		LoginIndex.pageOpen = false;
		if (!User.isLogin()) Home.pending = null;
	},
	toFindLoginPwd: function () {
		Scene.show("Member.LoginpwdRetrieved.LoginPwdResetVerifyController", "找回登录密码",
			{authCodeFunc: "LoginPwdResetVerify.reqCode", submitFunc: "LoginPwdResetVerify.onSubmitAuthCode"});
	},
	showAgreement: function () {
		Scene.show("BaseDescriptionController", "用户服务协议", {file: "registerAgreement"});
	},
	/* 手势密码已清除（忘记或错误过多）：重新短信登录后再设置 */
	retrieveGesturePwd: function () {
		User.setGesture(User.info.mobile || User.gestures.last, false);
		Net.request("logout", {}, null, true);
		User.clear();
		Home.refresh();
		LoginIndex.showLogin();
	}
};
