var HelpIndex = {
	/* d: {helpContent}：JSON数组 [{question, answer}]，交给帮助页的列表 */
	getQAList: function (d) {
		var list = [];
		try {
			list = JSON.parse(d.helpContent);
		} catch (e) {
		}
		Page.set("HelpIndex", list);
	}
};
