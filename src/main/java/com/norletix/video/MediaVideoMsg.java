/*
 * Groups plain data holders for media events, states and statistics as static nested classes with
 * public mutable fields and no methods. Several carry maps already set to empty HashMaps, so code
 * that fills them can call put at once. Some nest those maps into trees, such as audience to
 * speaker to channel to parameter. Constructors either copy their arguments into the fields or
 * leave the field initializers in place; four are package-private, so only code in this package
 * can create those holders.
 */
package com.norletix.video;

import java.util.HashMap;
import java.util.Map;

public class MediaVideoMsg {

    /**
     * errorCode and subErrorCode are stored as given; nothing here checks them or relates one to
     * the other.
     */
    public static class AudioCaptureErrorInfo {
        public int errorCode;
        public int subErrorCode;

        public AudioCaptureErrorInfo(int errorCode, int subErrorCode) {
            this.errorCode = errorCode;
            this.subErrorCode = subErrorCode;
        }
    }

    public static class AudioCaptureVolumeInfo {
        public int volume;

        public AudioCaptureVolumeInfo(int volume) {
            this.volume = volume;
        }
    }

    /**
     * Every field starts at 0 through its initializer, which is also Java's default for int. The
     * class has no constructor of its own, so callers set the fields one by one.
     */
    public static class AudioPlayStateNotify {
        public int state = 0;
        public int reason = 0;
        public int channelId = 0;
        public int uid = 0;
        public int sampleRate = 0;
        public int channels = 0;
        public int bitDepth = 0;
    }

    public static class AudioSpeakerInfo {
        public int speakerState;
        public int uid;

        public AudioSpeakerInfo(int uid, int speakerState) {
            this.uid = uid;
            this.speakerState = speakerState;
        }
    }

    public static class AudioSpeakerStopMic {
        public int reason;
        public int uid;

        public AudioSpeakerStopMic(int uid, int reason) {
            this.uid = uid;
            this.reason = reason;
        }
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;

        public AudioVolumeInfo(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    /**
     * endTime has no initializer but still starts at 0 as a long field.
     */
    public static class AnchorBroadcastData {
        public long endTime;
        public int anchorId = 0;
        public long startTime = 0;
        /**
         * extraInts and extraStrings are separate maps, so the same key can appear in both with
         * unrelated values.
         */
        public Map<Integer, Integer> extraInts = new HashMap();
        public Map<Integer, String> extraStrings = new HashMap();

        AnchorBroadcastData() {
        }
    }

    /**
     * The outermost level of a three-level config tree: each speakerConfigs value holds
     * channelConfigs, and each of those holds an Integer-to-Integer parameters map. All three maps
     * start empty.
     */
    public static class AudienceStreamConfigInfo extends MediaBaseEvent {
        public Map<Long, SpeakerStreamConfigInfo> speakerConfigs = new HashMap();
    }

    public static class ChannelAudioStateInfo {
        public int channelId;
        public int reason;
        public int state;

        public ChannelAudioStateInfo(int channelId, int state, int reason) {
            this.channelId = channelId;
            this.state = state;
            this.reason = reason;
        }
    }

    /**
     * The leaf level of that tree. parameters starts empty rather than null, so a lookup returns
     * null only for a missing key.
     */
    public static class ChannelConfigInfo {
        public int channelId = 0;
        public Map<Integer, Integer> parameters = new HashMap();
    }

    /**
     * decodeTime, height and width have no initializer and start at 0, like the initialized
     * counters.
     */
    public static class DecodeSlowInfo {
        public int decodeTime;
        public int height;
        public int width;
        public long timestamp = 0;
        public int decodedFrames = 0;
        public int slowFrames = 0;
    }

    /**
     * The only constructor always overwrites the 0 initializers. The order of assignments inside
     * it does not matter, since the fields are independent.
     */
    public static class DynamicBitRateInfo {
        public int currentBitRate = 0;
        public int targetBitRate = 0;
        public int maxBitRate = 0;

        public DynamicBitRateInfo(int currentBitRate, int targetBitRate, int maxBitRate) {
            this.targetBitRate = targetBitRate;
            this.currentBitRate = currentBitRate;
            this.maxBitRate = maxBitRate;
        }
    }

    /**
     * delay is a float with no initializer, so it reads 0.0 until it is set.
     */
    public static class EncodeSlowInfo {
        public float delay;
    }

    public static class FirstFrameRenderNotify {
        public long startTime;
        public int streamType;
        public long timestamp;
        public long decodeTime = 0;
        public long renderTime = 0;
    }

    public static class FlvHttpStatusInfo {
        public int statusCode = 0;
        public int errorCode = 0;
        public int retryCount = 0;
        public int dataSize = 0;

        public FlvHttpStatusInfo(int statusCode, int errorCode, int retryCount, int dataSize) {
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.retryCount = retryCount;
            this.dataSize = dataSize;
        }
    }

    /**
     * The constructor's zeroing repeats Java's defaults, and timestamp also stays at 0.
     */
    public static class FpsInfo {
        public long timestamp;
        public int decodeFps;
        public int fps;

        public FpsInfo() {
            this.fps = 0;
            this.decodeFps = 0;
        }
    }

    /**
     * The four flags are independent; nothing here ties an enabled flag to its supported flag, so
     * each one must be set and checked on its own.
     */
    public static class HardwareCodecConfig {
        public boolean decoderEnabled;
        public boolean encoderEnabled;
        public boolean decoderSupported = false;
        public boolean encoderSupported = false;
    }

    public static class MediaSdkReadyInfo {
        public int sdkVersion = 0;
        public int status = 0;
        public int mode = 0;

        MediaSdkReadyInfo() {
        }
    }

    public static class MicStateInfo {
        public int state;

        public MicStateInfo(int state) {
            this.state = state;
        }
    }

    public static class MediaLinkInfo {
        /**
         * As a short, port holds -32768 to 32767, so a port such as 50000 reads back as -15536;
         * masking with 0xFFFF gives 50000 again.
         */
        public short port = 0;
        public int linkId = 0;
        public int linkType = 0;
    }

    public static class NoVideoInfo {
        public int noVideoCount;
        public long startTime;
    }

    /**
     * It has no fields, so an instance carries only its type.
     */
    public static class PlayAudioStateInfo {
    }

    /**
     * flags is a short, and streamResolutions maps a String key to an Integer and starts empty.
     */
    public static class RtmpStreamResInfo {
        public int resultCode = 0;
        public short flags = 0;
        public Map<String, Integer> streamResolutions = new HashMap();
    }

    /**
     * Both strings start as empty strings rather than null, and resultCode starts at 0.
     */
    public static class ServerRecodRes {
        public int resultCode;
        public String recordUrl = "";
        public String recordFileName = "";

        ServerRecodRes() {
        }
    }

    /**
     * The middle level of the config tree: one speaker's channel configurations, keyed by Integer.
     */
    public static class SpeakerStreamConfigInfo {
        public int speakerId = 0;
        public int streamType = 0;
        public Map<Integer, ChannelConfigInfo> channelConfigs = new HashMap();
    }

    public static class VideoBroadcastGroupInfo {
        public int groupId = 0;
        public int memberCount = 0;
    }

    public static class VideoCodeRateChange {
        public int fromRate;
        public int reason;
        public int toRate;

        public VideoCodeRateChange(int fromRate, int toRate, int reason) {
            this.fromRate = fromRate;
            this.toRate = toRate;
            this.reason = reason;
        }
    }

    /**
     * rateMap is whatever map the caller passes, stored without a copy, so it may be null, and
     * later changes made by the caller show through.
     */
    public static class VideoCodeRateInfo {
        public int rate;
        public Map<Integer, Integer> rateMap;

        public VideoCodeRateInfo(int rate, Map<Integer, Integer> rateMap) {
            this.rate = rate;
            this.rateMap = rateMap;
        }
    }

    public static class VideoCodeRateLevelSuggest {
        public int bitRate;
        public int currentLevel = 0;
        public int suggestedLevel = 0;
        public int width = 0;
        public int height = 0;

        /**
         * The arguments come in the order currentLevel, suggestedLevel, width, height, bitRate,
         * which differs from the field order; every field ends with its argument's value.
         */
        public VideoCodeRateLevelSuggest(int currentLevel, int suggestedLevel, int width, int height, int bitRate) {
            this.bitRate = -1;
            this.currentLevel = currentLevel;
            this.suggestedLevel = suggestedLevel;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
        }
    }

    public static class VideoDecoderInfo {
        public int decodeCount = 0;
        public long decodeTime = 0;
        public long timestamp = 0;
    }

    /**
     * lostPackets and packetLossRate are stored side by side and are not checked against each
     * other.
     */
    public static class VideoDownlinkPlrInfo {
        public int lostPackets;
        public float packetLossRate;
        public int uid;

        public VideoDownlinkPlrInfo(int uid, int lostPackets, float packetLossRate) {
            this.uid = uid;
            this.lostPackets = lostPackets;
            this.packetLossRate = packetLossRate;
        }
    }

    /**
     * totalFrames has no initializer; the other counters are initialized to 0, which gives the
     * same starting value.
     */
    public static class VideoFrameLossInfo {
        public int totalFrames;
        public long timestamp = 0;
        public int lostFrames = 0;
        public int droppedFrames = 0;
        public int decodedFrames = 0;
        public int renderedFrames = 0;
    }

    public static class VideoLinkInfo {
        public short protocol = 0;
        public int linkId = 0;
        public int linkType = 0;
        public int bandwidth = 0;
        public int state = 0;
    }

    public static class VideoMetaDataInfo {
        public long duration;
        public long timestamp = 0;
        public int version = 0;
        /**
         * tags is keyed by Byte, so its keys range from -128 to 127.
         */
        public Map<Byte, Integer> tags = new HashMap();
    }

    public static class VideoP2PStatInfo {
        public int peerCount = 0;
        public Map<Integer, Integer> stats = new HashMap();

        VideoP2PStatInfo() {
        }
    }

    public static class VideoPublishStatus {
        public int status;

        public VideoPublishStatus(int status) {
            this.status = status;
        }
    }

    public static class VideoPublisherStatInfo {
        public int publisherId;
        public Map<Integer, Integer> codecStats;
        public Map<Long, StreamStatInfo> streamStats;

        /**
         * The constructor creates both maps, so codecStats and streamStats are non-null on a new
         * instance. streamStats keys are long, and each value wraps its own stats map.
         */
        public VideoPublisherStatInfo() {
            this.publisherId = 0;
            this.codecStats = new HashMap();
            this.streamStats = new HashMap();
        }
    }

    public static class VideoRenderInfo {
        public int renderCount;

        public VideoRenderInfo(int renderCount) {
            this.renderCount = renderCount;
        }
    }

    public static class VideoSizeInfo {
        public int width = 0;
        public int height = 0;
        public long timestamp = 0;
        public long duration = 0;
    }

    /**
     * Every field starts at 0 or empty, and extraData is keyed by Byte like the metadata tags.
     */
    public static class VideoStreamInfo {
        public long userGroupId = 0;
        public long streamId = 0;
        public int streamType = 0;
        public int codec = 0;
        public long timestamp = 0;
        public long duration = 0;
        public Map<Byte, Integer> extraData = new HashMap();
    }

    /**
     * The same layout as VideoPublisherStatInfo, with viewerId in place of publisherId; both use
     * StreamStatInfo for per-stream values.
     */
    public static class VideoViewerStatInfo {
        public int viewerId;
        public Map<Integer, Integer> codecStats;
        public Map<Long, StreamStatInfo> streamStats;

        public VideoViewerStatInfo() {
            this.viewerId = 0;
            this.codecStats = new HashMap();
            this.streamStats = new HashMap();
        }
    }

    /**
     * It keeps two raw counts and no ratio, so any rate is computed from them; for example, 5 and
     * 200 give 0.025. Nothing prevents totalCount from being 0.
     */
    public static class VideoUplinkLossRateInfo {
        public int lossCount;
        public int totalCount;

        public VideoUplinkLossRateInfo(int lossCount, int totalCount) {
            this.lossCount = lossCount;
            this.totalCount = totalCount;
        }
    }

    public static class VideoliveBroadcastInfo {
        public int broadcastId;
        public int broadcastType;
        public int status;

        /**
         * The constructor takes broadcastId, status, broadcastType, which is not the field order.
         */
        public VideoliveBroadcastInfo(int broadcastId, int status, int broadcastType) {
            this.broadcastId = broadcastId;
            this.status = status;
            this.broadcastType = broadcastType;
        }
    }

    /**
     * Used by the publisher and viewer stat holders as the value type of their streamStats maps.
     */
    public static class StreamStatInfo {
        public Map<Integer, Integer> stats = new HashMap();
    }
}
