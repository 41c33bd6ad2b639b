/*
 * Shared constants: the log tag, debug switch, preference key names, an encryption key value, URL
 * scheme prefixes and the default number of list rows added per page.
 */
package com.android.tiku.pharmacist;

/**
 * 常量定义
 */
public class Constants {
	/** App标识每一条日志输出都会带上这个标识 */
	public static final String APP_TAG = "tiku12";
	/** App名称 */
	public static final String APP_NAME = "QuestionBank";
	/** Debug调试开关 */
	public static final boolean DEBUG = true;

	public static final String LOGIN_DATE = "login_date";
	public static final String COURSE_DATE = "course_date";

	public static final String YY_AES_KEY = "YOUR_AES_KEY"; // AES加密密钥

	/**
	 * HTTP头
	 */
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";

	public static final int LISTVIEW_DEFFULT_ADD_NUM = 10;//list每页的默认增加个数
 }
