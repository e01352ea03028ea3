var Notification = {
	/* d: {appid, channel_id, user_id, platform}，在服务器登记推送绑定 */
	bindServer: function (d) {
		Net.request("bindPush", d, null, true);
	}
};
