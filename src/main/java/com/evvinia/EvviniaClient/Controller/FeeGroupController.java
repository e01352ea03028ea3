/*
 * Fee group menu page with no page key or load function. Its two buttons each start another
 * controller by class: one for mobile fees and one for TV bills.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.View;

import com.evvinia.EvviniaClient.Controller.Ufee.TVbillController;
import com.evvinia.edu.R;

public class FeeGroupController extends BaseController {
    @Override
    protected final void 
    setContentLayout() {
        setContentView(R.layout.activity_fee_group_controller);
        
    }

    @Override
    protected final String 
    getTitleText() {
        return getString(R.string.home_logo_fee_text);
    }

    @Override
    protected final String 
    getPageKey() {
        return null;
    }

    @Override
    protected final String 
    getLoadFunc() {
        return null;
    }


    public void 
    onMobile(View sender)
    {
        // Only the target class is passed, so the started page receives no data from here.
        this.launchController(MobileIndexController.class);
    }
    
    /**
     * 电视缴费
     * @param sender
     */
    public void 
    onTV(View sender)
    {
    	this.launchController(TVbillController.class);
    }
    
}
