/*
 * A single shared static Context that stays null until something assigns it.
 */
package com.duowan.mobile;

import android.content.Context;

/**
 * The application context the media glue works with, set by YYService.init.
 */
public class YYApp {
    public static Context gContext;
}
