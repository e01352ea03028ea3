/*
 * Prepares the client before its first screen. start sets fee ranges according to the package name
 * suffix, and stores a default bank-code-to-name map only if none is saved yet. It then records
 * the main thread id, wires the engine singleton to the handler, context and bridge, and loads the
 * host page and then the scripts in a fixed order. After that it passes any session to the script
 * and calls Home.onShow. A timer runs DelayedInitTask three seconds later, and the shared image
 * loader is configured last.
 */
package com.evvinia.EvviniaClient.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;

import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.EvviniaClient.util.ThreadUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端初始化
 */
public final class ClientInitializer {

	/**
	 * Activity given at construction, used for preferences, the package name and the engine's
	 * first context.
	 */
	private Context context;
	static{
		// The native library loads once, when the class is initialized, before any constructor
		// runs; if it cannot be found, class initialization fails.
		System.loadLibrary("PassGuard");
	}

	/**
	 * 创建ClientInitializer实例
	 * @param context Activity实例
	 */
	public ClientInitializer(Context context) {
		this.context = context;
	}

	/**
	 * 启动客户端
	 * @param handler 主界面线程的Handler实例，用于发送延时消息
	 * @param session 服务器Session id
	 */
	public final void start(Handler handler, String session) {
		String packageName = context.getPackageName();
		// Matching is by package suffix, at most one branch applies, and other packages set no fee
		// ranges.
		if(packageName.endsWith("com.evvinia.life")){
			FeeRange.setRange(context, "FeeTV", "3900", "3930");
		}else if(packageName.endsWith("com.evvinia.yihuitong") || packageName.endsWith("com.evvinia.orchid")){
			FeeRange.setRange(context, "FeeTele", "1600", "1610");
			FeeRange.setRange(context, "FeeElec", "1600", "1610");
			FeeRange.setRange(context, "FeeWater", "1600", "1610");
			FeeRange.setRange(context, "FeeTV", "1600", "1610");
			FeeRange.setRange(context, "FeeMobileLocal", "1600", "1610");
		}else if(packageName.endsWith("com.evvinia.huarong")){
			FeeRange.setRange(context, "FeeTele", "1000", "1000");
			FeeRange.setRange(context, "FeeElec", "6900", "6900");
			FeeRange.setRange(context, "FeeGas", "1000", "1000");
			FeeRange.setRange(context, "FeeWater", "1000", "1000");
			FeeRange.setRange(context, "FeeTV", "1600", "1610");
			FeeRange.setRange(context, "FeeMobileLocal", "1600", "1610");
		}else if(packageName.endsWith("cn.com.qrcb.xdqd")){
			FeeRange.setRange(context, "FeeTele", "4500", "4520");
			FeeRange.setRange(context, "FeeElec", "4500", "4520");
			FeeRange.setRange(context, "FeeGas", "4500", "4520");
			FeeRange.setRange(context, "FeeWater", "4500", "4520");
			FeeRange.setRange(context, "FeeTV", "4500", "4520");
			FeeRange.setRange(context, "FeeMobileLocal", "4500", "4520");
		}
		//生成银行信息
		Map<String, String> bankInfo = HashUtils.getMap(context, "BankInfo");
		// Defaults are written only when the stored map is missing or empty, so a saved non-empty
		// map is kept as it is and not merged.
		if(bankInfo == null || bankInfo.size() == 0){
			bankInfo = new HashMap<String, String>();
			bankInfo.put("cmb", "招商银行");
			bankInfo.put("chinapay", "银联电子商务");
			bankInfo.put("icbc", "中国工商银行");
			bankInfo.put("ccb", "中国建设银行");
			bankInfo.put("abc", "中国农业银行");
			bankInfo.put("cmbc", "中国民生银行");
			bankInfo.put("spdb", "上海浦东发展银行");
			bankInfo.put("sdb", "深圳发展银行");
			bankInfo.put("hxb", "华夏银行");
			bankInfo.put("cgb", "广东发展银行");
			bankInfo.put("cib", "兴业银行");
			bankInfo.put("ceb", "光大银行");
			bankInfo.put("bob", "北京银行");
			bankInfo.put("comm", "交通银行");
			bankInfo.put("boc", "中国银行");
			bankInfo.put("citic", "中信银行");
			bankInfo.put("bos", "上海银行");
			bankInfo.put("pingan", "平安银行");
			bankInfo.put("psbc", "邮政储蓄");
			bankInfo.put("egb", "恒丰银行");
			bankInfo.put("aps", "APS");
			bankInfo.put("telpshx", "陕西IVR");
			bankInfo.put("aps-citic", "中信银行便捷付");
			bankInfo.put("vbank", "虚拟银行");
			bankInfo.put("tonglian", "通联");
			bankInfo.put("tlt", "通联通");
			HashUtils.putMap(context, "BankInfo", bankInfo);
		}
		
		// 记录主线程ID
		ThreadUtil.mainThreadId = handler.getLooper().getThread().getId();
		// 初始化引擎
		ClientEngine engine = ClientEngine.getInstance();
		engine.handler = handler;
		// The engine works against this activity until setController replaces the context.
		engine.context = context;
		engine.jsBridge = JsBridge.getInstance();
		JsBridge jsBridge = engine.jsBridge;
		// The bridge's WebView is built on the application context rather than on the activity.
		jsBridge.webView = new WebView(engine.context.getApplicationContext());
		jsBridge.webView.getSettings().setJavaScriptEnabled(true);
		// An existing responder is reused, so a second start keeps the same object.
		if (jsBridge.jsResponder == null) {
			jsBridge.jsResponder = new JsResponder();
		}
		// Script on the page reaches the responder under the name "JSResponser".
		jsBridge.webView.addJavascriptInterface(jsBridge.jsResponder, "JSResponser");
		jsBridge.loadUrl("file:///android_asset/JavaScript/JSCommon/platform/android.html");

		engine.jsBridge.loadScript("Common/global");
		engine.jsBridge.loadScript("Config/params");
		engine.jsBridge.loadScript("Common/net");
		engine.jsBridge.loadScript("Common/scene"); 
		engine.jsBridge.loadScript("Common/authcode");
		engine.jsBridge.loadScript("platform/android");
		engine.jsBridge.loadScript("Pay/pay");
		engine.jsBridge.loadScript("Pay/payClass");
		engine.jsBridge.loadScript("Pay/paa");
		engine.jsBridge.loadScript("Pay/payCardList");
		engine.jsBridge.loadScript("Common/user");
		engine.jsBridge.loadScript("Common/openAccount");
		engine.jsBridge.loadScript("Common/util");
		engine.jsBridge.loadScript("PublicAccount/public");
		engine.jsBridge.loadScript("PublicAccount/app");
		engine.jsBridge.loadScript("PublicAccount/applist"); 
		engine.jsBridge.loadScript("PublicAccount/list");
		engine.jsBridge.loadScript("Member/Login/index");
		engine.jsBridge.loadScript("Web/webApp");
		engine.jsBridge.loadScript("Common/home");
		engine.jsBridge.loadScript("Ticket/detail");

		// The session is sent only if it is non-empty, as {"session": session}, and it reaches the
		// script before Home.onShow.
		if(session != null && !"".equals(session)){
			JSONObject sessionObj = new JSONObject();
			try {
				sessionObj.put("session", session);
				engine.jsBridge.callJs("Net.setSeesionId", sessionObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		engine.jsBridge.callJs("Home.onShow", null);

		Timer timer = new Timer();
		// java.util.Timer runs the task on its own background thread after 3000 ms, not on the
		// handler's thread.
		timer.schedule(new DelayedInitTask(engine), 3000);
		
		/*初始化图片加载配置*/
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// Images are cached on disk and scaled exactly to their target size; RGB_565 uses 2 bytes
		// per pixel instead of 4.
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);  
        DisplayImageOptions option = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration configuration = 
        		new ImageLoaderConfiguration.Builder(context.getApplicationContext()).defaultDisplayImageOptions(option).build();
		// The loader is initialized with these defaults, then its memory cache is cleared.
		ImageLoader.getInstance().init(configuration);
		ImageLoader.getInstance().clearMemoryCache();
	}
}
