/*
 * Wraps one native media session handle and turns most requests into events built by MediaInvoke.
 * Each event is passed with that handle to one native dispatcher, and a result of 1 usually means
 * success. The session's identity (uid, sid, subSid, cookie) is recorded under the object's lock
 * so that a repeated prepare with the same values can be skipped. A CameraClient is created by the
 * videoLivePrepare methods and released by videoLiveClose or the next prepare. Camera filter
 * changes and media events run on the handler the session was built with. Native link errors are
 * logged and sent to an optional crash reporter.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.duowan.mobile.Constant;
import com.duowan.mobile.utils.YLog;
import com.norletix.video.CrashStatics;
import com.norletix.video.FrameNode;
import com.norletix.video.IChannelSessionCallback;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoImp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ChannelSession {

	/**
	 * Thread on which filter changes, render switches and media event callbacks run. It is also
	 * handed to each new CameraClient.
	 */
	private Handler callerThreadHandler = null;

	/**
	 * Native session handle from createInfo, and the first argument of every native dispatch. It
	 * is 0 when creation failed or after release, and later calls still pass it through.
	 */
	private long context = 0;

	/**
	 * These four identity fields plus the cookie are read and written inside synchronized(this),
	 * except the final result assignment in prepare.
	 */
	private boolean isPrepared = false;
	private int mUid = 0;
	private int mSid = 0;
	private int mSubSid = 0;
	private byte[] mCookie = null;

	/**
	 * Null until a videoLivePrepare method runs and again after videoLiveClose; camera-dependent
	 * methods return false or 0 while it is null.
	 */
	CameraClient camera = null;

	/**
	 * Optional sink for link-error reports; onCatchError skips reporting while it is null.
	 */
	private CrashStatics.StatWrapper mStatWrap = null;

	IVideoLiveCallback mVideoLiveCallback = null;

    AudioManager audiomanager;

	/**
	 * Set only while switchCamera is waiting on the native call, so a call arriving in that window
	 * returns false at once.
	 */
	AtomicBoolean mSwitchingCamera = new AtomicBoolean(false);

	public static final int kCameraTypeFront = 0;
	public static final int kCameraTypeRear = 1;
	public static final int kCameraTorchModeTorchOn = 1;
	public static final int kCameraTorchModeTorchOff = 0;

	public static final int kVideoLiveQualityLow = 0;
	public static final int kVideoLiveQualityMedium = 1;
	public static final int kVideoLiveQualityHigh = 2;

	IChannelSessionCallback mCallback = null;

	/**
	 * The create event goes through handleInvoke while context is still 0, and the value it
	 * returns becomes the handle. handleInvoke already absorbs link errors, so the catch here
	 * handles any other exception by leaving the handle at 0.
	 */
	public ChannelSession(Handler mHandle, int type) {
		callerThreadHandler = mHandle;
		try {
			context = handleInvoke(MediaInvoke.createInfo(type));
		} catch (Exception e) {
			context = 0;
			YLog.info(this, "[call] channelsession Reload mediaLibrary failed!");
		}

		if (context == 0) {
			YLog.error(this, "[call] channelsession create failed");
		}
	}

	/**
	 * Sends the release event before zeroing the handle, so native code still receives the live
	 * context for it.
	 */
	public void release() {
		YLog.info(this, "[call] channelsession release");
		handleInvoke(MediaInvoke.releaseInfo());
		context = 0;
	}

	public static final int kServerListRenew = 0;
	public static final int kServerListAdd = 1;
	public static final int kServerListRemove = 2;

	/**
	 * The result only reports whether a camera exists; the encoder call itself returns nothing to
	 * check.
	 */
	public boolean resumeEncode() {
		if (camera != null) {
			camera.startVideoEncoder();
			return true;
		} else {
			return false;
		}

	}

	public boolean pauseEncode() {
		if (camera != null) {
			camera.stopVideoEncoder();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A subSid of 0 is replaced by sid, so join(7, 100, 0) sends subSid 100; the same event with
	 * the flag true joins and with false leaves.
	 */
	public void join(int uid, int sid, int subSid) {

		if (subSid == 0) {
			YLog.info(this, "channelsession join sid:%d %d", sid, subSid);
			subSid = sid;
		}
		
		handleInvoke(MediaInvoke.joinInfo(true, uid, sid, subSid));
	}

	/**
	 * Passes subSid as given, without the 0-to-sid substitution that join and prepare apply.
	 */
	public void leave(int uid, int sid, int subSid) {
		handleInvoke(MediaInvoke.joinInfo(false, uid, sid, subSid));
	}

	/**
	 * A null cookie clears the stored identity and fails. If the session is already prepared with
	 * the same uid, sid, subSid and cookie, it returns true with no native call. A different
	 * identity triggers Unprepare first. For example, prepare(1, 5, 0, c) stores subSid 5, so a
	 * later prepare(1, 5, 5, c) with equal cookie bytes is treated as a repeat.
	 */
	public boolean prepare(int uid, int sid, int subSid, byte[] cookie, int wanIp, int isp, int networkType, int fromfastfetch) {

		if (subSid == 0) {
			YLog.info(this, "channelsession prepare sid:%d %d", sid, subSid);
			subSid = sid;
		}

		if (cookie == null) {
			synchronized (this) {
				isPrepared = false;

				mUid = 0;
				mSid = 0;
				mSubSid = 0;
				mCookie = null;
			}
			YLog.error(this, "[call] channelsession prepare failed, cookie is invalid.fastfetch=%d", fromfastfetch);
			return false;
		}

		if (isPrepared()) {
			// Cookies are compared by content through their string forms rather than by reference;
			// when no cookie is stored, the comparison counts as equal.
			boolean bCookieEqual = true;
			if (mCookie != null) {
				String sCookie = Arrays.toString(mCookie);
				String scookie = Arrays.toString(cookie);
				bCookieEqual = sCookie.equals(scookie);
			}

			if (uid == mUid && sid == mSid && subSid == mSubSid && bCookieEqual) {
				YLog.info(this, "[call] channelsession has prepare uid =%d,topSid=%d,subsid=%d,fastfetch=%d", uid, sid, subSid, fromfastfetch);
				return true;
			} else {
				YLog.info(this, "[call] channelsession has prepared but uinfo changed uid =%d %d,topSid=%d %d,subSid=%d %d, bCookieEqual %b fastfetch=%d", uid, mUid, sid,
						mSid, subSid, mSubSid, bCookieEqual, fromfastfetch);
				// unprepare first
				Unprepare();
			}
		}

		// The new identity and a true flag are stored before the native prepare, so isPrepared
		// reads true while that call runs, and the flag is corrected from its result afterwards.
		synchronized (this) {
			isPrepared = true;

			mUid = uid;
			mSid = sid;
			mSubSid = subSid;
			mCookie = cookie;
		}

		long ret = handleInvoke(MediaInvoke.prepareInfo(uid, sid, subSid, wanIp, isp, cookie, networkType));
		YLog.info(this, "[call] channelsession prepare uid =%d,topSid=%d,subsid=%d,wanIp=%d,mIsp=%d,networkType=%d,result=%d,fastfetch=%d", uid, sid, subSid,
				wanIp, isp, networkType, ret, fromfastfetch);
		// Only a native result of 1 keeps the session prepared. On any other result the identity
		// stays stored but the flag is false, so the next prepare skips the comparison and stores
		// fresh values.
		isPrepared = (ret == 1);
		return isPrepared;
	}

	public boolean isPrepared() {
		boolean ret = false;
		synchronized (this) {
			ret = isPrepared;
		}
		return ret;
	}

	/**
	 * When nothing is prepared it returns true without a native call. Otherwise it clears the
	 * identity under the lock first and then reports whether the native unprepare returned 1.
	 */
	public boolean Unprepare() {
		synchronized (this) {
			if (isPrepared) {
				isPrepared = false;
				mUid = 0;
				mSid = 0;
				mSubSid = 0;
				mCookie = null;
			} else {
				YLog.error(this, "[call] channelsession Unprepare failed, channel session is not prepared");
				return true;
			}
		}

		if (handleInvoke(MediaInvoke.unPrepareInfo()) == 1)
			return true;
		else
			return false;
	}

	public boolean switchSubChannel(int subSid, int mTopSid) {
		YLog.info(this, "[call] channelsession switchSubChannel subSid=%d,parentSid=%d", subSid, mTopSid);
		if (handleInvoke(MediaInvoke.changeSubChannelInfo(subSid, mTopSid)) == 1)
			return true;
		else
			return false;
	}

	public boolean switchChannelVoice(boolean enable) {
		if (handleInvoke(MediaInvoke.switchChannelVoiceInfo(enable)) == 1)
			return true;
		else
			return false;
	}

	public boolean isChannelVoiceEnabled() {
		if (handleInvoke(MediaInvoke.isChannelVoiceEnabledInfo()) == 1)
			return true;
		else
			return false;
	}

	public boolean openMicphone() {
		if (handleInvoke(MediaInvoke.openMicInfo()) == 1)
			return true;
		else
			return false;
	}

	public boolean closeMicphone() {
		if (handleInvoke(MediaInvoke.closeMicphoneInfo()) == 1)
			return true;
		else
			return false;
	}

	public boolean isMicphoneOpened() {
		if (handleInvoke(MediaInvoke.isMicphoneOpenedInfo()) == 1)
			return true;
		else
			return false;
	}

	/**
	 * The audio methods below share one shape: a loaded-library check, then a direct JNI call with
	 * any Throwable caught. Failure yields false or 0, so a getter's 0 cannot be told apart from a
	 * real zero.
	 */
	public boolean setSpeakerVolume(int nVolume) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, ChannelSession.setSpeakerVolume");
			return false;
		}

		boolean nRet = false;
		try {
			nRet = NativeSetSpeakerVolume(nVolume);
		} catch (Throwable e) {
			YLog.error(this, "[exception] Call JNI failed, ChannelSession.setSpeakerVolume");
			nRet = false;
		}
		return nRet;
	}

	public boolean SetVirtualMicVolume(int nVolume) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, ChannelSession.SetVirtualMicVolume");
			return false;
		}

		boolean nRet = false;
		try {
			nRet = NativeSetVirtualMicVolume(nVolume);
		} catch (Throwable e) {
			YLog.error(this, "[exception] Call JNI failed, ChannelSession.SetVirtualMicVolume");
			nRet = false;
		}
		return nRet;
	}

	public boolean setVirtualSpeakerVolume(int nVolume) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, ChannelSession.setVirtualSpeakerVolume");
			return false;
		}

		boolean nRet = false;
		try {
			nRet = NativeSetVirtualSpeakerVolume(nVolume);
		} catch (Throwable e) {
			YLog.error(this, "[exception] Call JNI failed, ChannelSession.setVirtualSpeakerVolume");
			nRet = false;
		}
		return nRet;
	}

	public int getSpeakerVolumeRange() {
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, ChannelSession.getSpeakerVolumeRange");
			return 0;
		}

		int nRet = 0;
		try {
			nRet = NativeGetSpeakerVolumeRange();
		} catch (Throwable e) {
			YLog.error(this, "[exception] Call JNI failed, ChannelSession.getSpeakerVolumeRange");
			nRet = 0;
		}
		return nRet;
	}

	public int getSpeakerVolume() {
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, ChannelSession.getSpeakerVolume");
			return 0;
		}

		int nRet = 0;
		try {
			nRet = NativeGetSpeakerVolume();
		} catch (Throwable e) {
			YLog.error(this, "[exception] Call JNI failed, ChannelSession.getSpeakerVolume");
			nRet = 0;
		}
		return nRet;
	}

	public boolean setLoudspeakerStatus(boolean enable) {
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, ChannelSession.setLoudspeakerStatus");
			return false;
		}

		boolean nRet = false;
		try {
			nRet = NativeSetLoudspeakerStatus(enable);
		} catch (Throwable e) {
			YLog.error(this, "[exception] Call JNI failed, ChannelSession.setLoudspeakerStatus");
			nRet = false;
		}
		return nRet;
	}

	public boolean getLoudspeakerStatus() {
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, ChannelSession.getLoudspeakerStatus");
			return false;
		}

		boolean nRet = false;
		try {
			nRet = NativeGetLoudspeakerStatus();
		} catch (Throwable e) {
			YLog.error(this, "[exception] Call JNI failed, ChannelSession.getLoudspeakerStatus");
			nRet = false;
		}
		return nRet;
	}

	public void signal2Media(int type, byte[] data) {
		handleInvoke(MediaInvoke.signal2MediaInfo(type, data));
	}

	public void onProtoLinkConnected(int ironSessionId) {
		handleInvoke(MediaInvoke.onProtoLinkConnectedInfo(ironSessionId));
	}

	public void onServiceLinkConnected() {
		handleInvoke(MediaInvoke.onServiceLinkConnectedInfo());
	}

	/**
	 * The view's native context is what gets registered; removeVideoView returns false for a null
	 * view without reaching native code.
	 */
	public boolean addVideoView(YVideoView view) {
		return (1 == handleInvoke(MediaInvoke.addVideoViewInfo(view.getViewContext())));
	}

	public boolean removeVideoView(YVideoView view) {
		long ret = 0;
		if (view != null)
			ret = handleInvoke(MediaInvoke.removeVideoViewInfo(view.getViewContext()));
		return (1 == ret);
	}

	/**
	 * The buffer's native context is registered the same way, and removal of a null buffer
	 * likewise returns false with no native call.
	 */
	public boolean addRenderFrameBuffer(final RenderFrameBuffer buffer) {
		return (1 == handleInvoke(MediaInvoke.addRenderFrameBufferInfo(buffer.getContext())));
	}

	public boolean removeRenderFrameBuffer(final RenderFrameBuffer buffer) {
		long ret = 0;
		if (buffer != null)
			ret = handleInvoke(MediaInvoke.removeRenderFrameBufferInfo(buffer.getContext()));
		return (1 == ret);
	}

	public void setConfigs(int type, Map<Integer, Integer> configs) {
		handleInvoke(MediaInvoke.setConfigsInfo(type, configs));
	}

	public int getConfig(int type) {
		// Sends -1 as the second event argument, and the long result is narrowed to int.
		return (int) handleInvoke(MediaInvoke.getConfigInfo(type, -1));
	}

	/**
	 * The long result is narrowed to int, so native values beyond int range wrap.
	 */
	public int getRunningData(int key) {
		long value = handleInvoke(MediaInvoke.getRunningData(key));
		return (int) value;
	}

	public void onNetworkStateChange(int isConnected) {
		handleInvoke(MediaInvoke.onNetworkStateChangeInfo(isConnected));
	}

	public void onServiceType(int serviceType) {
		handleInvoke(MediaInvoke.onServiceTypeInfo(serviceType));
	}

	public void notifyPlayStatus(long streamId, long videoPts, int quality) {
		handleInvoke(MediaInvoke.notifyPlayStatusInfo(streamId, videoPts, quality));
	}

	public void updateLbsWanIp(int lbsWanIp, int lbsIsp) {
		handleInvoke(MediaInvoke.updateLbsWanIpInfo(lbsWanIp, lbsIsp));
	}

	public void updateWifiInfo(int wifiSize) {
		handleInvoke(MediaInvoke.updateWifiInfo(wifiSize));
	}

	public boolean openVideoStream(long streamId, long subchannelId) {
		return (1 == handleInvoke(MediaInvoke.openVideoStreamInfo(streamId, subchannelId)));
	}

	public boolean closeVideoStream(long streamId, long subchannelId) {
		return (1 == handleInvoke(MediaInvoke.closeVideoStreamInfo(streamId, subchannelId)));
	}

	public void changeCodeRate(int beginRate, int sheetInterval) {
		handleInvoke(MediaInvoke.changeCodeRateInfo(beginRate, sheetInterval));
	}

	public void notifyRtmpStream(int eventType, boolean keyFrame, Map<String, String> eventData) {
		handleInvoke(MediaInvoke.notifyRtmpStreamInfo(eventType, keyFrame, eventData));
	}

	public void setExtraMetaData(Map<Byte, Integer> m) {
		handleInvoke(MediaInvoke.SetExtraMetaData(m));
	}

	/**
	 * Any positive enable turns voice on for that uid; 0 or a negative value turns it off.
	 */
	public boolean switchVoiceByUid(int uid, int enable) {
		boolean encable = false;
		if(enable > 0)
			encable = true;
		return (1 == handleInvoke(MediaInvoke.switchChannelVoiceByUidInfo(uid, encable)));
	}

	public void setExtraAnchorBroadcastData(Map<Integer, Integer> longMap, Map<Integer, String> bytesMap) {
		handleInvoke(MediaInvoke.setExtraAnchorBroadcastData(longMap, bytesMap));
	}

	public void onViewPlayEventNotify(long totalTime, long blockTimes, int blockRate, long fpsAverage) {
		handleInvoke(MediaInvoke.viewPlayEvent(totalTime, blockTimes, blockRate, fpsAverage));
	}

	public void onVideoRenderNotify(ArrayList<MediaInvoke.VideoRenderNotify> inMap) {
		handleInvoke(MediaInvoke.videoRenderEvent(inMap));
	}

	public void onCoefficientOfVariationOfRenderInterval(long playType, long uid, long channel, double averageInterval) {
		handleInvoke(MediaInvoke.coefficientOfVariationOfRenderIntervalEvent(playType, uid, channel, averageInterval));
	}
	
    /**
     * The set is copied into an int array in the set's iteration order, and a null element would
     * throw during unboxing. The record name is sent as bytes in the platform default charset.
     */
    public boolean startVideoServerRecord(final int channelId, final String recordName, final int dwflag, final Set<Integer> formateFlag) { 
        int []flags = new int[formateFlag.size()];
        int index = 0;
        for (Integer v : formateFlag) {
        	flags[index++] = v;
        }
        return (1 == handleInvoke(MediaInvoke.startVideoRecordInfo(channelId, recordName.getBytes(), dwflag, flags)));
    }
    
    public boolean stopVideoServerRecord(final int channelIdArray) {
		return (1 == handleInvoke(MediaInvoke.stopVideoRecordInfo(channelIdArray)));
    }
	
	/**
	 * Sends offsets 0 and origin code 3, the same code that setVideoWaterMarkWithOrigin uses for
	 * its default branch.
	 */
	public boolean setVideoWaterMark(final byte[] textWaterMark,int x,int y){
		return (1==handleInvoke(MediaInvoke.setVideoWaterMarkInfo(textWaterMark,x,y,0,0,3)));
	}
	
	/**
	 * Origin codes sent to native are LeftTop 0, LeftBottom 1 and RightTop 2; every other enum
	 * value maps to 3. A null origin throws NullPointerException at the switch.
	 */
	public boolean setVideoWaterMarkWithOrigin(final byte[] textWaterMark,int x,int y,int dx,int dy,Constant.WaterMarkOrigin origin){
		int or=0;
		
		switch(origin){
		case LeftTop:
			or=0;
			break;
		case LeftBottom:
			or=1;
			break;
		case RightTop:
			or=2;
			break;
		default:
			or=3;
			break;
		}
		
		return (1==handleInvoke(MediaInvoke.setVideoWaterMarkInfo(textWaterMark,x,y,dx,dy,or)));
	}
	
	public void setVideoLiveCallback(final IVideoLiveCallback callback) {
		mVideoLiveCallback = callback;
	}
	
    /**
     * The camera is checked when posting and again inside the task, because videoLiveClose may
     * null it before the handler runs.
     */
    public void setGPUImageFilter(final GPUImageFilter filter) {
    	if( camera != null ) {
	    	callerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if( camera != null ) camera.setGPUImageFilter(filter);
				}
			}); 
    	}
    }
    
    /**
     * Same two-step camera check as setGPUImageFilter, and nothing is posted when the handler is
     * null.
     */
    public void switchGpuRender(final boolean enable) {
    	if( camera != null && callerThreadHandler != null ) {
	        callerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if( camera != null ) camera.switchRender(enable);
				}
			});
    	}
    }
	
	/**
	 * Any earlier camera is released before a new one is built. The live callback must be set
	 * beforehand to be attached here, since setVideoLiveCallback does not reach an existing
	 * camera. Success is a native result of 1.
	 */
	public boolean videoLivePrepare(Context context,int previewSize){
		if(camera != null){
			camera.release();
			camera = null;
		}
		camera = new CameraClient(context, callerThreadHandler);
		
		if(mVideoLiveCallback != null)
		{
			camera.setStatusListener(mVideoLiveCallback);
		}
		
		return (1 == handleInvoke(MediaInvoke.videoLiveOpenInfo(previewSize, 0)));
	}
	/**
	 * Same camera replacement as videoLivePrepare, but the encoder width, height, frame rate,
	 * bitrates and key-frame interval are passed to native code explicitly.
	 */
	public boolean videoLivePrepareCustom(Context context, int width, int height,
			int frameRate, int bitRateAverage, int bitRateMin,
			int bitRateMax, int keyFrameInterval) {
		
		if(camera != null){
			camera.release();
			camera = null;
		}
		camera = new CameraClient(context, callerThreadHandler);
		if(mVideoLiveCallback != null)
		{
			camera.setStatusListener(mVideoLiveCallback);
		}
		
		return (1 == handleInvoke(MediaInvoke.videoLiveOpenCustomInfo(0, width, height,
				frameRate, bitRateAverage, bitRateMin, bitRateMax,
				keyFrameInterval)));
	}
	
	/**
	 * Native close runs before the camera's listener is detached and the camera released. Success
	 * here is a result of 0, unlike the 1 used by most methods.
	 */
	public boolean videoLiveClose(){
		long nRet = handleInvoke(MediaInvoke.videoLiveCloseInfo());
		if(camera != null){
			camera.setStatusListener(null);
			camera.release();
			camera = null;
		}
		return (nRet == 0);
	}
	/**
	 * Voice activity detection is turned off for the whole live session, and videoLiveStop turns
	 * it back on. A link error from the native VAD call is reported and does not stop the call.
	 */
	public boolean videoLiveStart(int channelId){
		//关闭VAD（静音检测）
		try {
			NativeSetVADEnable(false);
		} catch (UnsatisfiedLinkError e) {
			onCatchError("ChannelSession.videoLiveStart", e);
		}
		return (1 == handleInvoke(MediaInvoke.videoLiveStartInfo(channelId)));
	}
	/**
	 * Re-enables voice activity detection before the native stop; a link error there is logged and
	 * the stop still proceeds.
	 */
	public boolean videoLiveStop(int channelId){
		//打开VAD（静音检测）
		try {
			NativeSetVADEnable(true);
		} catch (UnsatisfiedLinkError e) {
			onCatchError("ChannelSession.videoLiveStop", e);
		}
		return (1 == handleInvoke(MediaInvoke.videoLiveStopInfo(channelId)));
	}

	/**
	 * The live name is converted with the platform default charset; success is a native result of
	 * 1.
	 */
	public boolean setFlvParam(int iAudioSR, int iAudioCh, int iVideoW, int iVideoH, String liveName,
                                int iFlvBitrate, int iFlvFps){
		return (1 == handleInvoke(MediaInvoke.setFlvParam(iAudioSR, iAudioCh, iVideoW, iVideoH, liveName.getBytes(), iFlvBitrate, iFlvFps)));
	}
	
	public int getMaxZoom() {
		if( camera != null ) return camera.getMaxZoom();
		else return 0;
	}
	
	public boolean changeVideoBroadCastGroup(int topSid, int subSid) {		
		return (1 == handleInvoke(MediaInvoke.changeVideoBroadCastGroup(topSid, subSid)));
	}
	
	public boolean setChannelMetaData(int index, Map<Integer, MediaInvoke.ChannelMetaData> meta) {
		return (1 == handleInvoke(MediaInvoke.setChannelMetaData(index, meta)));
	}
	
	public boolean isZoomSupported() {
		if( camera != null ) return camera.isZoomSupported();
		else return false;
	}
	
	public void setZoom(int param) {
		if( camera != null ) camera.setZoom(param);
	}
	
	/**
	 * Any type other than kCameraTypeFront sends false, which is the rear choice. The flag is
	 * cleared after the native call returns, so only a call that overlaps it is refused.
	 */
	public boolean switchCamera(int type) {
		if( !mSwitchingCamera.get() ) {
			
			mSwitchingCamera.set(true);
			
			long ret = handleInvoke(MediaInvoke.switchCameraInfo(type == kCameraTypeFront));
			
			mSwitchingCamera.set(false);
			
			return ( ret != 1 ) ? false : true;
		}else return false;
	}

	/**
	 * Torch on is only requested for kCameraTorchModeTorchOn; any other mode sends off, and
	 * without a camera the call fails.
	 */
	public boolean setCameraTorchMode(int mode) {
		return (camera != null) ? camera.setTorch(mode == kCameraTorchModeTorchOn) : false;
	}
	
	public boolean getCameraTorchMode() {
		return (camera == null) ? false : camera.getTorch();
	}
	
	public void setChannelSessionCallback(IChannelSessionCallback callback) {
		mCallback = callback;
	}
	
	/**
	 * mCallback is read when the posted task runs rather than when it is posted, so a callback set
	 * in between still receives the event. The data array is passed on without copying.
	 */
	public void handleMediaEvent(final int id, final byte[] data) {
		callerThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null)
					mCallback.onMediaEvent(id, data);
				else YLog.info(this, "[callBack] bug in handleMediaEvent mChannelSessionCallback == null");
			}
		});
	}
	
	public void setAudioCodeType(int type) {
	}
	
	public void setStatWrapper(CrashStatics.StatWrapper statWrapper) {
		mStatWrap = statWrapper;
	}
	
	public boolean encodedVideoLiveStart(int encWidth, int encHeight, int encFps, int encMinBitRate, int encGopSizeInSecond, int encProfile, int encLevel){
		return 1 == handleInvoke(MediaInvoke.startEncodedVideoLive(encWidth, encHeight, encFps, encMinBitRate, encGopSizeInSecond, encProfile, encLevel));
	}
	
	public boolean encodedVideoLiveStop(int type){
		return 1 == handleInvoke(MediaInvoke.stopEncodedVideoLive(type));
	}
	
	/**
	 * Skips MediaInvoke and hands the frame's fields straight to native code with the session
	 * handle. A link error is reported and 0 returned.
	 */
	public long pushEncodedVideoData(FrameNode node) {
	    long nRet = 0;
	    try {
	        nRet = PushEncodedVideoData(context, node.data, node.offset, node.length, node.flags, node.timestamp, node.param);
	    } catch (UnsatisfiedLinkError e) {
	        onCatchError("ChannelSession.pushEncodedVideoData", e);
	    }
	    return nRet;
	}
	
	public boolean encodedAudioLiveStart(int audioSampleRate,int audioChannel){
		return 1 == handleInvoke(MediaInvoke.startEncodedAudioLive(audioSampleRate, audioChannel));
	}
	
	public boolean encodedAudioLiveStop(){
		return 1 == handleInvoke(MediaInvoke.stopEncodedAudioLive());
	}
	
	/**
	 * Success is a native result of 1; the event carries offset, type and the data bytes.
	 */
	public boolean pushEncodedAudioData(byte[] data, int i, int offset, int type){
		return 1 == handleInvoke(MediaInvoke.pushEncodedAudioData(offset, type, data));
	}
	
	public boolean pushPcmAudioData(byte[] data, int i, int offset, int type){
		return 1 == handleInvoke(MediaInvoke.pushPcmAudioData(offset, i, data, type));
	}
	
	public boolean PushOuterAudioData(byte[] data, int i, int offset, int size){
		return 1 == handleInvoke(MediaInvoke.PushOuterAudioData(data, i, offset, size));
	}
	
	
	/**
	 * The native tick is narrowed to int, so large values wrap. getTickCountLong reads the native
	 * tick statically and needs no session handle.
	 */
	public int getTickCount(){
		long ret = handleInvoke(MediaInvoke.getTickCount());
		return (int) ret;
	}
	
	static public long getTickCountLong() {
		return nGetTickCount();
	}
	
	public int getActuallyBitrate(){
		long ret = handleInvoke(MediaInvoke.getActuallyBitrate());
		return (int)ret;
	}
	
	public int getActuallyFps(){
		long ret = handleInvoke(MediaInvoke.getActuallyFps());
		return (int)ret;
	}
	
	public int setBitrate(int bitrate){
		long nRet = handleInvoke(MediaInvoke.pushBitrate(bitrate));
		
		return (int)nRet;
	}
	/**
	 * Central dispatcher for every MediaInvoke event. A null event returns 0 with no native call,
	 * and a link error is reported and also yields 0. Because of this, callers that test for 1
	 * treat both cases as failure.
	 */
	public long handleInvoke(MediaInvoke.MediaInvokeEvent evt) {
	    long ret = 0;
	    if(evt != null){
	        try {
	            ret = HandleInvokeEvent(context, evt.evtType, evt.data);
	        } catch (UnsatisfiedLinkError e) {
	            onCatchError("ChannelSession.handleInvoke", e);
	        }
	    }
	    return ret;
	}
	
    /**
     * A link error without a message is tagged "null". The report is made under the object lock,
     * the same lock that guards the prepared state.
     */
    public void onCatchError(String func, UnsatisfiedLinkError e) {
        String tag = e.getMessage() == null ? "null" : e.getMessage();
        YLog.error(this, "[call] " + func + " Crash:" + tag);
        if (null != mStatWrap) {
            synchronized (this) {
                mStatWrap.reportCrash(tag);
            }
        }
    }
    
    /**
     * Each native method except nGetTickCount is an instance method. HandleInvokeEvent and
     * PushEncodedVideoData also take the session handle explicitly.
     */
    private static native long nGetTickCount();
    private native boolean NativeSetLoudspeakerStatus(boolean bOpenSpeaker);
    private native boolean NativeGetLoudspeakerStatus();
	private native long HandleInvokeEvent(long context, int evtType, byte[] data);
	private native boolean NativeSetSpeakerVolume(int nVolume);
	private native boolean NativeSetVirtualMicVolume(int nVolume);
	private native boolean NativeSetVirtualSpeakerVolume(int nVolume);
	private native int NativeGetSpeakerVolumeRange();
	private native int NativeGetSpeakerVolume();
	private native long PushEncodedVideoData(long context, byte[] data, int offset, int lenght, int flags, int timestamp, int param);
	private native void NativeSetVADEnable(boolean enable);

	/**
	 * Forwards a ping response's transaction id and timing values as one event, without checking
	 * the result.
	 */
	public void onMedia2SignalPingRes(int nTransId,long nUptime,long nLuid,long nCurTime,long nRecvTime){
		handleInvoke(MediaInvoke.media2SignalPingRes(nTransId, nUptime, nLuid, nCurTime, nRecvTime));
	}

	public void onApPingRttInfo(int ip, int rtt, int min_rtt, int max_rtt){
		handleInvoke(MediaInvoke.apRttInfo(ip, rtt, min_rtt, max_rtt));
	}

	/**
	 * Non-static holder for one stream's id, app id, frame rate and dimensions, each starting at
	 * 0.
	 */
	public class VideoSPSInfo {
		public int appId = 0;
		public long streamId = 0;
		public int fps = 0;
		public int width = 0;
		public int height = 0;
	}

}
