/*
 * Reads a whole asset as UTF-8 text in 4 KB chunks; a missing asset or read error is logged and
 * gives null.
 */
package com.evvinia.EvviniaClient.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的文本文件（UTF-8），读取失败时返回null
 */
public final class AssetReader {

	public static String read(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				// Closing in finally releases the stream even when reading throws.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
