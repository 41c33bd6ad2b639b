/*
 * Holds the custom permission string that is used to restrict JPUSH message broadcasts.
 */
package com.android.tiku.pharmacist;

/**
 * 权限列表（用于自定义权限广播）
 */
@SuppressWarnings("all")
public final class Manifest {
    public static final class permission {
        /**
         * 自定义JPUSH广播发送权限
         */
        public static final String JPUSH_MESSAGE="com.android.tiku.pharmacist.permission.JPUSH_MESSAGE";
    }
}
