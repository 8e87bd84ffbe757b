package com.ejie.r01f.util.encoders;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the outside R01F Base64 decoder: hands on to java.util.Base64, skipping line breaks.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(final String data) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException iaEx) {
			throw new IOException(iaEx.getMessage(),iaEx);
		}
	}
}
