/*
 * Home page with a slidable wallet panel and shortcut buttons. onCreate closes the page when there
 * is no form data; otherwise it starts push binding, shows the mobile number, and attaches a touch
 * listener and a posted runnable to the panel container. togglePanel slides the container by
 * offsetPx and flips expanded. applyBottomMargin sets the container's bottom margin from that
 * flag: 0 when expanded, offsetPx otherwise. The touch, animation and layout helpers are each
 * given this controller instance. The remaining handlers dispatch named events, two of them with a
 * location payload built from ClientEngine.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evvinia.EvviniaClient.BaiduNotification.PushBindingState;
import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FashionHomeController extends BaseController {

	// 根据展开状态设置动画区域的底部margin
	static void applyBottomMargin(FashionHomeController controller) {
		// Assumes the container's layout params are MarginLayoutParams, or the cast throws
		// ClassCastException. Only the bottom margin changes; the other three are copied back
		// unchanged.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) controller.containerLayout.getLayoutParams();
		if (controller.expanded) {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
		} else {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
					controller.offsetPx);
		}
		// Setting the params again is what makes the view take the changed margin.
		controller.containerLayout.setLayoutParams(layoutParams);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_fashionhome_controller);
	}

	/*
	 * 轻应用页面
	 * @param sender
	 */
   public void gotoWebView(View sender) {
       // The payload carries the engine's current location and marks it as "bd09ll" coordinates.
       ClientEngine curEngine = ClientEngine.getInstance();
       double latitude=curEngine.latitude;
       double longitude=curEngine.longitude;

       JSONObject jsonObj =new JSONObject();
       // A JSONException from put is only printed, so the event is still dispatched with whatever
       // keys were added before the failure.
       try {
            jsonObj.put("appId",HomeController.getAppId(sender,this));
            jsonObj.put("platform","01");
            jsonObj.put("mobile",true);
            jsonObj.put("lat",latitude);
            jsonObj.put("lon",longitude);
            jsonObj.put("coortype","bd09ll");
        } catch (JSONException e) {
            e.printStackTrace();
        }
       dispatchEvent("App.onOpen",jsonObj);
   }

   /**
    * Builds the same payload as gotoWebView but dispatches it under the Home.showMyHide event.
    */
   public void gotoWebViewWithCheckState(View sender) {
       ClientEngine curEngine = ClientEngine.getInstance();
       double latitude=curEngine.latitude;
       double longitude=curEngine.longitude;

       JSONObject jsonObj =new JSONObject();
       try {
            jsonObj.put("appId",HomeController.getAppId(sender,this));
            jsonObj.put("platform","01");
            jsonObj.put("mobile",true);
            jsonObj.put("lat",latitude);
            jsonObj.put("lon",longitude);
            jsonObj.put("coortype","bd09ll");
        } catch (JSONException e) {
            e.printStackTrace();
        }
       dispatchEvent("Home.showMyHide",jsonObj);
   }


	final void togglePanel() {
		// Taps are ignored while an earlier slide is still running, so expanded cannot be flipped
		// twice during one animation.
		if (containerLayout.getAnimation() != null && containerLayout.getAnimation().hasEnded() == false)
			return;
		TranslateAnimation translate;
		// When expanded, the view slides from 0 to -offsetPx and the flag becomes false. Otherwise
		// it slides down; with offsetPx 200, a collapsed panel moves from 0 to +200 px.
		if (expanded)
			translate = new TranslateAnimation(0, 0, 0, -this.offsetPx);
		else
			translate = new TranslateAnimation(0, 0, 0, this.offsetPx);
		// setFillAfter keeps the moved image on screen once the 350 ms run ends. The animation
		// itself does not change the view's layout position.
		translate.setFillAfter(true);
		translate.setDuration(350);
		translate.setAnimationListener(new FashionAnimationListener(this));
		containerLayout.startAnimation(translate);
		// The flag flips as the animation starts, not when it ends, so code reading it during the
		// slide sees the target state.
		expanded = !expanded;
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_FashionHome);
	}
	
	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_FashionHome);
	}
	
	@Override
	protected final String getLoadFunc() {
		return null;
	}
	
	public void onBankCard(View sender)
	{
		this.dispatchEvent("Home.showBankCardList", null);
	}

	public void onECard(View sender)
	{
		this.dispatchEvent("Home.showCardList", null);
	}

	public void onFee(View sender)
	{
		this.dispatchEvent("Home.showFeeGroup", null);
	}
	
	public void onMyTicket(View sender) {
		this.dispatchEvent("Home.showTicketList", null);
	}

	public void onMyYouHuiQuan(View sender) {
		this.dispatchEvent("Home.showMyYouHuiQuanList", null);
	}

	public void onUserInfoSetup(View sender) {
		this.dispatchEvent("Home.showSafeSet", null);
	}
	
	public void onSetupHome(View sender) {
		this.dispatchEvent("Home.showSetup", null);
	}

	public void onShowStandardView(View sender) {
		this.dispatchEvent("Home.showHome", null);
	}

	public void onRecordGroup(View sender) {
		this.dispatchEvent("Home.showRecordGroup", null);
	}

	public void onShowWalletPage(View sender) {
		this.togglePanel();
	}
	
	/**
	 * Neither touchStartY nor offsetPx is assigned in this class. Both are package-private, as are
	 * expanded and containerLayout, and are open to the helper objects handed this controller.
	 */
	double touchStartY;
	boolean expanded = false;
	int offsetPx;
	//动画区域
	ViewGroup containerLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

                
                
		if (this.formData == null) {
			this.finish();
			return;
		}
		// Push binding starts only after the form-data check passes, so a page that closes at once
		// never starts it.
		PushBindingState.getInstance().startPushWork(this);
		expanded = false;
		mobileText = (TextView)this.findViewById(R.id.home_lb_mobile);
		containerLayout = (ViewGroup) this.findViewById(R.id.home_container_wallet_layout);
		// Posting defers the runnable until after the container has been laid out, when its size
		// and params are set.
		containerLayout.post(new BottomMarginSaver(this));
		containerLayout.setOnTouchListener(new FashionTouchListener(this));
		JSONObject data = this.formData.optJSONObject("data");
		// A missing data object or mobile key leaves the label empty.
		mobileText.setText(data == null ? "" : data.optString("mobile"));
	}
	private TextView mobileText;
}
