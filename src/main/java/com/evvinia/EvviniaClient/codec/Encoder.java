/*
 * Hashes bytes with SHA-256 into 64 lowercase hex digits through one shared instance that holds no
 * state.
 */
package com.evvinia.EvviniaClient.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 手势记录编码：SHA-256摘要的十六进制文本（64个字符）。Decoder.decode把它还原为32字节（16字节密钥+16字节IV）。
 */
public final class Encoder {

	private static final Encoder instance = new Encoder();

	private Encoder() {}

	public static Encoder getInstance() {
		return instance;
	}

	public String encode(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 makes each byte print as exactly two digits, e.g. byte -1 as
				// ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
