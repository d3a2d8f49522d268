/*
 * Holds one app id in a static field shared process-wide.
 */
package com.solsarex.saas.constant;

public class WxEntryData {

	private static String appid;

	public static String getAppid() {
		return appid;
	}

	public static void setAppid(String appid) {
		WxEntryData.appid = appid;
	}
}
