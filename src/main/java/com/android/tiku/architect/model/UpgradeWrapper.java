/*
 * Upgrade check reply as Gson fills it. data carries the version, size, force flag, package
 * address and its md5.
 */
package com.android.tiku.architect.model;

/**
 * Answer of the upgrade check: status code 0 means data holds the latest version.
 */
public class UpgradeWrapper {
    public Status status;
    public Data data;

    public static class Data {
        public int versionId;
        public String version;
        public String updateInfo;
        public long apkSize;
        /** 1 when the upgrade is forced. */
        public int force;
        public String downloadUrl;
        public String md5;
    }
}
