/*
 * Offers configuration, joining and leaving a channel's media by sid and subSid, turning the mic
 * on and off, and starting or stopping a stream by group and stream id.
 */
package com.bratevik.outlet;

import android.os.Handler;

import java.util.Map;

/**
 * The audio and video side of the channel: joining its media, the user's mic, playing a stream; its
 * events arrive as messages on the handlers added.
 */
public interface IMediaVideo {
    void setConfigs(int appId, Map<Integer, Integer> configs);

    void join(int sid, int subSid);

    void leave();

    void openMic();

    void closeMic();

    void startVideo(long userGroupId, long streamId);

    void stopVideo(long userGroupId, long streamId);

    void addMsgHandler(Handler handler);

    void removeMsgHandler(Handler handler);
}
