/*
 * Upgrade message passed between the upgrade service and the upgrade policy: the type names the
 * event and put stores its details under keys.
 */
package com.android.tiku.architect.common.message;

/**
 * 升级下载的消息: posted by the upgrade service, read by the upgrade policy, and back.
 */
public class UpgradeMessage extends BaseMessage {
    public Type type;

    public UpgradeMessage(Type type) {
        this.type = type;
    }

    /**
     * Returns this so calls can chain, for example new
     * UpgradeMessage(Type.DOWNLOAD_PROGRESS_CHANGED).put("progress", 40).
     */
    public UpgradeMessage put(String key, Object value) {
        putValue(key, value);
        return this;
    }

    /**
     * Returns the value stored under the key by put.
     */
    public Object getExtra(String key) {
        return getValue(key);
    }

    public enum Type {
        /** The service started; "service" holds it. */
        ON_SERVICE_STARTED,
        /** A forced download started; "version" holds the version id. */
        DOWNLOAD_START,
        /** "progress" holds the percentage done. */
        DOWNLOAD_PROGRESS_CHANGED,
        /** "file" holds the downloaded file. */
        DOWNLOAD_FINISH,
        /** Asks the service to download again. */
        REDOWNLOAD
    }
}
