package com.evmetro.control.protocol;

/**
 * Reads numbers stored high byte first (network order), the order the frames are written in.
 * MessageUtils uses these on little-endian devices.
 */
public class BigTypeUtils {

	public static short byteToShort(byte[] b) {
		return (short) bytesToLong(b, 2);
	}

	public static int bytesToInt(byte[] b) {
		return (int) bytesToLong(b, 4);
	}

	public static long bytesToLong(byte[] b) {
		return bytesToLong(b, 8);
	}

	/**
	 * Takes at most size bytes from the start of b; a shorter array gives the value of the bytes
	 * it has.
	 */
	private static long bytesToLong(byte[] b, int size) {
		long value = 0;
		int n = Math.min(size, b.length);
		for (int i = 0; i < n; i++) {
			// For example, {0x01, 0x02} gives 0x0102 = 258. Masking with 0xff stops a negative
			// byte from spreading sign bits.
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}
}
