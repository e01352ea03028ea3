/*
 * Grouping screen for transaction records. Each entry view calls gotoRecord, which builds the app
 * id, a mobile flag and a platform code from the view's tag, then dispatches Home.showMyHide.
 */
package com.evvinia.EvviniaClient.Controller.Member.TransactionRecord;

import android.view.View;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.edu.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录分组页面
 */
public class RecordGroupController extends BaseController {

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_record_group_controller);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_RecordGroup);
    }

    @Override
    protected final String getPageKey() {
        return null;
    }

    @Override
    protected final String getLoadFunc() {
        return null;
    }

    public void gotoRecord(View view) {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", HomeController.getAppId(view, this));
            data.put("mobile", true);
            String tag = (String) view.getTag();
            // Tags ending in the jiaofei_dingdan_tag_end string get platform 00 and all other tags
            // get 01. For example, a tag equal to that string alone ends with it and yields 00.
            if (tag.endsWith(getString(R.string.jiaofei_dingdan_tag_end))) {
                data.put("platform", "00");
            } else {
                data.put("platform", "01");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("Home.showMyHide", data);
    }
}
