/* 优惠券详情页的商户入口 */
var TicketDetail = {
	/* merch: {vendorName, name, address, phone, formatPhone, openHours, desc, addressx, addressy} */
	presentMerchDetail: function (merch) {
		Scene.show("Ticket.CouponMerchDetailController", "商户详情", merch);
	},
	/* d: {merchList} */
	presentMerchList: function (d) {
		Scene.show("Ticket.CouponMerchListController", "适用商户", d);
	}
};
