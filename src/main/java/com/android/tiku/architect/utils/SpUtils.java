/*
 * Stores, reads and removes single values in the private "QuestionBank" SharedPreferences file.
 * The typed setter or getter is chosen from the runtime class of the value or of the default.
 * Writes go through SharedPreferencesCompat, which uses apply() when it can find it and commit()
 * otherwise. put and get simply delegate to putValue and getValue. With a null context, writes do
 * nothing and reads return null.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences 存储
 *
 */
public class SpUtils {

    public static void putValue(Context context, String key, Object object) {
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences("QuestionBank", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // String, Integer, Boolean, Float and Long keep their type. Any other object is saved
            // as its toString and must later be read with a String default. A null object reaches
            // the last branch and throws NullPointerException.
            if (object instanceof String) {
                editor.putString(key, (String) object);
            }else if (object instanceof Integer){
                editor.putInt(key, (Integer) object);
            }else if (object instanceof Boolean){
                editor.putBoolean(key, (Boolean) object);
            }else if (object instanceof Float){
                editor.putFloat(key, (Float) object);
            }else if (object instanceof Long){
                editor.putLong(key, (Long) object);
            }else {
                editor.putString(key, object.toString());
            }
            SharedPreferencesCompat.applyEditor(editor);
        }
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        Object obj = null;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("QuestionBank", Context.MODE_PRIVATE);

            // The default's type must match how the value was stored, or SharedPreferences throws
            // ClassCastException. For example, a value saved as Integer 5 and read with default 0L
            // fails.
            if (defaultObject instanceof String) {
                obj = preferences.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                obj = preferences.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                obj = preferences.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                obj = preferences.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                obj = preferences.getLong(key, (Long) defaultObject);
            }
        }
        // Null is returned when the context is null, or when the default is null or not one of the
        // five handled types.
        return obj;
    }

    /**
     * 移除 key 对应的值
     * @param context 上下文环境
     * @param key Key
     */
    public static void put(Context context, String key, Object object) {
        putValue(context, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return getValue(context, key, defaultObject);
    }

    public static void removeValue(Context context, String key) {
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences("QuestionBank", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.remove(key);
            SharedPreferencesCompat.applyEditor(editor);
        }

    }

    /**
     * 兼容包类型
     */
    private static class SharedPreferencesCompat {

        /**
         * The lookup runs once, when the nested class initialises. Null means Editor has no public
         * apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod(){
            try {
                Class cls = SharedPreferences.Editor.class;
                // apply() writes to disk asynchronously, while commit() blocks until the write
                // finishes.
                return cls.getMethod("apply");
            }catch (NoSuchMethodException e){

            }
            return null;
        }

        public static void applyEditor(SharedPreferences.Editor editor){
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            }catch (IllegalArgumentException e){

            }catch (IllegalAccessException e){

            }catch (InvocationTargetException e){

            }
            // Reached when apply() is absent or its reflective call throws, so the edit is still
            // committed.
            editor.commit();
        }

    }
}
