/* 门户页面转来的调用（WebBridge）：d是页面的参数加上context，结果经网页容器（页面键PublicWebView）回复页面 */
var WebApp = {
	answer: function (d, params) {
		Page.set("PublicWebView", [Page.prop("webView", "callback", {context: d.context, params: params})]);
	},
	/* 已登录时回复用户，否则网页容器打开注册登录页 */
	login: function (d) {
		if (User.isLogin()) {
			WebApp.answer(d, {result: true, mobile: User.info.mobile, userId: User.info.userId});
		} else {
			Page.set("PublicWebView", [Page.prop("webView", "login", "")]);
		}
	},
	/* d: {url} */
	showPage: function (d) {
		Page.set("PublicWebView", [Page.prop("webView", "load", d.url)]);
	},
	/* d: 订单 {orderId, amount, ...}；结果由Pay.onExPayEnd告知 */
	pay: function (d) {
		Bridge.call("apExPay", {order: d});
	},
	/* d: {service, params}，回复服务器的应答 */
	netConnect: function (d) {
		Net.request(d.service, d.params, function (res) {
			WebApp.answer(d, res);
		});
	},
	onLogout: function (d) {
		Net.request("logout", {}, function () {
			User.clear();
			Home.refresh();
			WebApp.answer(d, {result: true});
		});
	},
	onBankCardList: function (d) {
		Page.set("PublicWebView", [Page.prop("webView", "exBankCardList", d)]);
	},
	/* d: {lat, lon, address, name, drive|transit|walk}：到该地点的路线，选中的路线交给应用 */
	openLocation: function (d) {
		Scene.show("Route.RouteSearchController", d.name || "路线", d);
	},
	chooseImage: function (d) {
		WebApp.unsupported(d);
	},
	camera: function (d) {
		WebApp.unsupported(d);
	},
	scan: function (d) {
		WebApp.unsupported(d);
	},
	unsupported: function (d) {
		WebApp.answer(d, {result: false, msg: "客户端不支持该功能"});
	}
};
