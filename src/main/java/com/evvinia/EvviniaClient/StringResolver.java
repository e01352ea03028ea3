/*
 * Maps a fixed set of key names to text from strings.xml: network result messages, alert button
 * labels and an intent extra name. Each name is compared in turn. An unknown or null name returns
 * null, and the context is used only when a name matches.
 */
package com.evvinia.EvviniaClient;

import android.content.Context;

import com.evvinia.edu.R;

public final class StringResolver {
	/**
	 * 返回配置在strings.xml中的字符串
	 * 
	 * @param context
	 *            上下文
	 * @param stringConfigName
	 *            配置在strings.xml中的字符串的key
	 * 
	 */
	public static String resolveStringResource(final Context context,
			final String stringConfigName) {
		// Stays null unless one branch matches. The context must be non-null whenever the name
		// matches.
		String stringResource = null;

		if (stringConfigName != null) {

			// Names must match exactly and case-sensitively, so "NETCONNECT_RESULT_DEFAULT"
			// returns null.
			if (stringConfigName.equals("netconnect_result_redirection")) {
				stringResource = context
						.getString(R.string.netconnect_result_redirection);
			} else if (stringConfigName
					.equals("netconnect_result_SC_BAD_REQUEST")) {
				// The network keys cover a redirect, client errors 400, 401, 403 and 404, a
				// generic request error, server errors 502, 503, 504 and 505, a generic server
				// error, a timeout, a default and no connection.
				stringResource = context
						.getString(R.string.netconnect_result_SC_BAD_REQUEST);
			} else if (stringConfigName
					.equals("netconnect_result_SC_UNAUTHORIZED")) {
				stringResource = context
						.getString(R.string.netconnect_result_SC_UNAUTHORIZED);
			} else if (stringConfigName
					.equals("netconnect_result_SC_FORBIDDEN")) {
				stringResource = context
						.getString(R.string.netconnect_result_SC_FORBIDDEN);
			} else if (stringConfigName
					.equals("netconnect_result_SC_NOT_FOUND")) {
				stringResource = context
						.getString(R.string.netconnect_result_SC_NOT_FOUND);
			} else if (stringConfigName
					.equals("netconnect_result_request_error")) {
				stringResource = context
						.getString(R.string.netconnect_result_request_error);
			} else if (stringConfigName
					.equals("netconnect_result_SC_BAD_GATEWAY")) {
				stringResource = context
						.getString(R.string.netconnect_result_SC_BAD_GATEWAY);
			} else if (stringConfigName
					.equals("netconnect_result_SC_SERVICE_UNAVAILABLE")) {
				stringResource = context
						.getString(R.string.netconnect_result_SC_SERVICE_UNAVAILABLE);
			} else if (stringConfigName
					.equals("netconnect_result_SC_GATEWAY_TIMEOUT")) {
				stringResource = context
						.getString(R.string.netconnect_result_SC_GATEWAY_TIMEOUT);
			} else if (stringConfigName
					.equals("netconnect_result_SC_HTTP_VERSION_NOT_SUPPORTED")) {
				stringResource = context
						.getString(R.string.netconnect_result_SC_HTTP_VERSION_NOT_SUPPORTED);
			} else if (stringConfigName
					.equals("netconnect_result_server_error")) {
				stringResource = context
						.getString(R.string.netconnect_result_server_error);
			} else if (stringConfigName
					.equals("netconnect_result_RESPONSECODE_EXCEPTION_TIMEOUT")) {
				stringResource = context
						.getString(R.string.netconnect_result_RESPONSECODE_EXCEPTION_TIMEOUT);
			} else if (stringConfigName
					.equals("netconnect_result_default")) {
				// netconnect_result_default is just another key here; it is not a fallback for
				// unmatched names.
				stringResource = context
						.getString(R.string.netconnect_result_default);
			}
			else if (stringConfigName
					.equals("netconnect_result_no_connection")) {
				stringResource = context
						.getString(R.string.netconnect_result_no_connection);
			} else if (stringConfigName
					.equals("clientEngine_showAlert_PositiveButton_text")) {
				// The last three keys are outside the network group: two alert button labels and
				// the name of an intent extra.
				stringResource = context
						.getString(R.string.clientEngine_showAlert_PositiveButton_text);
			} else if (stringConfigName
					.equals("clientEngine_showAlert_NegativeButton_text")) {
				stringResource = context
						.getString(R.string.clientEngine_showAlert_NegativeButton_text);
			} else if (stringConfigName
					.equals("intent_extra_name_formData")) {
				// Adding a key needs both a strings.xml entry and a branch here; an unmatched key
				// returns null rather than throwing.
				stringResource = context
						.getString(R.string.intent_extra_name_formData);
			}

		}

		return stringResource;
	}

}
