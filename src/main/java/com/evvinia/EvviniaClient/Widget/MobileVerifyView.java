package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvinia.EvviniaClient.Controller.Member.ReqCodeCountDownTimer;
import com.evvinia.edu.R;

/**
 * 手机验证：a mobile field, and below it a code field with the request-code button. The page sets
 * the button's click handler; the script starts the countdown ("startTimer").
 */
public class MobileVerifyView extends LinearLayout {
	private final EditText et_mobile;
	private final EditText et_code;
	private final Button btn_reqCode;
	private ReqCodeCountDownTimer timer;

	public MobileVerifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		et_mobile = new EditText(context);
		et_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
		et_mobile.setHint(R.string.mobile_verify_view_et_mobile_hint);
		addView(et_mobile, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout codeRow = new LinearLayout(context);
		et_code = new EditText(context);
		et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_code.setHint(R.string.mobile_verify_view_et_code_hint);
		codeRow.addView(et_code, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		btn_reqCode = new Button(context);
		btn_reqCode.setText(R.string.mobile_verify_view_btn_reqCode_text);
		codeRow.addView(btn_reqCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(codeRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public EditText getEt_mobile() {
		return et_mobile;
	}

	public EditText getEt_code() {
		return et_code;
	}

	public Button getBtn_reqCode() {
		return btn_reqCode;
	}

	/** 开始60秒倒计时; the button stays disabled until it ends. */
	public void startTimer() {
		btn_reqCode.setEnabled(false);
		timer = new ReqCodeCountDownTimer(btn_reqCode);
		timer.start();
	}

	/** Stops the countdown and lets a new code be requested at once. */
	public void resetCode() {
		if (timer != null) {
			timer.cancel();
		}
		btn_reqCode.setText(R.string.mobile_verify_view_btn_reqCode_text);
		btn_reqCode.setEnabled(true);
	}
}
