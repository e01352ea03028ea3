/* 脚本层公共部分：与Java的桥（JSResponser）、页面属性、提示框、本地存储 */
var Bridge = {
	seq: 0,
	callbacks: {},
	/* 调用Java动作；cb收到Java的回复数据 */
	call: function (action, data, cb) {
		var id = "";
		if (cb) {
			id = "cb" + (++Bridge.seq);
			Bridge.callbacks[id] = cb;
		}
		JSResponser.call(action, data == null ? null : JSON.stringify(data), id);
	},
	/* Java的回复：{responseId, data} */
	onResponse: function (res) {
		var cb = res && Bridge.callbacks[res.responseId];
		if (cb) {
			delete Bridge.callbacks[res.responseId];
			cb(res.data);
		}
	}
};

/* setProperty：controller为页面键，""为当前页面 */
var Page = {
	set: function (controller, params) {
		Bridge.call("setProperty", {controller: controller || "", params: params});
	},
	prop: function (name, key, value) {
		return {name: name, key: key, value: value};
	}
};

var Dialog = {
	/* 单按钮提示框，点击或取消后调用cb */
	alert: function (msg, cb) {
		Bridge.call("alert", {msg: msg}, function () {
			if (cb) cb();
		});
	},
	/* 双按钮提示框，cb(是否点了确定) */
	confirm: function (msg, positiveText, negativeText, cb) {
		Bridge.call("alert", {msg: msg, positiveButtonText: positiveText || "", negativeButtonText: negativeText || ""}, function (res) {
			cb(!!(res && res.isPositiveClicked));
		});
	}
};

var Store = {
	saveLocal: function (key, value) {
		Bridge.call("saveLocal", {key: key, value: value});
	},
	/* cb(保存的对象，没有时为{}) */
	readLocal: function (key, cb) {
		Bridge.call("readLocal", {key: key}, function (map) {
			cb(map || {});
		});
	},
	/* list: [{键: 值}, ...]，值为""时删除 */
	updateKeychain: function (list) {
		Bridge.call("updateKeychain", list);
	},
	saveLoginInfo: function (mobile, customerName) {
		Bridge.call("saveLoginInfo", {mobile: mobile, customerName: customerName || ""});
	}
};
