/* Stand-in for WebView's script engine under Robolectric: a Rhino engine per WebView. Each page load is
 * recorded and told to the clients (no page content runs; the host page holds no scripts) and starts a
 * fresh global scope holding window and the Java interfaces; "javascript:" URLs run in it. Script
 * errors are printed to System.err. As Android does for the app's targetSdkVersion: a page sees only
 * the @JavascriptInterface methods of an interface from target 17 (every public method below), each
 * call runs on a background bridge thread while the page waits, and a WebView method called on a
 * thread other than the view's throws from target 18 (below, it runs later on the view's thread). */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.NativeObject;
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
	private static final ExecutorService BRIDGE = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "JavaBridge");
		thread.setDaemon(true);
		return thread;
	});
	@RealObject
	private WebView realView;
	private final Looper viewLooper = Looper.myLooper();
	private final Map<String, Object> interfaces = new LinkedHashMap<String, Object>();
	private ScriptableObject scope;

	/** Runs code in the view's page from a test; returns the result as text (JSON for objects), or null. */
	public static String eval(WebView view, String code) {
		ShadowScriptWebView shadow = Shadow.extract(view);
		return shadow.run(code, "eval");
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		if (postedFromOtherThread(() -> loadUrl(url))) {
			return;
		}
		if (url.startsWith("javascript:")) {
			run(url.substring("javascript:".length()), "javascript:");
			return;
		}
		scope = null;
		super.loadUrl(url);
		if (getWebViewClient() != null) {
			getWebViewClient().onPageStarted(realView, url, null);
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
	protected void addJavascriptInterface(Object object, String name) {
		if (postedFromOtherThread(() -> addJavascriptInterface(object, name))) {
			return;
		}
		super.addJavascriptInterface(object, name);
		interfaces.put(name, object);
		if (scope != null) {
			ScriptableObject.putProperty(scope, name, expose(object));
		}
	}

	private int targetSdk() {
		return realView.getContext().getApplicationInfo().targetSdkVersion;
	}

	/** Off the view's thread: throws from target 18, else posts the call to the view's thread. */
	private boolean postedFromOtherThread(Runnable call) {
		if (Thread.currentThread() == viewLooper.getThread()) {
			return false;
		}
		if (targetSdk() >= 18) {
			throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName()
					+ "'. All WebView methods must be called on the same thread.");
		}
		new Handler(viewLooper).post(call);
		return true;
	}

	/** What a page sees of an interface: its callable methods, each run on the bridge thread. */
	private Scriptable expose(final Object object) {
		NativeObject exposed = new NativeObject();
		for (final Method method : object.getClass().getMethods()) {
			if (targetSdk() < 17 || method.isAnnotationPresent(JavascriptInterface.class)) {
				exposed.defineProperty(method.getName(), new BaseFunction() {
					@Override
					public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
						Class<?>[] types = method.getParameterTypes();
						Object[] values = new Object[types.length];
						for (int i = 0; i < types.length; i++) {
							values[i] = i < args.length ? Context.jsToJava(args[i], types[i]) : null;
						}
						try {
							return Context.javaToJS(BRIDGE.submit(() -> method.invoke(object, values)).get(), scope);
						} catch (InterruptedException | ExecutionException e) {
							Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e;
							cause.printStackTrace();
							throw Context.reportRuntimeError("Java exception was raised during method invocation");
						}
					}
				}, ScriptableObject.READONLY);
			}
		}
		return exposed;
	}

	/** Evaluates code; the result as text (JSON for objects), null for undefined/null. */
	private String run(String code, String source) {
		Context cx = enter();
		try {
			if (scope == null) {
				scope = newScope(cx);
			}
			Object result = cx.evaluateString(scope, code, source, 1, null);
			if (result instanceof Wrapper) {
				result = ((Wrapper) result).unwrap();
			}
			if (result instanceof Scriptable && !(result instanceof Function)) {
				Object text = NativeJSON.stringify(cx, scope, result, null, null);
				return text instanceof String ? (String) text : null;
			}
			return result == null || result instanceof Undefined ? null : Context.toString(result);
		} catch (RhinoException e) {
			System.err.println("Script error: " + e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")"
					+ (e.lineSource() != null ? "\n    " + e.lineSource() : ""));
			return null;
		} finally {
			Context.exit();
		}
	}

	private ScriptableObject newScope(Context cx) {
		ScriptableObject global = cx.initStandardObjects();
		global.put("window", global, global);
		for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
			global.put(entry.getKey(), global, expose(entry.getValue()));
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
}
