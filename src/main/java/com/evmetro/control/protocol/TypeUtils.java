package com.evmetro.control.protocol;

import java.io.UnsupportedEncodingException;

/**
 * Reads numbers stored low byte first (the native order of x86 and ARM devices), and converts
 * message text to and from UTF-8 bytes.
 */
public class TypeUtils {

	public static short byteToShort(byte[] b) {
		// The cast keeps the low 16 bits, so {0xFF, 0xFF} reads as -1.
		return (short) byteToLong(b, 2);
	}

	public static int byteToInt(byte[] b) {
		return (int) byteToLong(b, 4);
	}

	public static long byteToLong(byte[] b) {
		return byteToLong(b, 8);
	}

	/**
	 * Takes at most size bytes from the start of b, the first byte being the lowest.
	 */
	private static long byteToLong(byte[] b, int size) {
		long value = 0;
		int n = Math.min(size, b.length);
		// Walks from the last byte down so the first byte ends up lowest. For example, {0x02,
		// 0x01} gives 0x0102 = 258.
		for (int i = n - 1; i >= 0; i--) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}

	public static byte[] stringToByte(String str) throws UnsupportedEncodingException {
		return str.getBytes("UTF-8");
	}

	public static String bytesToString(byte[] b) throws UnsupportedEncodingException {
		return new String(b, "UTF-8");
	}
}
