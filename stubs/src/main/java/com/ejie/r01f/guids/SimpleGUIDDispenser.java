package com.ejie.r01f.guids;

import java.security.SecureRandom;

/**
 * Stand-in for the outside R01F simple GUID dispenser: random hexadecimal identifiers of the
 * length given by the definition's "length" property (32 if absent).
 */
public class SimpleGUIDDispenser
  implements GUIDDispenser {

	private static final SecureRandom _random = new SecureRandom();
	private final int _length;

	public SimpleGUIDDispenser(final GUIDDispenserDef def) {
		_length = Integer.parseInt(def.properties.getProperty("length","32"));
	}

	public String getGUID() {
		StringBuilder sb = new StringBuilder(_length);
		while (sb.length() < _length) sb.append(Character.forDigit(_random.nextInt(16),16));
		return sb.toString();
	}
}
