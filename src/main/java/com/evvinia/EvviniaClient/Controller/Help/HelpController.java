/*
 * Screen listing help questions: onCreate attaches a HelpAdapter to the list, then dispatches the
 * bundled help text as a "HelpIndex.getQAList" event, and any view config handed to
 * applyViewConfig is passed straight to that adapter.
 */
package com.evvinia.EvviniaClient.Controller.Help;

import android.os.Bundle;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.HelpAdapter;
import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.edu.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpController extends BaseController {
	/**
	 * Assigned in onCreate; applyViewConfig dereferences it, so it must not run before onCreate.
	 */
	HelpAdapter adapter;
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.title_Help);
	}
	
	@Override
	protected final String getPageKey() {
		return getString(R.string.controllerName_Help);
	}
	
	@Override
	public final void applyViewConfig(final JSONArray viewConfig) {
		adapter.setData(viewConfig);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_help_controller);
	}
	
	@Override
	protected final String getLoadFunc() {
		return getString(R.string.controllerJSName_Help);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ListView lv = (ListView)findViewById(R.id.help_lv_contentList);
		adapter = new HelpAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new HelpItemClickListener(this));
		
		String help = AssetReader.read(this, "files/helpContent.txt");
		JSONObject vParams = new JSONObject();
		try {
			// If the put fails, the error is only printed and the event is still dispatched, with
			// no helpContent key.
			vParams.put("helpContent", help);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchEvent("HelpIndex.getQAList", vParams);
	}
}
