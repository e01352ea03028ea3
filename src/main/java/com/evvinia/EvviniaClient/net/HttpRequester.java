/*
 * Posts a UTF-8 JSON body to the address in the server_url meta-data with the given extra headers.
 * On HTTP 200 it returns the response body; on any other status, a timeout or an I/O failure it
 * returns a message string looked up by resource name.
 */
package com.evvinia.EvviniaClient.net;

import android.content.Context;

import com.evvinia.EvviniaClient.StringResolver;
import com.evvinia.EvviniaClient.util.ConfigReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * 与服务器通讯：POST请求报文（JSON数组文本），返回响应文本；失败时返回对应的提示信息。
 */
public final class HttpRequester {

	public static String request(Context context, String body, Map<String, String> headers) {
		String url = ConfigReader.getValue(context, "server_url");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Thirty-second limits for connect and read; expiry raises SocketTimeoutException,
			// caught below.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// Extra headers are set after Content-Type, so a caller's own Content-Type entry
			// replaces it.
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Any status but 200 maps to a resource name, e.g. 404 to
				// netconnect_result_SC_NOT_FOUND and 500 to netconnect_result_default.
				return StringResolver.resolveStringResource(context, "netconnect_result_" + statusName(code));
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				text.write(buf, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is an IOException, so this catch must come before the general
			// one to give the timeout message.
			return StringResolver.resolveStringResource(context, "netconnect_result_RESPONSECODE_EXCEPTION_TIMEOUT");
		} catch (IOException e) {
			return StringResolver.resolveStringResource(context, "netconnect_result_no_connection");
		} finally {
			if (conn != null) {
				// The connection is released on every path, including the early returns.
				conn.disconnect();
			}
		}
	}

	/** HTTP状态对应的提示信息名 */
	private static String statusName(int code) {
		switch (code) {
		case HttpURLConnection.HTTP_BAD_REQUEST: return "SC_BAD_REQUEST";
		case HttpURLConnection.HTTP_UNAUTHORIZED: return "SC_UNAUTHORIZED";
		case HttpURLConnection.HTTP_FORBIDDEN: return "SC_FORBIDDEN";
		case HttpURLConnection.HTTP_NOT_FOUND: return "SC_NOT_FOUND";
		case HttpURLConnection.HTTP_BAD_GATEWAY: return "SC_BAD_GATEWAY";
		case HttpURLConnection.HTTP_UNAVAILABLE: return "SC_SERVICE_UNAVAILABLE";
		case HttpURLConnection.HTTP_GATEWAY_TIMEOUT: return "SC_GATEWAY_TIMEOUT";
		case HttpURLConnection.HTTP_VERSION: return "SC_HTTP_VERSION_NOT_SUPPORTED";
		default: return "default";
		}
	}
}
