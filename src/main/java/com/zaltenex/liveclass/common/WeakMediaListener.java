package com.zaltenex.liveclass.common;

import android.util.Log;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.zaltenex.service.media.MediaListener;

import java.lang.ref.WeakReference;

/**
 * Forwards media events to a weakly held target, so registering this listener does not keep the
 * target alive. Events stop after detach or once the target is collected.
 */
public class WeakMediaListener<T> implements MediaListener {

    private WeakReference<T> targetRef;

    private boolean attached = false;

    /**
     * Null is only logged and does not clear an earlier target.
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

    /**
     * Keeps the reference. Only attach turns delivery back on.
     */
    public WeakMediaListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // MediaListener

    @Override
    public void onVideoStreamArrive(long bv, long ba, long pts, int abitrate, int vbitrate) {
        // Arguments go to the paired callback unchanged and in order. The callback names are
        // independent of the event names, so check the pairing in these methods before overriding.
        T obj = getTarget();
        if (obj != null) {
            onStreamStats(obj, bv, ba, pts, abitrate, vbitrate);
        }
    }

    @Override
    public void onVideoStreamStart(long userGroupId, long streamId) {
        T obj = getTarget();
        if (obj != null) {
            onPlayTime(obj, userGroupId, streamId);
        }
    }

    @Override
    public void onVideoStreamStop(long userGroupId, long streamId) {
        T obj = getTarget();
        if (obj != null) {
            onSeekTime(obj, userGroupId, streamId);
        }
    }

    @Override
    public void onVideoDecoderInfoChanged(long avSync, long rate, int res) {
        T obj = getTarget();
        if (obj != null) {
            onNetworkStatus(obj, avSync, rate, res);
        }
    }

    @Override
    public void onSpeakerStatusChanged(int uid, int status) {
        T obj = getTarget();
        if (obj != null) {
            onSizeChanged(obj, uid, status);
        }
    }

    @Override
    public void onAudioVolumeChanged(int uid, int volume) {
        T obj = getTarget();
        if (obj != null) {
            onResolutionChanged(obj, uid, volume);
        }
    }

    @Override
    public void onPreviewCreated(VideoPreview preview) {
        T obj = getTarget();
        if (obj != null) {
            onPreview(obj, preview);
        }
    }

    @Override
    public void onPreviewStopped() {
        T obj = getTarget();
        if (obj != null) {
            onEnded(obj);
        }
    }

    // callbacks

    public void onStreamStats(T obj, long bv, long ba, long pts, int abitrate, int vbitrate) {}
    public void onPlayTime(T obj, long userGroupId, long streamId) {}
    public void onSeekTime(T obj, long userGroupId, long streamId) {}
    public void onNetworkStatus(T obj, long avSync, long rate, int res) {}
    public void onSizeChanged(T obj, int uid, int status) {}
    public void onResolutionChanged(T obj, int uid, int volume) {}
    public void onPreview(T obj, VideoPreview preview) {}
    public void onEnded(T obj) {}
}
