package com.ejie.r01f.util.encoders;

import java.util.Base64;

/**
 * Stand-in for the outside R01F Base64 helpers: hands on to java.util.Base64.
 */
public class Base64Utils {

	private Base64Utils() {}

	public static String encode(final byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
	public static String encodeOrThrow(final byte[] data) {
		return encode(data);
	}
	/**
	 * Decodes strictly: a character outside the Base64 alphabet throws IllegalArgumentException.
	 */
	public static byte[] decodeOrThrow(final String data) {
		return Base64.getDecoder().decode(data);
	}
}
