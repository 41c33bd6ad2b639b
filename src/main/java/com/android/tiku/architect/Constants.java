package com.android.tiku.architect;

/**
 * Holds app-wide settings as mutable statics, shared by every caller in the process.
 */
public class Constants {
	/**
	 * 微信KEY
	 */
	public static String wxAppId ="WX_APP_ID";

	public static String pendingAppId;

	/**
	 * The course configuration read when none was chosen (user tag, exam settings).
	 */
	public static final String PROPERTIES = "course_config.properties";
}
