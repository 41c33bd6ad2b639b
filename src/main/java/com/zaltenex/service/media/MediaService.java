/*
 * Keeps a stream table keyed by app id and uid, fed through setStreamInfo, which tells listeners
 * that a stream started or stopped. VideoView plays streams through the package-private startVideo
 * and stopVideo. Like the mic calls, these do nothing until attachMediaVideo supplies a media.
 */
package com.zaltenex.service.media;

import com.bratevik.outlet.IMediaVideo;
import com.norletix.video.MediaVideoMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The class's audio and video over the channel's media (IMediaVideo): the user's mic, the streams the
 * users publish (by app and uid), and playing one in a VideoView.
 */
public class MediaService {
    private final CopyOnWriteArraySet<MediaListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Not synchronized, so every call that touches the table must come from one thread.
     */
    private final Map<Long, MediaVideoMsg.VideoStreamInfo> streams = new HashMap<>();
    private IMediaVideo media;
    private boolean micOpen;

    public void attachMediaVideo(IMediaVideo media) {
        this.media = media;
    }

    public void release() {
        // Closes the mic through the media before the media is dropped, so release leaves no mic
        // open.
        if (micOpen) {
            closeMic();
        }
        listeners.clear();
        streams.clear();
        media = null;
    }

    public void addListener(MediaListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MediaListener listener) {
        listeners.remove(listener);
    }

    public void openMic() {
        if (media != null) {
            media.openMic();
            // The flag is set only when a media is attached; without one the call does nothing.
            micOpen = true;
        }
    }

    public void closeMic() {
        if (media != null) {
            media.closeMic();
        }
        // Cleared even without a media, so isMicOpen is false after any closeMic.
        micOpen = false;
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    /** The stream a user publishes for an app, null when there is none. */
    public MediaVideoMsg.VideoStreamInfo findStreamInfo(int appId, long uid) {
        // The key packs appId into the high 32 bits and the uid's low 32 bits; for example, appId
        // 2 and uid 5 give 0x0000000200000005.
        return streams.get(((long) appId << 32) | (uid & 0xffffffffL));
    }

    /** A user started (info) or stopped (null) publishing a stream for an app. */
    public void setStreamInfo(int appId, long uid, MediaVideoMsg.VideoStreamInfo info) {
        long key = ((long) appId << 32) | (uid & 0xffffffffL);
        // Removing an unknown stream is silent. Replacing an existing one notifies only a start,
        // with no stop for the old stream.
        if (info == null) {
            MediaVideoMsg.VideoStreamInfo old = streams.remove(key);
            if (old != null) {
                for (MediaListener listener : listeners) {
                    listener.onVideoStreamStop(old.userGroupId, old.streamId);
                }
            }
        } else {
            streams.put(key, info);
            for (MediaListener listener : listeners) {
                listener.onVideoStreamStart(info.userGroupId, info.streamId);
            }
        }
    }

    /**
     * Package-private and used by VideoView; it does nothing while no media is attached.
     */
    void startVideo(long userGroupId, long streamId) {
        if (media != null) {
            media.startVideo(userGroupId, streamId);
        }
    }

    void stopVideo(long userGroupId, long streamId) {
        if (media != null) {
            media.stopVideo(userGroupId, streamId);
        }
    }
}
