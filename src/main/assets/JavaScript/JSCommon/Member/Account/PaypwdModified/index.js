var PaypwdModifiedIndex = {
	/* d: {oldPwd, pwd, pwd_md5_hash, confirmPwd_md5_hash, oldPwd_len, pwd_len, ciperKey, check} */
	onConfirm: function (d) {
		var err = Number(d.oldPwd_len) == 6 ? Util.checkPwd(d, 6, 6) : "请输入6位原支付密码";
		if (err) {
			Dialog.alert(err);
			return;
		}
		Net.call("modifyPayPwd", {oldPwd: d.oldPwd, pwd: d.pwd, ciperKey: d.ciperKey}, function () {
			Dialog.alert("支付密码修改成功", Scene.back);
		});
	}
};
