/*
 * Keeps one shared, mutable session key for the password keypad, checks a gesture against its
 * stored SHA-256 hex record, and encrypts web data with a key and IV derived from a random value
 * persisted on first use.
 */
package com.evvinia.EvviniaClient.crypto;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.codec.Decoder;
import com.evvinia.EvviniaClient.codec.Encoder;
import com.evvinia.EvviniaClient.util.HashUtils;

import android.content.Context;

import java.util.UUID;

/**
 * 密钥管理：密码键盘的会话密钥、手势校验，以及网页使用的加解密和存储键。
 */
public final class CipherKeyManager {

	private static CipherKeyManager instance;

	/** 当前的会话密钥（32位十六进制文本） */
	public String cipherKey;

	private CipherKeyManager() {}

	public static synchronized CipherKeyManager getInstance() {
		if (instance == null) {
			instance = new CipherKeyManager();
		}
		return instance;
	}

	/** 生成新的会话密钥 */
	public void refresh() {
		// A random UUID without hyphens gives 32 hex digits.
		cipherKey = newKey();
	}

	public void reset() {
		cipherKey = null;
	}

	/** 比较保存的手势记录与输入的手势 */
	public boolean verify(String stored, byte[] gesture) {
		// A missing record never matches; otherwise the gesture's hex digest must equal it
		// exactly.
		return stored != null && stored.equals(Encoder.getInstance().encode(gesture));
	}

	/** 网页存储使用的键 */
	public String deriveKey(String key) {
		return HashUtils.hash(key);
	}

	public String encrypt(String text) {
		return HashUtils.encrypt(text, webKey());
	}

	public String decrypt(String text) {
		return HashUtils.decrypt(text, webKey());
	}

	/** 网页加解密的密钥+IV，由首次使用时生成并保存的本机密钥得出 */
	private static byte[] webKey() {
		Context context = ClientEngine.getInstance().context;
		String secret = HashUtils.getStoredValue(context, "web_cipher_key");
		if (secret == null) {
			secret = newKey();
			HashUtils.saveValue(context, "web_cipher_key", secret);
		}
		// Hashing the stored value yields 64 hex digits, which decode to the 32 bytes of key and
		// IV that HashUtils.aes reads.
		return Decoder.decode(HashUtils.hash(secret));
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
