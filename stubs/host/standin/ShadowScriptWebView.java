/* Stand-in for WebView's script engine under Robolectric: a Rhino engine per WebView. Each page load
 * (file:///android_asset/... runs the page's inline and src scripts; other URLs are only recorded)
 * starts a fresh global scope holding window, console.log, setTimeout and the Java interfaces;
 * "javascript:" URLs and evaluateJavascript run in it. Script errors are printed to System.err. */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@Implements(value = WebView.class)
public class ShadowScriptWebView extends ShadowWebView {
	private static final String ASSET_PREFIX = "file:///android_asset/";
	private static final Pattern SCRIPT_TAG = Pattern.compile(
			"<script([^>]*)>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC_ATTR = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']");

	@RealObject
	private WebView realView;
	private final Map<String, Object> interfaces = new LinkedHashMap<String, Object>();
	private ScriptableObject scope;

	/** Runs code in the view's page from a test; returns the result as text (JSON for objects), or null. */
	public static String eval(WebView view, String code) {
		ShadowScriptWebView shadow = Shadow.extract(view);
		return shadow.run(code, "eval", false);
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		if (url.startsWith("javascript:")) {
			run(url.substring("javascript:".length()), "javascript:", false);
			return;
		}
		scope = null;
		super.loadUrl(url);
		if (getWebViewClient() != null) {
			getWebViewClient().onPageStarted(realView, url, null);
		}
		if (url.startsWith(ASSET_PREFIX)) {
			Matcher tag = SCRIPT_TAG.matcher(readAsset(url));
			while (tag.find()) {
				Matcher src = SRC_ATTR.matcher(tag.group(1));
				if (src.find()) {
					String scriptUrl = ASSET_PREFIX + URI.create(url.substring(ASSET_PREFIX.length())).resolve(src.group(1));
					run(readAsset(scriptUrl), scriptUrl, false);
				} else {
					run(tag.group(2), url, false);
				}
			}
		}
		if (getWebChromeClient() != null) {
			getWebChromeClient().onProgressChanged(realView, 100);
		}
		if (getWebViewClient() != null) {
			getWebViewClient().onPageFinished(realView, url);
		}
	}

	@Implementation
	@Override
	protected void evaluateJavascript(String script, ValueCallback<String> callback) {
		super.evaluateJavascript(script, callback);
		String result = run(script, "evaluateJavascript", true);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new CallbackTask(callback, result));
		}
	}

	@Implementation
	@Override
	protected void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		interfaces.put(name, object);
		if (scope != null) {
			ScriptableObject.putProperty(scope, name, Context.javaToJS(object, scope));
		}
	}

	private String readAsset(String url) {
		try {
			InputStream in = realView.getContext().getApplicationContext().getAssets()
					.open(url.substring(ASSET_PREFIX.length()));
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return text;
		} catch (IOException e) {
			System.err.println("ShadowScriptWebView: cannot read " + url + ": " + e);
			return "";
		}
	}

	/** Evaluates code; the result as JSON (json) or as plain text, null for undefined/null. */
	private String run(String code, String source, boolean json) {
		Context cx = enter();
		try {
			if (scope == null) {
				scope = newScope(cx);
			}
			Object result = cx.evaluateString(scope, code, source, 1, null);
			if (result instanceof Wrapper) {
				result = ((Wrapper) result).unwrap();
			}
			if (json || result instanceof Scriptable && !(result instanceof Function)) {
				Object text = NativeJSON.stringify(cx, scope, result, null, null);
				return text instanceof String ? (String) text : json ? "null" : null;
			}
			return result == null || result instanceof Undefined ? null : Context.toString(result);
		} catch (RhinoException e) {
			System.err.println("Script error: " + e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")"
					+ (e.lineSource() != null ? "\n    " + e.lineSource() : ""));
			return json ? "null" : null;
		} finally {
			Context.exit();
		}
	}

	private ScriptableObject newScope(Context cx) {
		ScriptableObject global = cx.initStandardObjects();
		global.put("window", global, global);
		Scriptable console = cx.newObject(global);
		console.put("log", console, new LogFunction());
		global.put("console", global, console);
		global.put("setTimeout", global, new SetTimeoutFunction(this));
		for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
			global.put(entry.getKey(), global, Context.javaToJS(entry.getValue(), global));
		}
		return global;
	}

	private static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		cx.getWrapFactory().setJavaPrimitiveWrap(false);
		return cx;
	}

	private static final class LogFunction extends BaseFunction {
		@Override
		public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
			StringBuilder line = new StringBuilder();
			for (Object arg : args) {
				line.append(line.length() > 0 ? " " : "").append(Context.toString(arg));
			}
			System.out.println(line);
			return Undefined.instance;
		}
	}

	private static final class SetTimeoutFunction extends BaseFunction {
		final ShadowScriptWebView view;

		SetTimeoutFunction(ShadowScriptWebView view) {
			this.view = view;
		}

		@Override
		public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
			long delay = args.length > 1 ? (long) Context.toNumber(args[1]) : 0;
			new Handler(Looper.getMainLooper()).postDelayed(new TimeoutTask(view, view.scope, (Function) args[0]), delay);
			return Undefined.instance;
		}
	}

	private static final class TimeoutTask implements Runnable {
		final ShadowScriptWebView view;
		final Scriptable page;
		final Function function;

		TimeoutTask(ShadowScriptWebView view, Scriptable page, Function function) {
			this.view = view;
			this.page = page;
			this.function = function;
		}

		@Override
		public void run() {
			Context cx = enter();
			try {
				// A timer of a page that has been left does not run.
				if (view.scope == page) {
					function.call(cx, page, page, new Object[0]);
				}
			} catch (RhinoException e) {
				System.err.println("Script error: " + e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")");
			} finally {
				Context.exit();
			}
		}
	}

	private static final class CallbackTask implements Runnable {
		final ValueCallback<String> callback;
		final String result;

		CallbackTask(ValueCallback<String> callback, String result) {
			this.callback = callback;
			this.result = result;
		}

		@Override
		public void run() {
			callback.onReceiveValue(result);
		}
	}
}
