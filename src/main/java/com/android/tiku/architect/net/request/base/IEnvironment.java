/*
 * Declares one method that returns the tag naming a sender, so that sender's requests can be found
 * and grouped.
 */
package com.android.tiku.architect.net.request.base;

/**
 * A screen or component that sends requests. Its tag is set on each request it sends, so that
 * HttpUtils.cancelRequests can cancel them all when it goes away.
 */
public interface IEnvironment {
    String getEnvironmentTag();
}
