/*
 * Holds the process-wide push binding result: whether the bind callback succeeded and the app,
 * user and channel ids it stored, which BindServerTask later reads.
 */
package com.evvinia.EvviniaClient.BaiduNotification;

import android.content.Context;

import com.evvinia.EvviniaClient.util.ConfigReader;
import com.baidu.android.pushservice.PushManager;

public final class PushBindingState {
	private static PushBindingState instance;
	boolean bound = false;
	String appId = "";
	String userId = "";
	String channelId = "";

	private PushBindingState() {
	}

	public static PushBindingState getInstance() {
		if (instance == null) {
			instance = new PushBindingState();
		}
		return instance;
	}

	public final void startPushWork(Context context) {
		// Once a binding is recorded, repeated calls no longer ask the push service to start.
		if (!bound) {
			String apiKey = ConfigReader.getValue(context, "api_key");
			PushManager
					.startWork(context.getApplicationContext(),
							0, apiKey);
		}
	}

}
