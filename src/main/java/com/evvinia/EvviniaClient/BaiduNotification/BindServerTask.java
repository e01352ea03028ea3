/*
 * Runs on its own thread until the push bind callback marks the shared PushBindingState as bound.
 * It then loads the script module and passes the app, channel and user ids to
 * Notification.bindServer. If binding never arrives, nothing is sent.
 */
package com.evvinia.EvviniaClient.BaiduNotification;

import com.evvinia.EvviniaClient.Common.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindServerTask implements Runnable {
	final PushBindingState state;

	public BindServerTask(PushBindingState state) {
		this.state = state;
	}

	@Override
	public final void run() {
		// 等待推送绑定完成，最多等待60秒
		int counter = 0;
		while (!state.bound) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The cutoff counts requested sleep time, not clock time: 1200 polls of 50 ms reach
			// 60000.
			counter += 50;
			if (counter >= 60000) {
				break;
			}
		}
		if (state.bound) {
			JSONObject json = new JSONObject();
			try {
				json.put("appid", state.appId);
				json.put("channel_id", state.channelId);
				json.put("user_id", state.userId);
				json.put("platform", "android");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JsBridge bridge = JsBridge.getInstance();
			bridge.loadScript("Notification/index");
			bridge.callJs("Notification.bindServer", json);
		}
	}
}
