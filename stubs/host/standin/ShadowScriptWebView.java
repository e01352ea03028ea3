/* Stand-in for WebView's script engine under Robolectric: a Rhino engine per WebView. Each page load is
 * recorded and told to the clients (no page content runs; the host page holds no scripts) and starts a
 * fresh global scope holding window and the Java interfaces; "javascript:" URLs run in it. Script
 * errors are printed to System.err. */
package standin;

import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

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
	@RealObject
	private WebView realView;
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
		super.addJavascriptInterface(object, name);
		interfaces.put(name, object);
		if (scope != null) {
			ScriptableObject.putProperty(scope, name, Context.javaToJS(object, scope));
		}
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
}
