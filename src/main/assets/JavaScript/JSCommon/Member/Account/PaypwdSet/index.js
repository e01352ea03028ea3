var PaypwdSetIndex = {
	/* d: {pwd, pwd_md5_hash, confirmPwd_md5_hash, pwd_len, ciperKey, check} */
	onSubmit: function (d) {
		var err = Util.checkPwd(d, 6, 6);
		if (err) {
			Dialog.alert(err);
			return;
		}
		Net.call("setPayPwd", {pwd: d.pwd, ciperKey: d.ciperKey}, function () {
			Dialog.alert("支付密码设置成功", function () {
				Scene.back();
				AccountIndex.setPayBtnHidden();
			});
		});
	}
};
