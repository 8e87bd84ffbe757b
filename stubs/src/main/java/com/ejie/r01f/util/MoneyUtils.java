package com.ejie.r01f.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for the outside R01F money helpers: turns an amount in euros into cents.
 */
public class MoneyUtils {

	private MoneyUtils() {}

	/**
	 * Euros to cents, rounded half up to the nearest cent from the amount's decimal text:
	 * 37.12 gives 3712.
	 */
	public static long getCenteuros(final double euros) {
		return BigDecimal.valueOf(euros).movePointRight(2).setScale(0,RoundingMode.HALF_UP).longValue();
	}
}
