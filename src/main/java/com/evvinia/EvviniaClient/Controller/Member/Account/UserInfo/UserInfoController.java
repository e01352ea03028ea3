/*
 * Read-only screen that lists the user's profile fields. onCreate takes the inherited formData and
 * pulls data.nextForm from it. FormListParser turns that array into field entries, and
 * InfoListAdapter shows them in a disabled ListView.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.UserInfo;

import android.os.Bundle;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.InfoListAdapter;
import com.evvinia.EvviniaClient.util.FormListParser;
import com.evvinia.edu.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 个人信息
 */
public class UserInfoController extends BaseController {

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_user_info_controller);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_UserInfo);
    }

    @Override
    protected final String getPageKey() {
        return null;
    }

    @Override
    protected final String getLoadFunc() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without formData there is nothing to show, so the screen closes; the return keeps the
        // rest of onCreate from dereferencing null.
        if (formData == null) {
            finish();
            return;
        }
        ListView infoListView = (ListView) findViewById(R.id.user_info_lv_info);
        infoListView.setEnabled(false);

        JSONObject data = formData.optJSONObject("data");
        // A missing data object or a missing nextForm array leaves nextForm null, and that null is
        // passed to FormListParser.parse as it is.
        JSONArray nextForm = data == null ? null : data.optJSONArray("nextForm");
        List fieldDataList = FormListParser.parse(nextForm);

        InfoListAdapter adapter = new InfoListAdapter(this, fieldDataList);
        infoListView.setAdapter(adapter);
    }
}
