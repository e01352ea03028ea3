/*
 * Turns hex text into bytes, two digits per byte; null gives null and an odd last digit is
 * ignored.
 */
package com.evvinia.EvviniaClient.codec;

/**
 * 把Encoder生成的十六进制记录还原为字节（前16字节为密钥，后16字节为IV）。
 */
public final class Decoder {

	public static byte[] decode(String record) {
		if (record == null) {
			return null;
		}
		byte[] bytes = new byte[record.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(record.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
