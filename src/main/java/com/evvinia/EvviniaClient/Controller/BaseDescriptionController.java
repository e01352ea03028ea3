/*
 * Shows a title and a block of text from the page's form data. The text comes from data.content
 * or, when that is empty, from an asset file named by data.file.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.widget.TextView;

import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.edu.R;

import org.json.JSONObject;

/**
 * 介绍文字页面
 */
public class BaseDescriptionController extends BaseController {

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_description_controller);
	}

	@Override
	protected final String getTitleText() {
		return null;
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
		// Without form data there is nothing to show, so the page closes before any view is
		// touched.
		if (this.formData == null) {
			this.finish();
			return;
		}            

        titleView.setText(this.formData.optString("title"));
		JSONObject jsonObject = this.formData.optJSONObject("data");
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		String content = jsonObject.optString("content");
		TextView lb_content = (TextView)this.findViewById(R.id.description_lb_desc);
		// optString returns an empty string for a missing key, so this branch covers both absent
		// and empty content. For example, a file value of "intro" reads files/intro.txt.
		if ("".equals(content)) {
			String file = jsonObject.optString("file",null);
			if (null != file) {
				content = AssetReader.read(this, "files/" + file + ".txt");
			}
		} 
        lb_content.setText(content);
	}
}
