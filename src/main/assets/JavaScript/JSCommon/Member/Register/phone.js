/* 注册：手机验证 */
var RegisterPhone = {
	/* d: {mobile} */
	reqCode: function (d) {
		AuthCode.send(d.mobile, "register", "RegisterPhone");
	},
	/* d: {mobile, code} */
	showNext: function (d) {
		AuthCode.check(d.mobile, d.code, "register", function () {
			Scene.show("Member.Register.RegisterDetailsController", "设置登录密码", {userName: d.mobile});
		});
	},
	showAgreement: function () {
		LoginIndex.showAgreement();
	}
};
