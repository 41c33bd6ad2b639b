/*
 * Loads java.util.Properties files from the app's assets through a lazily created singleton. load
 * and getProperties both delegate to loadProperties. getPrefix, getKeyPrefix and getDefaultSuffix
 * all return an empty string.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

  private PropertiesUtils() {
  }

  private static PropertiesUtils instance;

  public static PropertiesUtils getInstance() {
    if (instance == null) {
      instance = new PropertiesUtils();
    }
    return instance;
  }

  /**
   * These are mutable statics. DEFAULT_KEY copies defaultName once, when the class initialises, so
   * a later change to defaultName does not reach DEFAULT_KEY.
   */
  public static String debugPrefix = "debug_";
  public static String defaultName = "default";
  public static final String DEFAULT_KEY = defaultName;

  public Properties loadProperties(Context c, String name) {
    AssetManager am = c.getAssets();
    Properties p = new Properties();
    try {
      // On any failure, such as a missing asset, the trace is printed and an empty Properties
      // object is returned instead of null.
      InputStream is = am.open(name);
      p.load(is);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return p;
  }

  public Properties load(Context c, String name) {
    return loadProperties(c, name);
  }

  public Properties getProperties(Context c, String name) {
    return loadProperties(c, name);
  }

  /**
   * Keys of a build's own entries start with this, as with getDefaultSuffix.
   */
  public String getPrefix() {
    return getDefaultSuffix();
  }

  public String getKeyPrefix() {
    return getDefaultSuffix();
  }

  public String getDefaultSuffix() {
    return "";
  }
}
