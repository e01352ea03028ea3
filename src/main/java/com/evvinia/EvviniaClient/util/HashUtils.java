/*
 * Stores strings in app-private files whose names are the SHA-256 hex of a key, so any key string
 * yields a 64-character file name. On top of that it offers AES/CBC encryption keyed by a 32-byte
 * key-and-IV array, and maps saved as JSON text. Writing null deletes the file, and I/O or crypto
 * failures end in null or a logged exception rather than a throw.
 */
package com.evvinia.EvviniaClient.util;

import android.content.Context;
import android.util.Base64;

import com.evvinia.EvviniaClient.codec.Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地私有存储：每个值保存在一个私有文件中，文件名为键的哈希值（SHA-256 十六进制）。
 */
public final class HashUtils {

	/** 键对应的文件名 */
	public static String hash(String key) {
		try {
			return Encoder.getInstance().encode(key.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 读取私有文件的内容，文件不存在时返回null */
	public static String get(Context context, String fileName) {
		File file = context.getFileStreamPath(fileName);
		if (!file.exists()) {
			return null;
		}
		// The buffer is sized from the file length, and the loop keeps reading because one read
		// may return fewer bytes.
		byte[] buf = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int n = 0, r;
				while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) {
					n += r;
				}
			} finally {
				in.close();
			}
			return new String(buf, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 写入私有文件，data为null时删除该文件 */
	public static void write(Context context, String fileName, String data) {
		if (data == null) {
			context.deleteFile(fileName);
			return;
		}
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				out.write(data.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getStoredValue(Context context, String key) {
		return get(context, hash(key));
	}

	/** 保存值，value为null时删除 */
	public static void saveValue(Context context, String key, String value) {
		write(context, hash(key), value);
	}

	public static void removeValue(Context context, String key) {
		write(context, hash(key), null);
	}

	/** 用给定的密钥（前16字节）和IV（后16字节）加密保存 */
	public static void saveValue(Context context, String key, String value, byte[] keyIv) {
		// A null value skips encryption and deletes the entry; if encrypt fails it returns null,
		// which deletes the entry as well.
		saveValue(context, key, value == null ? null : encrypt(value, keyIv));
	}

	public static String readEncryptedValue(Context context, String key, byte[] keyIv) {
		String text = getStoredValue(context, key);
		// Gives null both when nothing is stored and when decryption fails.
		return text == null ? null : decrypt(text, keyIv);
	}

	/** AES加密，结果为Base64文本 */
	public static String encrypt(String text, byte[] keyIv) {
		try {
			// NO_WRAP keeps the Base64 on one line, and decrypt reads it with the same flag.
			return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, keyIv).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** AES解密，密钥不符或数据不对时返回null */
	public static String decrypt(String text, byte[] keyIv) {
		try {
			return new String(aes(Cipher.DECRYPT_MODE, keyIv).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher aes(int mode, byte[] keyIv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// keyIv must hold at least 32 bytes: 0-15 form an AES-128 key and 16-31 the IV; a shorter
		// array makes this throw, which encrypt and decrypt turn into null.
		cipher.init(mode, new SecretKeySpec(keyIv, 0, 16, "AES"), new IvParameterSpec(keyIv, 16, 16));
		return cipher;
	}

	/** 读取以JSON保存的Map，没有时返回空Map */
	@SuppressWarnings("unchecked")
	public static <V> Map<String, V> getMap(Context context, String key) {
		Map<String, V> map = new HashMap<String, V>();
		String text = getStoredValue(context, key);
		if (text != null) {
			try {
				JSONObject json = new JSONObject(text);
				for (Iterator<String> keys = json.keys(); keys.hasNext();) {
					String name = keys.next();
					// Values keep their org.json types, so the cast to V is unchecked and a wrong
					// V fails only where a value is used.
					map.put(name, (V) json.opt(name));
				}
			} catch (JSONException e) {
				// Unparsable text is logged and the map is returned empty.
				e.printStackTrace();
			}
		}
		return map;
	}

	public static void putMap(Context context, String key, Map<String, ?> map) {
		// The map is written as JSON text, overwriting the earlier value under that key.
		saveValue(context, key, new JSONObject(map).toString());
	}
}
