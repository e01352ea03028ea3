/* 支付插件的结果（BaseController.onActivityResult）：d: {payResult "0"成功 "1"失败, payOrderId, payAmount, payTime} */
var Pay = {
	onExPayEnd: function (d) {
		Dialog.alert(d.payResult == "0" ? "支付成功，订单号" + d.payOrderId + "，金额" + d.payAmount + "元"
			: "支付未完成，订单号" + d.payOrderId);
	}
};
