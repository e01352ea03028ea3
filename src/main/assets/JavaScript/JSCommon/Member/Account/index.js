/* 我的账户 */
var AccountIndex = {
	/* 按是否已设支付密码显示设置或修改、找回按钮 */
	setPayBtnHidden: function () {
		Net.call("queryUserInfo", {}, function (data) {
			var set = data.payPwdSet == "1";
			Page.set("AccountIndex", [Page.prop("btn_setPayPwd", "hidden", set),
				Page.prop("btn_modifyPayPwd", "hidden", !set),
				Page.prop("btn_retrievePayPwd", "hidden", !set)]);
		}, true);
	},
	showUserInfo: function () {
		Net.call("queryUserInfo", {}, function (data) {
			Scene.show("Member.Account.UserInfo.UserInfoController", "个人信息", {nextForm: data.nextForm});
		});
	},
	modifyLoginpwd: function () {
		User.showModifyLoginPwd();
	},
	modifyPaypwd: function () {
		User.showModifyPayPwd();
	},
	setPaypwd: function () {
		Scene.show("Member.Account.PaypwdSet.PaypwdSetIndexController", "设置支付密码", {nextFunc: "PaypwdSetIndex.onSubmit"});
	},
	retrievePaypwd: function () {
		User.showPayPwdReset("Member.Account.AccountIndexController");
	}
};
