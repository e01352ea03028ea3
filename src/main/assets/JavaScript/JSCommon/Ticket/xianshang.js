/* 线上优惠券（XianshangCouponListController，页面键XianshangCoupon）：按isUsed、activityEndtime分页取券 */
window.Controller = window.Controller || {};
Controller.XianshangCoupon = {
	PAGE_SIZE: 5,
	/* 各标签已取到的页数 */
	pages: {},
	/* d: {isUsed, activityEndtime, segControlIndex}：重新取该标签的第一页 */
	reqCardList: function (d) {
		Controller.XianshangCoupon.pages[d.segControlIndex] = 0;
		Controller.XianshangCoupon.load(d, "list");
	},
	reqMore: function (d) {
		Controller.XianshangCoupon.load(d, "addList");
	},
	load: function (d, key) {
		var page = (Controller.XianshangCoupon.pages[d.segControlIndex] || 0) + 1;
		Net.request("couponList", {kind: "online", isUsed: d.isUsed, activityEndtime: d.activityEndtime,
			pageNo: page, pageSize: Controller.XianshangCoupon.PAGE_SIZE}, function (res) {
			if (res.rc == Net.OK) {
				Controller.XianshangCoupon.pages[d.segControlIndex] = page;
				Page.set("XianshangCoupon", [Page.prop("table", key, {list: res.data.list || []}),
					Page.prop("loadMoreCell", "hasMore", {loadMoreEnable: res.data.loadMoreEnable})]);
			} else {
				Page.set("XianshangCoupon", [Page.prop("loadMoreCell", "hasMore", {loadMoreEnable: "true"}),
					Page.prop("table", "responseError", res.msg)]);
			}
		});
	}
};
