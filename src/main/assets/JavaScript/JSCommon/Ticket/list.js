/* 我的优惠券（CouponListController，页面键TicketCard）：按状态分页取券，结果交给列表 */
window.Controller = window.Controller || {};
Controller.TicketCard = {
	PAGE_SIZE: 5,
	/* 各标签已取到的页数 */
	pages: {},
	/* d: {couponStatus, segControlIndex}：重新取该状态的第一页 */
	reqCardList: function (d) {
		Controller.TicketCard.pages[d.segControlIndex] = 0;
		Controller.TicketCard.load(d, "list");
	},
	/* 点击加载更多（或出错后重试）：取下一页追加 */
	reqMore: function (d) {
		Controller.TicketCard.load(d, "addList");
	},
	load: function (d, key) {
		var page = (Controller.TicketCard.pages[d.segControlIndex] || 0) + 1;
		Net.request("couponList", {kind: "card", couponStatus: d.couponStatus, pageNo: page, pageSize: Controller.TicketCard.PAGE_SIZE}, function (res) {
			if (res.rc == Net.OK) {
				Controller.TicketCard.pages[d.segControlIndex] = page;
				Page.set("TicketCard", [Page.prop("table", key, {list: res.data.list || []}),
					Page.prop("loadMoreCell", "hasMore", {loadMoreEnable: res.data.loadMoreEnable})]);
			} else {
				Page.set("TicketCard", [Page.prop("loadMoreCell", "hasMore", {loadMoreEnable: "true"}),
					Page.prop("table", "responseError", res.msg)]);
			}
		});
	},
	/* coupon: 列表中的一行 */
	showDetail: function (coupon) {
		Scene.show("Ticket.CouponDetailController", "优惠券详情", coupon);
	}
};
