var LoginpwdModifiedIndex = {
	/* d: {oldPwd, pwd, pwd_md5_hash, confirmPwd_md5_hash, oldPwd_len, pwd_len, ciperKey, check} */
	onConfirm: function (d) {
		var err = Number(d.oldPwd_len) ? Util.checkPwd(d, 6, 20) : "请输入原登录密码";
		if (err) {
			Dialog.alert(err);
			return;
		}
		Net.call("modifyLoginPwd", {oldPwd: d.oldPwd, pwd: d.pwd, ciperKey: d.ciperKey}, function () {
			Dialog.alert("登录密码修改成功", Scene.back);
		});
	}
};
