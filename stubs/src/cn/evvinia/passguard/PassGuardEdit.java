/* Stand-in for the PassGuard secure keyboard field: a password EditText on the system keyboard.
 * getOutput1 = Base64 (no wrap) of AES/CBC/PKCS5Padding over the UTF-8 text, key = SHA-256 of the UTF-8
 * cipher key (AES-256), IV = MD5 of the UTF-8 cipher key; getOutput2 = lower-case hex MD5 of the text;
 * getOutput3 = its length; checkMatch = the whole text matches the match regex. The show/hide actions
 * run when the field gains/loses focus. */
package cn.evvinia.passguard;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {
	private String cipherKey;
	private String matchRegex;
	private Runnable showAction;
	private Runnable hideAction;

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setCipherKey(String cipherKey) {
		this.cipherKey = cipherKey;
	}

	public String getOutput1() {
		try {
			byte[] keyBytes = cipherKey.getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest("SHA-256", keyBytes), "AES"),
					new IvParameterSpec(digest("MD5", keyBytes)));
			return Base64.encodeToString(cipher.doFinal(text().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getOutput2() {
		StringBuilder hex = new StringBuilder();
		for (byte b : digest("MD5", text().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public int getOutput3() {
		return text().length();
	}

	public void setMatchRegex(String regex) {
		matchRegex = regex;
	}

	public boolean checkMatch() {
		return matchRegex != null && Pattern.matches(matchRegex, text());
	}

	public void setMaxLength(int maxLength) {
		addFilter(new InputFilter.LengthFilter(maxLength));
	}

	/** Only characters matching the regex can be typed. */
	public void setInputRegex(String regex) {
		addFilter(new RegexFilter(regex));
	}

	public void useNumberPad(boolean numberPad) {
		if (numberPad) {
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
	}

	public void setCertType(int certType) {
	}

	public void setButtonPress(boolean buttonPress) {
	}

	public void setButtonVibrator(boolean vibrator) {
	}

	public void initPassGuardKeyBoard() {
	}

	public void setKeyBoardShowAction(Runnable action) {
		showAction = action;
	}

	public void setKeyBoardHideAction(Runnable action) {
		hideAction = action;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		Runnable action = focused ? showAction : hideAction;
		if (action != null) {
			action.run();
		}
	}

	private String text() {
		return getText().toString();
	}

	/** Puts the filter first, so the character filter (set after the length) runs before the length cut. */
	private void addFilter(InputFilter filter) {
		InputFilter[] filters = new InputFilter[getFilters().length + 1];
		filters[0] = filter;
		System.arraycopy(getFilters(), 0, filters, 1, getFilters().length);
		setFilters(filters);
	}

	private static byte[] digest(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class RegexFilter implements InputFilter {
		final Pattern pattern;

		RegexFilter(String regex) {
			pattern = Pattern.compile(regex);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder kept = new StringBuilder();
			for (int i = start; i < end; i++) {
				if (pattern.matcher(String.valueOf(source.charAt(i))).matches()) {
					kept.append(source.charAt(i));
				}
			}
			return kept.length() == end - start ? null : kept;
		}
	}
}
