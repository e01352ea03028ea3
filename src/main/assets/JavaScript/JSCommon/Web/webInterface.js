/* 注入门户页面：APMP.webCore.call(functionName, params, cb)经WebResponser.flushMessage交给客户端，
   客户端以APMP.webCore.callBack('{"context", "params"}')回复，cb(params) */
var APMP = window.APMP || {};
APMP.webCore = APMP.webCore || {
	seq: 0,
	callbacks: {},
	call: function (functionName, params, cb) {
		var context = "web" + (++APMP.webCore.seq);
		if (cb) APMP.webCore.callbacks[context] = cb;
		WebResponser.flushMessage(JSON.stringify({context: context, functionName: functionName, params: params || {}}));
	},
	callBack: function (text) {
		var res = JSON.parse(text), cb = APMP.webCore.callbacks[res.context];
		if (cb) {
			delete APMP.webCore.callbacks[res.context];
			cb(res.params);
		}
	}
};
