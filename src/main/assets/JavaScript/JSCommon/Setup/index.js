/* 设置、关于我们、商户合作 */
var SetupIndex = SetupIndex || {};

/* 检查新版本 */
SetupIndex.reqVerifyVer = function () {
	SetupIndex.checkVersion(function (data) {
		if (data.needUpdate == "1") {
			Dialog.confirm("发现新版本" + data.version + "，是否更新？\n" + data.description, "更新", "以后再说", function (ok) {
				if (ok) Bridge.call("openUrl", {url: data.url});
			});
		} else {
			Dialog.alert("当前已是最新版本");
		}
	});
};

/* 当前版本的说明 */
SetupIndex.presentVersionInfo = function () {
	SetupIndex.checkVersion(function (data) {
		Scene.show("BaseDescriptionController", "版本说明", {content: data.versionInfo});
	});
};

SetupIndex.checkVersion = function (onOk) {
	Bridge.call("getSystemInfo", null, function (info) {
		Net.call("checkVersion", {version: info.version, platform: "android"}, onOk);
	});
};

SetupIndex.presentClientService = function () {
	Scene.show("Help.ClientServiceController", "客户服务", {});
};

/* d: {cooperateName, cooperatePhone, cooperateEmail, cooperateContact} */
SetupIndex.onSubmitInfomation = function (d) {
	if (!d.cooperateName || !d.cooperatePhone) {
		Dialog.alert("请填写姓名和联系电话");
		return;
	}
	Net.call("cooperation", d, function (data, res) {
		Dialog.alert(res.msg, Scene.back);
	});
};
