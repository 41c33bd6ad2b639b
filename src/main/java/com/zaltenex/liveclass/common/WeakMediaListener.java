/*
 * Media-event listener for stream arrival, start and stop, decoder info, speaker status, volume
 * and the preview lifecycle. It holds its target weakly and forwards each event with the target
 * prepended. Events are dropped while detached or after the target is collected, so a registered
 * listener that outlives its target calls nothing. attach must receive a non-null object before
 * any event gets through.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.zaltenex.service.media.MediaListener;

import java.lang.ref.WeakReference;

public class WeakMediaListener<T> implements MediaListener {

    private WeakReference<T> targetRef;

    /**
     * detach only resets this flag; the weak reference stays until the next attach replaces it.
     */
    private boolean attached = false;

    /**
     * Null only logs a warning and keeps the earlier state. Returns this for chaining.
     */
    public WeakMediaListener attach(T obj) {
        if (obj != null) {
            this.attached = true;
            this.targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakMediaListener", "set obj is empty!");
        }
        return this;
    }

    public WeakMediaListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        // Each forwarder reads the target into a local, which holds it strongly for the duration
        // of the callback.
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // MediaListener

    @Override
    public void onVideoStreamArrive(long bv, long ba, long pts, int abitrate, int vbitrate) {
        // Arguments go unchanged and in order to the callback of the same name below.
        T obj = getTarget();
        if (obj != null) {
            onVideoStreamArrive(obj, bv, ba, pts, abitrate, vbitrate);
        }
    }

    @Override
    public void onVideoStreamStart(long userGroupId, long streamId) {
        T obj = getTarget();
        if (obj != null) {
            onVideoStreamStart(obj, userGroupId, streamId);
        }
    }

    @Override
    public void onVideoStreamStop(long userGroupId, long streamId) {
        T obj = getTarget();
        if (obj != null) {
            onVideoStreamStop(obj, userGroupId, streamId);
        }
    }

    @Override
    public void onVideoDecoderInfoChanged(long avSync, long rate, int res) {
        T obj = getTarget();
        if (obj != null) {
            onVideoDecoderInfoChanged(obj, avSync, rate, res);
        }
    }

    @Override
    public void onSpeakerStatusChanged(int uid, int status) {
        T obj = getTarget();
        if (obj != null) {
            onSpeakerStatusChanged(obj, uid, status);
        }
    }

    @Override
    public void onAudioVolumeChanged(int uid, int volume) {
        T obj = getTarget();
        if (obj != null) {
            onAudioVolumeChanged(obj, uid, volume);
        }
    }

    @Override
    public void onPreviewCreated(VideoPreview preview) {
        T obj = getTarget();
        if (obj != null) {
            onPreviewCreated(obj, preview);
        }
    }

    @Override
    public void onPreviewStopped() {
        // Carries no data, so the callback gets only the target.
        T obj = getTarget();
        if (obj != null) {
            onPreviewStopped(obj);
        }
    }

    // callbacks

    public void onVideoStreamArrive(T obj, long bv, long ba, long pts, int abitrate, int vbitrate) {}
    public void onVideoStreamStart(T obj, long userGroupId, long streamId) {}
    public void onVideoStreamStop(T obj, long userGroupId, long streamId) {}
    public void onVideoDecoderInfoChanged(T obj, long avSync, long rate, int res) {}
    public void onSpeakerStatusChanged(T obj, int uid, int status) {}
    public void onAudioVolumeChanged(T obj, int uid, int volume) {}
    public void onPreviewCreated(T obj, VideoPreview preview) {}
    public void onPreviewStopped(T obj) {}
}
