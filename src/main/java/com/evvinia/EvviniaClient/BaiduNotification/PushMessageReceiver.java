package com.evvinia.EvviniaClient.BaiduNotification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Common.LoadUrlStore;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Controller.Web.DistributeIndexController;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push service callbacks. Only bind, unbind and notification clicks change app state. The tag
 * callbacks do nothing.
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {

	/**
	 * 绑定请求的结果通过onBind返回，绑定成功时保存绑定信息。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// The ids are stored only on a zero error code. On failure, earlier values and the bound
		// flag stay as they were, so BindServerTask keeps waiting.
		if (errorCode == 0) {
			PushBindingState instance = PushBindingState.getInstance();
			instance.bound = true;
			instance.appId = appid;
			instance.userId = userId;
			instance.channelId = channelId;
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		if (customContentString != null & customContentString != "") {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("url")) {
					myvalue = customJson.getString("url");
				}
				String showtype = null;
				if (!customJson.isNull("type")) {
					showtype = customJson.getString("type");
				}
			} catch (JSONException e) {
			}

		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// The engine's controller is the page currently open. Null is treated as the app not
		// running.
		ClientEngine instance = ClientEngine.getInstance();
		BaseController clientController = instance.controller;
		// 程序打开时点击通知直接加载页面
		if (clientController != null) {

			if (clientController instanceof DistributeIndexController) {

				// Every click opens the same fixed page. Title, description and custom content
				// don't change the target.
				String url = "https://push.example/apmp/edu/message.html";
				((DistributeIndexController) clientController).loadUrl(url);

			} else {
				// 当前控制器不是首页控制器时，打开首页控制器加载指定页面
				String url = "https://push.example/apmp/edu/message.html";
				// The URL goes both into LoadUrlStore and into the "loadurl" extra.
				LoadUrlStore.setLoadUrl(url);
				Intent loadIndexIntent = new Intent(
						clientController.getBaseContext(),
						DistributeIndexController.class);
				loadIndexIntent.putExtra("loadurl", url);
				// Result code 200 with the intent is handed to whatever started the current
				// controller.
				clientController.setResult(200, loadIndexIntent);
				clientController.finish();
				clientController.startActivityForResult(loadIndexIntent, 0);
			}

		} else {

			// 没有控制器时启动应用程序
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage(context.getPackageName());
			String url = "https://push.example/apmp/edu/message.html";
			// Here the URL is only stored, because the app starts from its launch activity rather
			// than from DistributeIndexController.
			LoadUrlStore.setLoadUrl(url);
			// NEW_TASK is required when starting an activity from a non-activity context.
			// CLEAR_TOP clears activities above an existing instance of the launch activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.getApplicationContext().startActivity(intent);
		}

	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * 解除绑定的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		if (errorCode == 0) {
			PushBindingState instance = PushBindingState.getInstance();
			instance.bound = false;
		}
	}
}
