/*
 * Each event's timestamp is the wall-clock milliseconds at its construction.
 */
package com.norletix.video;

/**
 * Base of the media events that carry the time they arrived.
 */
public class MediaBaseEvent {
    public long timestamp = System.currentTimeMillis();
}
