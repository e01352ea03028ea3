/* 短信验证码：type为login、register、resetLoginPwd、resetPayPwd */
var AuthCode = {
	/* 发送验证码，成功后页面page的mobileVerifyView开始倒计时；onFail(res)处理失败，缺省时提示 */
	send: function (mobile, type, page, onFail) {
		if (!mobile) {
			Dialog.alert("请输入手机号码");
			return;
		}
		Net.request("sendCode", {mobile: mobile, type: type}, function (res) {
			if (res.rc == Net.OK) {
				Page.set(page, [Page.prop("mobileVerifyView", "startTimer", "")]);
			} else if (onFail) {
				onFail(res);
			} else {
				Dialog.alert(res.msg);
			}
		});
	},
	/* 校验验证码，通过后onOk() */
	check: function (mobile, code, type, onOk) {
		if (!mobile) {
			Dialog.alert("请输入手机号码");
		} else if (!code) {
			Dialog.alert("请输入验证码");
		} else {
			Net.call("checkCode", {mobile: mobile, code: code, type: type}, onOk);
		}
	}
};
