package com.ejie.r01f.util.encoders;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the outside R01F Base64 encoder: hands on to java.util.Base64.
 */
public class BASE64Encoder {

	public String encodeBuffer(final byte[] data) throws IOException {
		return Base64.getEncoder().encodeToString(data);
	}
}
