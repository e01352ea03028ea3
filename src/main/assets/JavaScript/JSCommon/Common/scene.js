/* 场景：scene为com.evvinia.EvviniaClient.Controller下的类名，如"Member.LoginController" */
var Scene = {
	show: function (scene, title, data) {
		Bridge.call("showScene", {scene: scene, title: title || "", data: data || {}});
	},
	/* 关闭当前页面 */
	back: function () {
		Bridge.call("goBack", {});
	}
};

/* 商户位置的地图 d: {lon, lat}（CouponMerchDetailController） */
Scene.showBaseMap = function (d) {
	Scene.show("BaseMapController", "商户位置", d);
};
