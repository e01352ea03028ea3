/* Stand-in for the push service: startWork "binds" at once and sends the result (errorCode 0, ids
 * derived from the api key and the package name) to the app's receiver of ACTION_RECEIVE. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	/** The action the app's push receiver declares in its intent-filter. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static void startWork(Context context, int loginType, String apiKey) {
		String packageName = context.getPackageName();
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(packageName);
		intent.putExtra("method", "onBind");
		intent.putExtra("errorCode", 0);
		intent.putExtra("appid", id(apiKey));
		intent.putExtra("userId", id(packageName + "/" + apiKey));
		intent.putExtra("channelId", id(packageName));
		intent.putExtra("requestId", String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}

	private static String id(String text) {
		return String.valueOf(String.valueOf(text).hashCode() & 0x7fffffff);
	}
}
