/*
 * Static logging hook taking a tag and a message; its body is empty.
 */
package com.selneria.utils;

public class FshdUtil {
	public static void log(String tag, String msg) {
	}
}
