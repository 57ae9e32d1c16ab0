package com.zentedor.webservicehelper.utils;

public class WsUtil {
	public static void log(final String tag, final String msg) {

	}

	public static void analytic(final String tag, final String msg) {

	}
}
