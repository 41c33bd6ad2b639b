package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the Mi push SDK's logger hook (com.xiaomi.channel.commonutils.logger.LoggerInterface):
 * the app hands one to {@link com.xiaomi.mipush.sdk.Logger}, and the push stand-in logs through it.
 */
public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
