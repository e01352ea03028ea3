/* Stand-in for the payment plug-in's launcher (billing). startPay answers unpaid unless a test has
 * called setPaid(true); each answer reaches the activity's onActivityResult(1356, RESULT_OK, intent)
 * on the main thread, with extra "result" = {"evvinia_pay_res", "payAmount", "payTime", "payOrderId"}. */
package com.evvinia.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every call on the main looper by invoking the activity's onActivityResult through
 * reflection with request code 1356 and RESULT_OK, so no real activity is started for a result;
 * startPay's outcome depends only on the static paid flag.
 */
public class BankCardListLauncher {
	public static final int REQUEST_CODE = 1356;
	private static boolean paid = false;

	/** For a test's own call: true makes startPay answer paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * Pays the order (keys "orderId", "amount") and answers the activity. Ends the calling thread's
	 * message loop (apExPay prepares one and loops after this call).
	 */
	public static int startPay(Activity activity, String orderInfo, String mode) {
		JSONObject result = new JSONObject();
		try {
			JSONObject order = new JSONObject(orderInfo);
			result.put("evvinia_pay_res", paid ? "evvinia_pay_success" : "evvinia_pay_fail");
			result.put("payAmount", order.optString("amount"));
			result.put("payTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			result.put("payOrderId", order.optString("orderId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		answer(activity, result);
		Looper looper = Looper.myLooper();
		// Only a looper other than the main one is quit, so calling startPay on the UI thread
		// leaves the main loop running.
		if (looper != null && looper != Looper.getMainLooper()) {
			looper.quitSafely();
		}
		return 0;
	}

	/** Shows the bank card list; closing it answers "evvinia_cardList_success". */
	public static void startBankCardList(Activity activity, String info, String mode) {
		JSONObject result = new JSONObject();
		try {
			result.put("evvinia_pay_res", "evvinia_cardList_success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		answer(activity, result);
	}

	public static boolean copyAssetFile(Context context, String assetName, String path) {
		try {
			InputStream in = context.getAssets().open(assetName);
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void showInstallDialog(Activity activity, String message, String apkPath) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton("确定", new InstallClickListener(activity, apkPath))
				.setNegativeButton("取消", null).show();
	}

	private static void answer(Activity activity, JSONObject result) {
		Intent data = new Intent();
		data.putExtra("result", result.toString());
		new Handler(Looper.getMainLooper()).post(new ResultTask(activity, data));
	}

	private static final class ResultTask implements Runnable {
		final Activity activity;
		final Intent data;

		ResultTask(Activity activity, Intent data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public void run() {
			try {
				Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				method.setAccessible(true);
				method.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final class InstallClickListener implements DialogInterface.OnClickListener {
		final Activity activity;
		final String apkPath;

		InstallClickListener(Activity activity, String apkPath) {
			this.activity = activity;
			this.apkPath = apkPath;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}
}
