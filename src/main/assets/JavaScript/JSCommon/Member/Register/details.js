/* 注册：设置登录密码 */
var RegisterDetails = {
	/* d: {userName, ciperKey, pwd, pwd_md5_hash, confirmPwd_md5_hash, pwd_len, check} */
	confirmRegister: function (d) {
		var err = Util.checkPwd(d, 6, 20);
		if (err) {
			Dialog.alert(err);
			return;
		}
		Net.call("register", {mobile: d.userName, pwd: d.pwd, ciperKey: d.ciperKey}, function (data, res) {
			LoginIndex.loginDone(res);
		});
	},
	/* d: {agreement} */
	showAgreement: function (d) {
		Scene.show("Member.Register.RegisterAgreementController", "用户协议", {agreement: d.agreement});
	}
};
