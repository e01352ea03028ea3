/*
 * Lists the merchants from the merchList array inside formData, one row per merchant showing its
 * vendor name. onCreate hands the array to MerchListAdapter and attaches a click listener that was
 * created with this controller as its argument.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponMerchListController extends BaseController {
    /**
     * Package-private, so other classes in this package can read the array.
     */
    JSONArray merchList;
    private MerchListAdapter merchAdapter;
    private ListView listView;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.activity_card_list);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_CouponList);
    }

    @Override
    protected final String getPageKey() {
        return null;
    }

    @Override
    protected final String getLoadFunc() {
        return null;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        customTitleBar = false;

        super.onCreate(savedInstanceState);

        // Without formData the screen closes before any view is set up.
        if (null == formData) {
            finish();
            return;
        }
        JSONObject data = formData.optJSONObject("data");
        // May be null when the key (or "data") is missing; the adapter then shows no rows.
        merchList = data == null ? null : data.optJSONArray("merchList");

        listView = (ListView) findViewById(R.id.card_list);

        merchAdapter = new MerchListAdapter(this, this, merchList);
        listView.setAdapter(merchAdapter);

        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Created together with the instance, before onCreate attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MerchListItemClickListener(this);
}
