/* 找回登录密码：手机验证后重置 */
var LoginPwdResetVerify = {
	mobile: "",
	/* d: {mobile} */
	reqCode: function (d) {
		AuthCode.send(d.mobile, "resetLoginPwd", "LoginPwdResetVerify");
	},
	/* d: {mobile, authCode} */
	onSubmitAuthCode: function (d) {
		AuthCode.check(d.mobile, d.authCode, "resetLoginPwd", function () {
			LoginPwdResetVerify.mobile = d.mobile;
			Scene.show("Member.LoginpwdRetrieved.LoginPwdResetController", "重置登录密码", {nextFunc: "LoginPwdResetVerify.onReset"});
		});
	},
	/* d: {pwd, pwd_md5_hash, confirmPwd_md5_hash, pwd_len, ciperKey, check} */
	onReset: function (d) {
		var err = Util.checkPwd(d, 6, 20);
		if (err) {
			Dialog.alert(err);
			return;
		}
		Net.call("resetLoginPwd", {mobile: LoginPwdResetVerify.mobile, pwd: d.pwd, ciperKey: d.ciperKey}, function () {
			Dialog.alert("登录密码重置成功", function () {
				Scene.show("Member.LoginController", "登录", {});
			});
		});
	}
};
