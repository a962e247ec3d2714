/*
 * Null/empty string helpers. Only null and "" count as empty, so a string of spaces is kept as it
 * is.
 */
package br.com.telvino.gwt.commons.utils.client;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static String getNullAsEmpty(String value) {
		return value == null ? "" : value;
	}

	public static String getEmptyAsNull(String value) {
		return isEmpty(value) ? null : value;
	}
}
