var RecommenderIndex = {
	/* d: {recName} */
	add: function (d) {
		Net.call("addRecommender", {recName: d.recName}, function (data) {
			Scene.show("Setup.RecommenderController", "推荐人", {recName: data.recName});
		});
	}
};
