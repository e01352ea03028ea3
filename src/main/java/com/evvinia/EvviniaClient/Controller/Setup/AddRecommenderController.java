/*
 * Lets the user type a recommender's name and confirm it before it is submitted. onCreate attaches
 * RecommenderNameWatcher, which enables or greys out the submit button as the text changes.
 * onSubmit then checks the name. An empty name gets a notice dialog whose button only closes it.
 * Otherwise a confirm dialog shows the name: its submit button goes to SubmitRecommenderListener
 * and its edit button goes to CancelDialogListener.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.edu.R;

public class AddRecommenderController extends BaseController {
	
	EditText nameInput;
	Button submitButton;
	/**
	 * The watcher is created when the field is initialised, but it uses submitButton, which is
	 * assigned in onCreate before the watcher is attached.
	 */
	TextWatcher textWatcher = new RecommenderNameWatcher(this);

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.activity_add_recommender_controller);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_Recommender);
	}

	@Override
	protected final String getPageKey() {
		return null;
	}
	
	@Override
	protected final String getLoadFunc() {
		return this.getString(R.string.controllerJSName_Recommender);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		nameInput = (EditText) findViewById(R.id.recName);		
		submitButton = (Button) findViewById(R.id.submitBtn);
		nameInput.addTextChangedListener(textWatcher);
	}
	
	public void onSubmit(View v){
		AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(this);
		AlertDialog.Builder emptyDialogBuilder = new AlertDialog.Builder(this);
		// The name is compared exactly as typed, with no trimming, so only a field with no
		// characters at all counts as empty.
		String recName = nameInput.getText().toString();

		if (recName.equals(""))		{			
			emptyDialogBuilder.setMessage("请输入推荐人");
			emptyDialogBuilder.setPositiveButton("确认", new EmptyInputDialogListener(this));
			emptyDialogBuilder.show();
		}
		else {
			confirmDialogBuilder.setTitle("确认推荐人信息:");
			confirmDialogBuilder.setMessage(recName);
			confirmDialogBuilder.setPositiveButton("确认提交",
					new SubmitRecommenderListener(this, recName));
			confirmDialogBuilder.setNegativeButton("返回修改",
					new CancelDialogListener(this));
			confirmDialogBuilder.show();
		}
	}
}
