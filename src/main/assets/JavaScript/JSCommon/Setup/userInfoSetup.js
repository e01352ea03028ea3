/* 安全设置：手势密码、登录密码、支付密码 */
var SetupIndex = SetupIndex || {};

/* d: {gesStatus: "modify"}；有手势密码时修改，没有时设置 */
SetupIndex.retrieveGesturePwd = function (d) {
	var c = LoginIndex.credential || {};
	if (User.hasGesture()) {
		Scene.show("GestureLockController", "修改手势密码", {iPwdState: "20", callBackFun: "SetupIndex.onGestureSet"});
	} else {
		Scene.show("GestureLockController", "设置手势密码",
			{iPwdState: "21", loginPwd: c.loginPwd || "", ciperKey: c.ciperKey || "", callBackFun: "SetupIndex.onGestureSet"});
	}
};

SetupIndex.onGestureSet = function () {
	User.setGesture(User.info.mobile, true);
	Dialog.alert("手势密码设置成功");
};

SetupIndex.onModifyLoginPwd = function () {
	User.showModifyLoginPwd();
};

SetupIndex.onModifyPayPwd = function () {
	User.showModifyPayPwd();
};

SetupIndex.retrievePaypwd = function () {
	User.showPayPwdReset("Setup.UserInfoSetupController");
};
