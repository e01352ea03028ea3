/*
 * Activity that hosts the web client: one WebView with its progress bar, bottom toolbar and
 * refresh prompt. onCreate registers WebBridge for page calls, attaches the view clients, records
 * itself as the client engine's indexController so the bridge can reply through callJsCallback,
 * and loads the first page. Pages reach native code through the bridge and through
 * setViewProperty. Native results go back by evaluating JavaScript in the WebView. The helper
 * clients and delayed tasks in this package read and change this activity's fields directly.
 */
package com.evvinia.EvviniaClient.Controller.Web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Common.LoadUrlStore;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Controller.Setup.SetupHomeController;
import com.evvinia.EvviniaClient.StringResolver;
import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.payment.BankCardListLauncher;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeIndexController extends BaseController {

    /**
     * Public, with the other views package-visible, so PageViewClient, ProgressChromeClient and
     * the delayed tasks can use them directly.
     */
    public WebView webView;
    ProgressBar progressBar;
    /**
     * Exit target taken from the launch intent's data object; ExitTask dispatches it after exit.
     */
    String exitUrl;
    
    LinearLayout toolbar;
    RelativeLayout refreshLayout;
    
    /**
     * Per-load latch that ProgressChromeClient sets and clears, so the script is evaluated only
     * once between progress resets.
     */
    boolean jsInjected;
    /**
     * Bridge script read from assets in onCreate and already passed through escapeJs, ready to sit
     * inside single quotes.
     */
    String injectScript;
    
    /**
     * Subfolder of the app files directory used for the WebView database and app cache.
     */
    private final String cacheDirName = "WebCache";
    
    /**
     * Maps a WebViewClient error code to toast text. Connection failures, timeouts and unknown
     * codes use string resources looked up by name; for example, ERROR_TIMEOUT resolves
     * "netconnect_result_RESPONSECODE_EXCEPTION_TIMEOUT", while ERROR_BAD_URL returns fixed
     * English text.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        String message;
        switch(errorCode)
        {
               case android.webkit.WebViewClient.ERROR_AUTHENTICATION         :  // User authentication failed on server
                   message = "User authentication failed on server"; 
                                break;                                
               case android.webkit.WebViewClient.ERROR_BAD_URL                :  // Malformed URL
                   message = "Malformed URL";
                   break;
               case android.webkit.WebViewClient.ERROR_CONNECT                :  // Failed to connect to the server
               	   message = StringResolver.resolveStringResource(context, "netconnect_result_no_connection");
               	   break;
               case android.webkit.WebViewClient.ERROR_FAILED_SSL_HANDSHAKE   :  // Failed to perform SSL handshake
            	   message = "Failed to perform SSL handshake";
            	   break;
               case android.webkit.WebViewClient.ERROR_FILE                   :  // Generic file error
            	   message = "Generic file error";
            	   break;
               case android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND         :  // File not found
            	   message = "File not found";
            	   break;
               case android.webkit.WebViewClient.ERROR_HOST_LOOKUP            :  // Server or proxy hostname lookup failed
            	   message = "Server or proxy hostname lookup failed";
            	   break;
               case android.webkit.WebViewClient.ERROR_IO                     :  // Failed to read or write to the server
            	   message = "Failed to read or write to the server";
            	   break;
               case android.webkit.WebViewClient.ERROR_PROXY_AUTHENTICATION   :  // User authentication failed on proxy
            	   message = "User authentication failed on proxy";
            	   break;
               case android.webkit.WebViewClient.ERROR_REDIRECT_LOOP          :  // Too many redirects
            	   message = "Too many redirects";
            	   break;
               case android.webkit.WebViewClient.ERROR_TIMEOUT                :  // Connection timed out
            	   message = StringResolver.resolveStringResource(context, "netconnect_result_RESPONSECODE_EXCEPTION_TIMEOUT");
            	   break;
               case android.webkit.WebViewClient.ERROR_TOO_MANY_REQUESTS      :  // Too many requests during this load
            	   message = "Too many requests during this load";
            	   break;
               case android.webkit.WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:  // Unsupported authentication scheme (not basic or digest)
            	   message = "Unsupported authentication scheme (not basic or digest)";
            	   break;
               case android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME:       // Unsupported URI scheme
            	   message = "Unsupported URI scheme";
            	   break;
            default:
            	message = StringResolver.resolveStringResource(context, "netconnect_result_default");   
            	break;

        }
        return message;
    }
    
    // Forwards the exit event to the inherited static dispatcher
    static void dispatchExitEvent(String event)
    {
        dispatchEvent(event, null);
    }

    /**
     * Runs the bridge script by loading a javascript: URL that evals it. The script must already
     * be escaped, which onCreate does once, or a quote inside it would end the string literal.
     */
    public final void injectScript(WebView view)
    {    
        view.loadUrl(String.format("javascript:%s('%s');", "eval", injectScript));
    }
    

    /**
     * Sends a reply into the page as a string argument of APMP.webCore.callBack. The JSON text is
     * escaped first so its quotes and line breaks survive inside the single-quoted literal.
     */
    public final void callJsCallback(JSONObject result)
    {
        String jscode = String.format("javascript:%s('%s');", "APMP.webCore.callBack", escapeJs(result.toString()));
        this.webView.loadUrl(jscode);
    }

    @Override
    protected final String getTitleText() {
        return null;
    }

    @Override
    protected final void initTitleBar() {

    }
    
    @Override
    protected final void initController() {
    	super.initController();
    }
    
    @Override
    protected final void setContentLayout() {
    	setContentView(R.layout.activity_distribute_index_controller);
    }
    
    
    public final void loadUrl(String url)
    {
    	webView.loadUrl(url);
    }
	
	/**
	 * Handles properties set from the shared controller logic. load is posted to LoadUrlTask 50 ms
	 * later; callback passes a JSONObject value to the page; login opens the registration page;
	 * exBankCardList starts the bank card list with the value's text and "00". Only login is
	 * matched after trimming. Every non-null name, handled or not, then goes on to the base class.
	 */
	@Override
	protected final void setViewProperty(View view, String propertyName, Object value) {
		
		if (propertyName != null) {
			
			if ("load".equals(propertyName)) {
				String url = (String)value;
				
				handler.postDelayed(new LoadUrlTask(this, url), 50L);
			}
			else
			{
				if("callback".equals(propertyName))
				{
					callJsCallback((JSONObject)value);
				}
				else
				{
					if("login".equals(propertyName.trim()))
					{
						loadAppUrl("https://apmp.portal.example/apmp/edu/register.html");
					}
					else if("exBankCardList".equals(propertyName))
					{
						System.out.println("---------------->exBankCardList"+value.toString());
						BankCardListLauncher.startBankCardList(this, value.toString(), "00");
						System.out.println("---------------->exBankCardList"+value.toString());
					}
				}
					
				
			}
			super.setViewProperty(view, propertyName, value);
		}
	}

	/**
	 * Backslashes are doubled first so the backslashes added by later replacements are not doubled
	 * again; null comes back as null. Example: it's becomes it\'s.
	 */
	private final static String escapeJs(String text)
    {
		if (text != null)
        {
            return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f");
        }

        return text;
    }
	
	/**
	 * Resolves the view names the shared controller logic uses: webView gives the WebView,
	 * gestureLock gives the window's decor view, and any other name or null gives null.
	 */
	@Override
	protected final View findViewByName(String viewName) {
		View view = null;
		if(viewName!= null)
		{
			if("webView".equals(viewName))
			{
				view = webView;
			}
			else if("gestureLock".equals(viewName))
			{
				view = getWindow().getDecorView();
			}
		}
		
		return view;
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

    /**
     * resultCode 10 finishes the activity, but the rest of the method still runs. A result of 200
     * for request 0 with a loadurl extra opens that URL in the WebView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {

		if (resultCode == 10)
		{
			finish();
		}
		if(requestCode == 0 && resultCode == 200)
		{
			Bundle bundle = intent.getExtras();
			String loadUrl = (String) bundle.get("loadurl");
			if(loadUrl != null)
			{
				webView.loadUrl(loadUrl);
			}
		}
		
    	super.onActivityResult(requestCode, resultCode, intent);

    }
    
    
    /**
     * The empty body swallows the back key, so Back neither navigates the WebView nor closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
    }
	
    @Override
    public void onCreate(Bundle bundle) {
    	customTitleBar = false;
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		webView = (WebView)findViewById(R.id.distribute_webview);
    	progressBar = (ProgressBar)findViewById(R.id.distribute_progress_bar);
    	toolbar = (LinearLayout)findViewById(R.id.distribute_toolbar);
        refreshLayout = (RelativeLayout)findViewById(R.id.web_layout_refresh);
        
		if(webView!=null){
			WebBridge bridge = new WebBridge();
			
			// Pages reach WebBridge.flushMessage through the name WebResponser.
			webView.addJavascriptInterface(bridge, "WebResponser");
			
			WebSettings webSettings = this.webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			String cacheDirPath = getFilesDir().getAbsolutePath()+"/"+cacheDirName;
			webSettings.setDatabasePath(cacheDirPath);
			webSettings.setAppCachePath(cacheDirPath);
			webSettings.setAppCacheEnabled(true);
			webView.setWebViewClient( new PageViewClient(this));
			webView.setWebChromeClient(new ProgressChromeClient(this));
			webView.setDownloadListener(new WebDownloadListener(this));
			
			// Registered before any page loads so replies from WebBridge can find this activity.
			ClientEngine.getInstance().indexController = this;
			
			injectScript = AssetReader.read(this, "JavaScript/JSCommon/Web/webInterface.js");
			injectScript = escapeJs(injectScript);
				
				
				// Choice of first page: a URL left in LoadUrlStore wins and is cleared so it is
				// used once; otherwise inherited formData is handled as a new intent; otherwise
				// the main menu opens.
				if(LoadUrlStore.getUrl()!=null)
				{
					webView.loadUrl(LoadUrlStore.getUrl());
					LoadUrlStore.setLoadUrl(null);
				}
				else if(formData != null)
				{
					onNewIntent(getIntent());
				}
				else
				{
					webView.loadUrl("https://apmp.portal.example/apmp/edu/mainmenu.html?needRequestUser=true");
				}

		}
    }
    
    
    @Override

    protected void onNewIntent(Intent intent) {
        // Reads the formData extra as JSON and uses its data object: url is loaded with the
        // app-version parameter, exit is kept for exit, and tabHidden "yes" hides the toolbar.
        // optString gives an empty string for absent keys, so a missing exit leaves exitUrl empty
        // and no exit event fires.
        if (intent != null) {
        	String data = intent.getStringExtra(getString(R.string.intent_extra_name_formData));
               try {
            	   JSONObject jsonObject = new JSONObject(data);
            	   JSONObject indexData = jsonObject.optJSONObject("data");
            	   if(indexData!=null)
            	   {
            		   exitUrl = indexData.optString("exit");
            		   String url = indexData.optString("url");
            		   if(url!= null && !"".equals(url))
            		   {
            			   loadAppUrl(url);
            		   }
            		   String tabHidden = indexData.optString("tabHidden");
            		   if(tabHidden.equals("yes")){
            			   toolbar.setVisibility(View.GONE);  
            		   }
            	   }
            	
               } catch (JSONException e) {
            	   e.printStackTrace();
               }
        	
            super.onNewIntent(intent);
        }
    }
    
    
    /**
     * Adds the app-version query parameter with the right separator: page.html becomes
     * page.html?appversion=1.1 and page.html?a=1 becomes page.html?a=1&appversion=1.1.
     */
    final void loadAppUrl(String url)
    {
        if(url.contains("?"))
        {
        	url += "&appversion=1.1";
        }
        else
        	url += "?appversion=1.1";
       
        loadPage(url);
    }
    
    /**
     * Reloads after an error and hides the refresh prompt that onReceivedError showed.
     */
    public void onRefresh(View v)
    {
    	webView.reload();
    	refreshLayout.setVisibility(View.GONE);
    }
    
    /**
     * Stops loading and finishes; then, if an exit URL was supplied, dispatches it 300 ms later
     * through ExitTask.
     */
    public void exit(View v)
    {
    	webView.stopLoading();
    	finish();
    	if(exitUrl != null && !exitUrl.equals(""))
    	{
    	  handler.postDelayed(new ExitTask(this), 300L);
    	}
    	
    }
    
    /**
     * History is cleared on the handler 500 ms after the main-menu load is issued.
     */
    public void goHome(View v)
    {
    	webView.loadUrl("https://apmp.portal.example/apmp/edu/mainmenu.html");
    	handler.postDelayed(new ClearHistoryTask(this), 500L);
    }
    
    /**
     * Opens the settings screen with request code 99999; onActivityResult acts on that result only
     * when resultCode is 10.
     */
    public void setting(View v)
    {
    	Intent intent = new Intent(this,SetupHomeController.class);
    	startActivityForResult(intent, 99999);
    }
    
    private boolean personalInfoOpened = false;
    
    public void personalinfo(View v)
    {
    	personalInfoOpened = true;
    	loadPage("https://apmp.portal.example/apmp/edu/personalinfo.html");
    }
    
    
    private boolean transactionOpened = false;

    public void transaction(View v)
    {
    	transactionOpened = true;
    	loadPage("https://apmp.portal.example/apmp/edu/transaction.html");
    }
    
    /**
     * Returns to the main menu once the card list reports it has loaded.
     */
    @Override
	protected final void onCardListLoaded() {
    	webView.loadUrl("https://apmp.portal.example/apmp/edu/mainmenu.html");
	}
    
    // 隐藏刷新提示，显示进度条并加载页面
	private void loadPage(String url) {
		refreshLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_PublicWebView);
	}

	@Override
	protected final String getLoadFunc() {
		return null;
	}
    
}
