/*
 * Keeps one shared engine that links the Android side of the client to the script running in the
 * JavaScript bridge. Replies go back to the script as {"responseId", "data"} objects posted to the
 * main-thread handler. Incoming view messages are routed to a controller found by name in the
 * stack of name-to-controller maps, or to the visible controller. The engine also opens
 * activities, dialogs, calls and browser pages, and stores values through HashUtils. The handler,
 * context and bridge must be set first, as ClientInitializer.start does, because respond,
 * sendMessage and the activity helpers all use them.
 */
package com.evvinia.EvviniaClient.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Controller.Web.DistributeIndexController;
import com.evvinia.EvviniaClient.StringResolver;
import com.evvinia.EvviniaClient.Widget.CustomDialog;
import com.evvinia.EvviniaClient.codec.Decoder;
import com.evvinia.EvviniaClient.net.HttpRequester;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.EvviniaClient.util.ThreadUtil;
import com.baidu.location.LocationClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端引擎，主要负责对JavaScript的运行与C/S的通讯进行管理。
 */
public final class ClientEngine {

	/**
	 * Shared engine, created on the first getInstance call and reused for every later call.
	 */
	static ClientEngine instance;

	/** Activity 实例 */
	public Context context;
	/** 主界面的Handler实例，用于发送延时消息 */
	public Handler handler;
	public DistributeIndexController indexController;
	/** JavaScript桥 */
	JsBridge jsBridge;
	/** 弹出框背景（非标准弹出框样式） */
	Drawable background;
	CustomDialog loadingDialog;
	/** 缩放因子 */
	public float scale;
	/** 可见vc */
	public BaseController controller;
	/** vc堆栈 */
	public Stack<Map<String, BaseController>> controllerStack = new Stack<Map<String, BaseController>>();
	/** 纬度 */
	public double latitude = 0;
	/** 经度 */
	public double longitude = 0;
	/** 用于登录 */
	JSONObject pendingParams;
	/** 系统信息（getSystemInfo生成一次） */
	JSONObject systemInfo;

	/** locationClient */
	public LocationClient locationClient = null;

	/** 私有构造函数 */
	private ClientEngine (){}

	/**
	 * 获取ClientEngine实例
	 * @return ClientEngine实例
	 */
	public static ClientEngine getInstance() {
		// The instance is created on first use and kept for the life of the process, so its fields
		// act as global state.
		if (instance == null) {
			instance = new ClientEngine();
		}
		return instance;
	}

	/**
	 * 回复提示框的按钮点击结果
	 */
	static void respondAlert(ClientEngine engine, String responseId, boolean isPositiveClicked) {
		// The reply data is {"isPositiveClicked": true|false}, and respond wraps it with the
		// response id.
		JSONObject result = new JSONObject();
		try {
			result.put("isPositiveClicked", isPositiveClicked);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.respond(responseId, result);
	}

	/**
	 * The controller also becomes the context, so later dialogs, activity starts and string
	 * lookups run against it.
	 */
	public final void setController(BaseController controller){
		this.controller = controller;
		context = controller; 
	}
	
	/**
	 * 打开一个新的Activity
	 * @param activity Activity实例类型
	 * @param formData 表格数据
	 */
	final void startActivity (Class<?> activity, JSONObject formData) {
		Intent intent = new Intent();
		intent.setClass(context, activity);
		// If the target activity is already in the task, the activities above it are cleared and
		// the existing instance is reused rather than a new one stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (formData != null) {
			// The form data travels as its JSON text, under an extra name taken from a string
			// resource.
			intent.putExtra(StringResolver.resolveStringResource(context, "intent_extra_name_formData"), formData.toString());
		}
		// Request code 0, so the result arrives in the visible activity's onActivityResult (the
		// welcome screen's before the first controller shows).
		((android.app.Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Only the topmost map that contains the name is removed, so lower duplicates stay; an unknown
	 * name changes nothing.
	 */
	public final void removeController(String name){
		Map<String, BaseController> map = null;
		for(int i = controllerStack.size() - 1; i >= 0; i--){
			map = controllerStack.get(i);
			if(map.containsKey(name)){
				controllerStack.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 回复
	 * @param responseId 回复id
	 * @param json 回复的json数据
	 */
	public final void respond (final String responseId, final Object json) {
		final JSONObject obj = new JSONObject();
		try {
			obj.put("responseId", responseId);
			obj.put("data", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is always posted to the handler, so the script call runs later on the
		// handler's thread whichever thread calls respond.
		ClientEngine.getInstance().handler.post(new JsCallTask(jsBridge, obj));
	}

	/**
	 * 保存参数至android持久层
	 * @param resolvedParams 待保存的参数
	 */
	public final void saveParams (JSONArray resolvedParams) {
		// A null array is ignored; every key of each object is saved, e.g.
		// {"userName-evvinia01":"abc"} is saved as username=abc, and an empty value is saved as
		// null.
		if (resolvedParams != null) {
			for (int i = 0; i < resolvedParams.length(); i++) {
				JSONObject json = resolvedParams.optJSONObject(i);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = json.optString(key);
					if(key.startsWith("userName-evvinia"))
						key = "username";
					if(value.equals("")){
						value = null;
					}
					HashUtils.saveValue(context, key, value);
				}
			}
		}
	}

	/**
	 * 消息调度
	 * @param msg 消息对象
	 */
	final void dispatchCall (JSONObject msg) {
		if (msg != null) {
			// Messages without a "params" array are ignored; an empty or missing "controller" name
			// targets the visible controller.
			if (msg.optJSONArray("params") != null) {
				String stackKey = msg.optString("controller");
				BaseController runController = null;
				if (stackKey == null || "".equals(stackKey)) {
					runController = controller;
				} else {
					Map<String, BaseController> map = null;
					// The stack is searched from the top, so the most recently pushed map with
					// that name wins.
					for(int i = controllerStack.size() - 1; i >= 0; i--){
						map = controllerStack.get(i);
						if(map.containsKey(stackKey)){
							runController = map.get(stackKey);
							break;
						}
					}
				}
				// If no controller matches the name, the message is dropped.
				if (runController != null) {
					runController.applyViewConfig(msg.optJSONArray("params"));
				}
			}
		}
	}

	/**
	 * 弹出提示框
	 * @param msg 消息对象
	 */
	final void showAlert (JSONObject msg, String responseId) {
		String text = msg.optString("msg");
		String positiveButtonCaption = msg.optString("positiveButtonText", null);
		// A missing or empty positive caption falls back to the default string resource.
		if (positiveButtonCaption == null || positiveButtonCaption.length() == 0) {
			positiveButtonCaption = StringResolver.resolveStringResource(context, "clientEngine_showAlert_PositiveButton_text");
		}
		String negativeButtonCaption = msg.optString("negativeButtonText", null);
		// With no negative caption the dialog has one button, and cancelling it (e.g. with Back)
		// is reported as a negative answer.
		if (negativeButtonCaption == null) {
			new AlertDialog.Builder(context)
					.setMessage(text)
					.setPositiveButton(positiveButtonCaption, new PositiveButtonListener(this, responseId))
					.setOnCancelListener(new NegativeButtonListener(this, responseId)).show();
		} else {
			// An empty negative caption uses the default, and this two-button dialog cannot be
			// dismissed without choosing a button.
			if (negativeButtonCaption.length() == 0) {
				negativeButtonCaption = StringResolver.resolveStringResource(context, "clientEngine_showAlert_NegativeButton_text");
			}
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setMessage(text)
					.setPositiveButton(positiveButtonCaption, new PositiveButtonListener(this, responseId))
					.setNegativeButton(negativeButtonCaption, new NegativeButtonListener(this, responseId)).show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false); 

		}
	}

	/**
	 * 线程安全的打开一个新的Activity
	 * @param activity Activity实例类型
	 * @param formData 表格数据
	 */
	public final void startActivitySafely(Class<?> activity, JSONObject formData) {
		// On the main thread the activity starts at once; otherwise a StartActivityTask is posted
		// to the handler.
		if (ThreadUtil.isMainThread(Thread.currentThread())) {
			startActivity(activity, formData);
		} else {
			handler.post(new StartActivityTask(this, activity, formData));
		}
	}
	
	public final void callPhone (String number) {
		// Dashes and spaces are stripped, e.g. "010-1234 5678" becomes "01012345678"; any
		// exception while starting the call is caught and ignored.
		number = number.replace("-", "").replace(" ", "");
		try {
			Uri uri = Uri.parse(String.format("tel:%s", number));
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(uri);
			controller.startActivity(intent);
		} catch (Exception e) {}
	}
	
	public final void saveLoginPwd (JSONObject param) {
		String loginPwd = param.optString("loginPwd");
		String ciperKey = param.optString("ciperKey");
		String userName = param.optString("mobile");
		 
		String ciperKeyIv = HashUtils.getStoredValue(context.getApplicationContext(), "gesture_pwd" + userName);
		// Nothing is stored unless a value exists under "gesture_pwd" plus the mobile number; that
		// value is decoded to bytes and passed as key material to saveValue for the wrapped
		// password.
		if(ciperKeyIv != null && !"".equals(ciperKeyIv)){
			byte[] keyIv = Decoder.decode(ciperKeyIv);
			HashUtils.saveValue(context.getApplicationContext(), "login_pwd" + userName, "APMP"+loginPwd+"APMP", keyIv);
			HashUtils.saveValue(context.getApplicationContext(), "ciper_key" + userName, ciperKey);
		}
	} 
	
	public final void requestHttp(JSONObject msg, String responseId){
		// Each header key and its string value are copied into the request map.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject headerObj = msg.optJSONObject("header");
		if(headerObj != null){
			Iterator<String> iterator = headerObj.keys();
			while(iterator.hasNext()){
				String key = iterator.next();
				String value = headerObj.optString(key);
				map.put(key, value);
			}
		}
		String requestParams = null;
		try {
			JSONArray bodyArray = msg.optJSONArray("body");
			String bodyStr = bodyArray.toString();
			// Encoding and decoding with the same charset gives back the same text, so this is the
			// JSON text of the body array.
			requestParams = new String(bodyStr.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String respondParams = HttpRequester.request(context, requestParams, map);
		// Whatever string HttpRequester returns is sent back as the reply data for this response
		// id.
		respond(responseId, respondParams);
	}
	
	/**  
	 * 调用系统浏览器
	 */
	public final void openUrl (String url) {
		if(! (url.startsWith("http://") || url.startsWith("https://"))){
			url = "http://" + url;
		}
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		controller.startActivity(it);
	}
	
	/**
	 * 切换场景：json中有"scene"（Controller包下的类名，如"Member.LoginController"）时打开该vc，
	 * 整个json作为表格数据；没有时关闭可见的vc（goBack）
	 */
	final void changeScene (JSONObject json) {
		String scene = json == null ? null : json.optString("scene", null);
		if (scene == null || scene.length() == 0) {
			// The go-back task is posted even on the main thread, so it runs after the current
			// message finishes.
			handler.post(new GoBackTask(this));
			return;
		}
		try {
			startActivitySafely(Class.forName("com.evvinia.EvviniaClient.Controller." + scene), json);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录信息已保存（saveLoginInfo），记下本次登录的参数
	 */
	final void onLoginInfoSaved (JSONObject json) {
		// Each call replaces the parameters kept from any earlier login.
		pendingParams = json;
	}

	public final void sendMessage (final JSONObject msg) {
		// The message is always posted, so a PostMessageTask handles it later on the handler's
		// thread.
		handler.post(new PostMessageTask(this, msg));
	}
}
