/*
 * Process-wide singleton that drives the shared WebView. loadUrl runs directly on the main thread,
 * or posts a UrlLoadTask there from any other thread. loadScript injects each asset script once
 * per WebView as a javascript: URL. callJs builds a javascript: call to a named function with JSON
 * text as its argument. webView must be set before loadScript is called, or before loadUrl is
 * called on the main thread.
 */
package com.evvinia.EvviniaClient.Common;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.EvviniaClient.util.ThreadUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * JavaScript桥：在WebView中加载脚本模块、调用脚本函数。可在任意线程调用，WebView只在主线程操作。
 */
public final class JsBridge {

	private static JsBridge instance;

	public WebView webView;
	/** 页面脚本调用Java的接口对象（JSResponser） */
	public JsResponder jsResponder;
	/** 已加载的脚本模块 */
	private final Set<String> loadedScripts = Collections.synchronizedSet(new HashSet<String>());
	/** 已加载模块所在的WebView；重新启动时换了WebView，模块要重新加载 */
	private WebView loadedIn;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private JsBridge() {}

	public static synchronized JsBridge getInstance() {
		if (instance == null) {
			instance = new JsBridge();
		}
		return instance;
	}

	public void loadUrl(String url) {
		if (ThreadUtil.isMainThread(Thread.currentThread())) {
			webView.loadUrl(url);
		} else {
			mainHandler.post(new UrlLoadTask(this, url));
		}
	}

	/** 加载assets/JavaScript/JSCommon/下的脚本模块，每个模块只加载一次 */
	public void loadScript(String name) {
		// The check is by identity: a new WebView empties the set, so every module is injected
		// into it again.
		if (loadedIn != webView) {
			loadedScripts.clear();
			loadedIn = webView;
		}
		if (loadedScripts.add(name)) {
			String text = AssetReader.read(webView.getContext(), "JavaScript/JSCommon/" + name + ".js");
			loadUrl("javascript:" + text);
		}
	}

	/** 调用脚本函数，参数为JSON对象或null */
	public void callJs(String func, JSONObject data) {
		// Example: callJs("Bridge.onResponse", {"a":1}) loads
		// javascript:Bridge.onResponse({"a":1}), and a null data object becomes
		// javascript:Bridge.onResponse(null).
		loadUrl("javascript:" + func + "(" + (data == null ? "null" : data.toString()) + ")");
	}
}
