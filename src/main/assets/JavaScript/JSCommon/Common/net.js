/* 与服务器通讯：报文 [{service, params}]，头session；回复 {rc, msg, data, session} */
var Net = {
	OK: "0000",
	SESSION_INVALID: "1001",
	session: "",
	setSeesionId: function (d) {
		Net.session = (d && d.session) || "";
	},
	/* cb(res)；silent时不显示等待框 */
	request: function (service, params, cb, silent) {
		Bridge.call(silent ? "netAsynConnect" : "netConnect",
			{header: {session: Net.session}, body: [{service: service, params: params || {}}]},
			function (text) {
				var res = text;
				if (typeof text == "string") {
					try {
						res = JSON.parse(text);
					} catch (e) {
						res = null;
					}
				}
				if (!res || typeof res != "object") {
					res = {rc: "-1", msg: String(text)};
				}
				if (!res.data) res.data = {};
				if (cb) cb(res);
			});
	},
	/* 成功时onOk(data, res)；失败时提示服务器的信息，登录失效时转登录页 */
	call: function (service, params, onOk, silent) {
		Net.request(service, params, function (res) {
			if (res.rc == Net.OK) {
				onOk(res.data, res);
			} else if (res.rc == Net.SESSION_INVALID) {
				User.clear();
				Home.refresh();
				Dialog.alert(res.msg, LoginIndex.showLogin);
			} else if (!silent) {
				Dialog.alert(res.msg);
			}
		}, silent);
	}
};
