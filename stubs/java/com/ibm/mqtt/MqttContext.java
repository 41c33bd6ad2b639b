package com.ibm.mqtt;

/**
 * Stand-in for the push client's session description (com.ibm.mqtt.MqttContext): who connects (user
 * id, device id), from which app, platform and app version.
 */
public class MqttContext {
    private long yyUid;
    private String deviceId;
    private String appId;
    private byte platform;
    private String appVersion;

    public long getYYUid() {
        return yyUid;
    }

    public void setYYUid(long yyUid) {
        this.yyUid = yyUid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public byte getPlatform() {
        return platform;
    }

    public void setPlatform(byte platform) {
        this.platform = platform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
