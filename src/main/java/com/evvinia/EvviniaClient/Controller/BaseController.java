/*
 * Lifecycle base for the app's activities. onCreate either relaunches the app, when the engine has
 * no context, or registers the activity on ClientEngine's controller stack under its page key,
 * parses formData and runs the load script; in both cases it then builds the window and title bar.
 * Subclasses supply the layout, title, page key and load function. findViewByName and
 * setViewProperty let applyViewConfig drive views by name from a JSON array. The result of a
 * launched activity either unwinds the stack, becomes a Pay.onExPayEnd event for request 1356, or
 * re-runs notifyWillShow; the restarting flag gates the engine and focus work in later hooks.
 */
package com.evvinia.EvviniaClient.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.BaiduNotification.PushBindingState;
import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Common.JsBridge;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.EvviniaClient.Widget.ScrollHelper;
import com.evvinia.edu.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for every screen: registers itself with ClientEngine, reads form data from the launching
 * intent, builds the title bar and forwards results back through JsBridge.
 */
public abstract class BaseController
  extends Activity
{
  /**
   * Parsed from the intent's formData extra in onCreate; stays null when the extra is absent, is
   * not valid JSON, or the activity is restarting, so subclasses check it before reading title and
   * data.
   */
  protected JSONObject formData;
  /**
   * Created on the main thread in onCreate and also handed to ClientEngine, so the engine holds
   * the handler of the most recently created controller.
   */
  public Handler handler;
  /**
   * Cleared by notifyWillShow and set again only when the window gains focus outside a restart.
   */
  boolean focused;
  protected Button backButton;
  protected Button rightButton;
  protected TextView titleView;
  protected boolean customTitleBar;
  /**
   * True between onResume and onPause.
   */
  boolean resumed;
  /**
   * Result code that onActivityResult passes up the activity stack.
   */
  public final int resultExit = 50;
  private final int exitCode = 50;
  protected final String logTag = "EvviniaController";
  /**
   * Set when onCreate relaunches the app because the engine has no context; while true, onResume,
   * onDestroy, notifyWillShow and onWindowFocusChanged skip their engine and focus work.
   */
  protected boolean restarting;
  /**
   * Wraps the first ScrollView child of the content view, found lazily by setupPassGuard.
   */
  protected ScrollHelper scrollHelper;
  /**
   * Screen width in dp divided by 320; for example 720px at density 2.0 gives 720 / 2.0 / 320 =
   * 1.125.
   */
  protected float scale;
  
  public BaseController()
  {
    // onCreate picks FEATURE_CUSTOM_TITLE or FEATURE_NO_TITLE from this flag, so a subclass
    // constructor can clear it.
    this.customTitleBar = true;
  }
  
  protected static void launchController(Class<?> controller)
  {
    ClientEngine.getInstance().startActivitySafely(controller, null);
  }
  
  public static boolean isPackageInstalled(Context context, String packageName)
  {
    PackageManager packageManager = context.getPackageManager();
    try
    {
      // The package info is fetched only to test existence: a NameNotFoundException means not
      // installed, and any return means installed.
      packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return false;
    }
    return true;
  }
  
  /**
   * Passes func and data unchanged to JsBridge.callJs; subclasses use it to report form submits,
   * and onActivityResult uses it for pay results.
   */
  public static void dispatchEvent(String func, JSONObject data)
  {
    JsBridge.getInstance().callJs(func, data);
  }
  
  private void hideKeyboard()
  {
    // Nothing happens when no view holds focus.
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager.isActive()) {
      if (getCurrentFocus() != null) {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }
  
  /**
   * Only the name "self" resolves here, to the window's decor view; every other name, and null,
   * gives null, so applyViewConfig skips the entry. Subclasses override this to expose their own
   * views and fall back to it.
   */
  protected View findViewByName(String name)
  {
    return (name != null) && ("self".equals(name)) ? getWindow().getDecorView() : null;
  }
  
  protected abstract void setContentLayout();
  
  public final void setupPassGuard(Context context, PassGuardEdit passGuardEdit)
  {
    // Certificate type and button settings are applied before initPassGuardKeyBoard; the
    // button-press flag is off for an ActionActivity context and on otherwise.
    passGuardEdit.setCertType(2);
    if ((context instanceof ActionActivity)) {
      passGuardEdit.setButtonPress(false);
    } else {
      passGuardEdit.setButtonPress(true);
    }
    passGuardEdit.setLongClickable(false);
    passGuardEdit.setButtonVibrator(true);
    passGuardEdit.initPassGuardKeyBoard();
    // Only the first direct ScrollView child of the content view is wrapped. If there is none, the
    // helper stays null and the next call searches again.
    if (this.scrollHelper == null)
    {
      ViewGroup layout = (ViewGroup)findViewById(android.R.id.content);
      for (int i = 0; i < layout.getChildCount(); i++)
      {
        View child = layout.getChildAt(i);
        if ((child instanceof ScrollView))
        {
          this.scrollHelper = new ScrollHelper((ScrollView)child);
          break;
        }
      }
    }
    // Each call attaches new show and hide actions bound to this controller, which also holds the
    // scrollHelper found above.
    passGuardEdit.setKeyBoardShowAction(new KeyboardShowAction(this));
    passGuardEdit.setKeyBoardHideAction(new KeyboardHideAction(this));
  }
  
  /**
   * Applies one named property to a view and ignores a null view or key and any unknown key.
   * Values for "text", "placeholder" and "code" must be Strings, and the value for "saveLoginPwd"
   * a JSONObject, or the cast throws ClassCastException.
   */
  protected void setViewProperty(View view, String key, Object value)
  {
    if ((view == null) || (key == null)) {
      return;
    }
    if (key.equals("text"))
    {
      if ((view instanceof TextView)) {
        ((TextView)view).setText((String)value);
      } else if ((view instanceof EditText)) {
        ((EditText)view).setText((String)value);
      }
    }
    else if (key.equals("placeholder"))
    {
      if ((view instanceof EditText)) {
        ((EditText)view).setHint((String)value);
      }
    }
    else if (key.equals("hidden"))
    {
      // The value must be a Boolean: true gives GONE, false gives VISIBLE.
      if ((Boolean)value) {
        view.setVisibility(View.GONE);
      } else {
        view.setVisibility(View.VISIBLE);
      }
    }
    else if (key.equals("startTimer"))
    {
      if ((view instanceof MobileVerifyView)) {
        ((MobileVerifyView)view).startTimer();
      }
    }
    else if (key.equals("code"))
    {
      if ((view instanceof MobileVerifyView))
      {
        ((MobileVerifyView)view).getEt_code().setText((String)value);
        // An empty code clears the field and then also resets the verify view.
        if (value.equals("")) {
          ((MobileVerifyView)view).resetCode();
        }
      }
    }
    else if ("saveLoginPwd".equals(key))
    {
      // This key ignores the view and hands the JSON to the engine, but it is still reached only
      // with a non-null view.
      JSONObject json = (JSONObject)value;
      ClientEngine.getInstance().saveLoginPwd(json);
    }
  }
  
  public void applyViewConfig(JSONArray config)
  {
    // Each entry is an object with name, key and value; entries whose name resolves to no view are
    // skipped. For example {"name":"self","key":"hidden","value":true} hides the whole decor view.
    for (int i = 0; i < config.length(); i++)
    {
      JSONObject jsonObject = config.optJSONObject(i);
      String viewName = jsonObject.optString("name");
      View view = findViewByName(viewName);
      if (view != null)
      {
        setViewProperty(view, jsonObject.optString("key"), jsonObject.opt("value"));
      }
    }
  }
  
  protected abstract String getTitleText();
  
  protected abstract String getPageKey();
  
  protected abstract String getLoadFunc();
  
  protected void onReady() {}
  
  protected void initController() {}
  
  protected void onCardListLoaded() {}
  
  public void executeLoadFunc()
  {
    // A null load function means the screen runs no script on creation.
    if (getLoadFunc() != null) {
      JsBridge.getInstance().loadScript(getLoadFunc());
    }
  }
  
  /**
   * Expects the title bar views to exist, which onCreate ensures by installing R.layout.title_bar
   * as the custom title first. A null title leaves the bar text as it is, so a subclass can set it
   * later.
   */
  protected void initTitleBar()
  {
    this.backButton = ((Button)findViewById(R.id.titlebar_btn_back));
    this.rightButton = ((Button)findViewById(R.id.titlebar_btn_right));
    this.titleView = ((TextView)findViewById(R.id.titlebar_title));
    String title = getTitleText();
    if (title != null) {
      this.titleView.setText(title);
    }
    this.backButton.setOnClickListener(new BackClickListener(this));
  }
    
  public final void notifyWillShow()
  {
    // Skipped during a restart. Otherwise each call starts a new named thread for
    // WillShowRunnable, off the main thread.
    if (!this.restarting)
    {
      this.focused = false;
      Thread thread = new Thread(new WillShowRunnable(this));
      thread.setName("ThreadForWillShow");
      thread.start();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // resultExit makes each activity pass it on to its caller and finish, so the whole stack
    // unwinds.
    if (resultCode == resultExit)
    {
      setResult(resultExit);
      finish();
    }
    else if (1356 == requestCode)
    {
      // For request 1356 the "result" extra is parsed as JSON, and its evvinia_pay_res value picks
      // the outcome: success dispatches Pay.onExPayEnd with payResult "0", fail dispatches it with
      // "1", and the card-list value calls onCardListLoaded. Any other value, or a null intent,
      // does nothing.
      if (data != null)
      {
        String payRes = null;
        JSONObject jsonObject = new JSONObject();
        try
        {
          JSONObject json = new JSONObject(data
            .getExtras().getString("result"));
          payRes = json.getString("evvinia_pay_res");
          String payAmount = json.getString("payAmount");
          String payTime = json.getString("payTime");
          String payOrderId = json.getString("payOrderId");
          jsonObject.put("payOrderId", payOrderId);
          jsonObject.put("payTime", payTime);
          jsonObject.put("payAmount", payAmount);
        }
        catch (JSONException e)
        {
          // A parse failure is printed and skipped. payRes keeps any value read before the
          // failure, so a result missing payAmount still dispatches, but with none of the order
          // fields put.
          e.printStackTrace();
        }
        if ((payRes != null) && (payRes.equals("evvinia_pay_success")))
        {
          try
          {
            jsonObject.put("payResult", "0");
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          dispatchEvent("Pay.onExPayEnd", jsonObject);
        }
        else if ((payRes != null) && (payRes.equals("evvinia_pay_fail")))
        {
          try
          {
            jsonObject.put("payResult", "1");
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          dispatchEvent("Pay.onExPayEnd", jsonObject);
        }
        else if ("evvinia_cardList_success".equals(payRes))
        {
          onCardListLoaded();
        }
      }
    }
    else {
      // A result for any other request re-announces this screen as about to show.
      notifyWillShow();
    }
    // super runs last in every branch, even after finish().
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onBackPressed()
  {
    // Hides the soft keyboard before the default back handling finishes the activity.
    hideKeyboard();
    super.onBackPressed();
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Started before the engine check, so it also runs when this activity is about to relaunch the
    // app.
    PushBindingState.getInstance().startPushWork(this);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    this.scale = (displayMetrics.widthPixels / displayMetrics.density / 320.0F);
    this.handler = new Handler();
    ClientEngine engine = ClientEngine.getInstance();

    // The engine lost its context (e.g. the process was recreated): relaunch the app from its entry point.
    if (engine.context == null) {
      this.restarting = true;

      Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
      // CLEAR_TOP relaunches the app's launch activity. Registration below is skipped, but
      // onCreate continues after finish() and still builds the layout.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();

    } else {
      engine.handler = this.handler;
      engine.setController(this);
      String pageKey = getPageKey();
      // Each controller is pushed as a one-entry map keyed by its page key; onDestroy removes it
      // by the same key.
      Map<String, BaseController> map = new HashMap<String, BaseController>();
      map.put(pageKey, this);
      engine.controllerStack.add(map);
      Intent intent = getIntent();
      if (intent != null)
      {
        // Form data arrives as a JSON string extra; on a parse error it is printed and formData
        // stays null.
        String formDataJSONString = intent.getStringExtra(getString(R.string.intent_extra_name_formData));
        if (formDataJSONString != null) {
          try
          {
            this.formData = new JSONObject(formDataJSONString);
          }
          catch (JSONException exception)
          {
            exception.printStackTrace();
          }
        }
      }
      // Runs after formData is parsed and before the layout is set.
      executeLoadFunc();
    }
    if (!this.customTitleBar) {
      // requestWindowFeature must come before setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    } else {
      requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }
    // The subclass layout goes between the two window-feature calls, because setFeatureInt for the
    // custom title must follow setContentView.
    setContentLayout();
    if (this.customTitleBar) {
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
    }
    // The keyboard starts hidden, and the window resizes around it when it is shown.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
      | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    initTitleBar();
    notifyWillShow();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Adds a quit item with id 1; onOptionsItemSelected does not handle it and defers to super.
    menu.add(0, 1, 1, R.string.opitonsMenu_quitApp_text).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  protected void onDestroy()
  {
    // A restarting instance never registered, so there is nothing to remove.
    if (!this.restarting) {
      ClientEngine.getInstance().removeController(getPageKey());
    }
    super.onDestroy();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    return super.onOptionsItemSelected(menuItem);
  }
  
  @Override
  protected void onPause()
  {
    hideKeyboard();
    this.resumed = false;
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    // Marks this controller as the engine's current one again whenever it returns to the front,
    // for example after a child activity finishes.
    if (!this.restarting) {
      ClientEngine.getInstance().setController(this);
    }
    super.onResume();
    this.resumed = true;
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // Only gaining focus sets the flag; losing focus leaves it true until the next notifyWillShow.
    if ((!this.restarting) && (hasFocus)) {
      this.focused = true;
    }
    super.onWindowFocusChanged(hasFocus);
  }
}
