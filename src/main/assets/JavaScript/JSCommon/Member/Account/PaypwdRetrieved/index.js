/* 找回支付密码：手机验证后重置 */
var PayPwdResetVerify = {
	mobile: "",
	/* d: {mobile} */
	reqCode: function (d) {
		AuthCode.send(d.mobile, "resetPayPwd", "PayPwdResetVerify");
	},
	/* d: {mobile, authCode} */
	onSubmitAuthCode: function (d) {
		AuthCode.check(d.mobile, d.authCode, "resetPayPwd", function () {
			PayPwdResetVerify.mobile = d.mobile;
			Scene.show("Member.Account.PaypwdRetrieved.PayPwdResetController", "重置支付密码", {nextFunc: "PayPwdResetVerify.onReset"});
		});
	},
	/* d: {pwd, pwd_md5_hash, confirmPwd_md5_hash, pwd_len, ciperKey, check} */
	onReset: function (d) {
		var err = Util.checkPwd(d, 6, 6);
		if (err) {
			Dialog.alert(err);
			return;
		}
		Net.call("resetPayPwd", {mobile: PayPwdResetVerify.mobile, pwd: d.pwd, ciperKey: d.ciperKey}, function () {
			Dialog.alert("支付密码重置成功", function () {
				Scene.show(User.backScene, "", {});
			});
		});
	}
};
