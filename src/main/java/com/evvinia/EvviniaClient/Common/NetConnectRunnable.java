/*
 * Runs the same request in three passes. With no dialog, it shows a new loading dialog on the
 * engine and starts a copy carrying that dialog on a new thread. Off the main thread, that copy
 * calls requestHttp and then posts itself to the engine's handler. Back on the main thread, it
 * dismisses the dialog.
 */
package com.evvinia.EvviniaClient.Common;

import com.evvinia.EvviniaClient.Widget.CustomDialog;
import com.evvinia.EvviniaClient.util.ThreadUtil;

import org.json.JSONObject;

/**
 * netConnect：主线程显示加载框，在新线程中请求，完成后回到主线程关闭加载框。
 */
final class NetConnectRunnable implements Runnable {
	private final ClientEngine engine;
	private final JSONObject msg;
	private final String responseId;
	private final CustomDialog dialog;

	NetConnectRunnable(ClientEngine engine, JSONObject msg, String responseId) {
		this(engine, msg, responseId, null);
	}

	private NetConnectRunnable(ClientEngine engine, JSONObject msg, String responseId, CustomDialog dialog) {
		this.engine = engine;
		this.msg = msg;
		this.responseId = responseId;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog == null) {
			// 主线程：显示加载框，开始请求
			engine.loadingDialog = new CustomDialog(engine.context);
			engine.loadingDialog.show();
			// The copy keeps its own dialog reference, so a later request that replaces
			// engine.loadingDialog does not change which dialog this one dismisses.
			new Thread(new NetConnectRunnable(engine, msg, responseId, engine.loadingDialog)).start();
		} else if (!ThreadUtil.isMainThread(Thread.currentThread())) {
			// 请求线程：请求完成后把自己交回主线程
			engine.requestHttp(msg, responseId);
			engine.handler.post(this);
		} else {
			dialog.dismiss();
		}
	}
}
