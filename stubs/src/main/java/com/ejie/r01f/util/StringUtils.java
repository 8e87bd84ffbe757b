package com.ejie.r01f.util;

import java.util.Map;

/**
 * Stand-in for the outside R01F string helpers.
 */
public class StringUtils {

	private StringUtils() {}

	/**
	 * Replaces each marker-delimited variable (for the marker "$", $name$) whose name is a key of
	 * vars with its value; other text, unknown variables included, stays as it is.
	 */
	public static String replaceVariableValues(final String text,final String marker,final Map<String,String> vars) {
		if (text == null || vars == null) return text;
		StringBuilder out = new StringBuilder();
		int pos = 0;
		while (true) {
			int start = text.indexOf(marker,pos);
			int end = start < 0 ? -1 : text.indexOf(marker,start + marker.length());
			if (end < 0) break;
			String name = text.substring(start + marker.length(),end);
			if (vars.containsKey(name)) {
				out.append(text,pos,start).append(vars.get(name));
				pos = end + marker.length();
			} else {
				// the closing marker may open the next variable
				out.append(text,pos,end);
				pos = end;
			}
		}
		return out.append(text.substring(pos)).toString();
	}
	/**
	 * The text padded on the right with the char up to the length; a longer text stays as it is.
	 */
	public static String rPadWithChar(final String text,final char pad,final int length) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < length) sb.append(pad);
		return sb.toString();
	}
	@SuppressWarnings("unchecked")
	public static String replaceVariableValues(final String text,final char marker,final Map vars) {
		return replaceVariableValues(text,String.valueOf(marker),(Map<String,String>)vars);
	}
}
