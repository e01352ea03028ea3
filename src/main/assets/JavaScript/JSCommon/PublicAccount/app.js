/* 轻应用：向服务器取应用页面，在网页容器中打开 */
var App = {
	/* d: {appId, platform, mobile, lat, lon, coortype}，或产品轮播项的字段 */
	onOpen: function (d) {
		Net.call("openApp", d, function (data) {
			Scene.show("Web.DistributeIndexController", data.name, {url: data.url});
		});
	}
};
