/*
 * Turns network-quality callbacks from the media service into a coarse SignalLevel and announces
 * changes on the event bus. onStart fetches the services and registers a listener, and onStop
 * removes it, so onStop relies on onStart having run. Only reports with devId 0 count. Both the
 * last raw level and the current SignalLevel filter out repeats, so an OnSignalLevelChangedEvent
 * is posted only when the mapped level actually changes.
 */
package com.zaltenex.edu.module.signal;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.media.MediaListener;
import com.zaltenex.edu.service.media.MediaListenerImpl;
import com.zaltenex.edu.service.media.MediaService;

import de.greenrobot.event.EventBus;

public class SignalComponent extends BaseComponent {
    private static final String TAG = "SignalComponent";

    private CourseService courseService;
    private MediaService mediaService;
    private MediaListener mediaListener;

    /**
     * Starts at VeryGood, so an initial report of level 1 maps to the same value and posts
     * nothing.
     */
    private SignalLevel signalLevel = SignalLevel.VeryGood;
    /**
     * -1 matches none of the mapped levels 1 to 6, so the first devId-0 callback with any of those
     * levels passes the repeat check.
     */
    private int lastMediaState = -1;

    @Override
    protected void onStart() {
        this.courseService = (CourseService) getService(ServiceType.Course);
        this.mediaService = (MediaService) getService(ServiceType.Media);
        this.mediaListener = new MediaListenerImpl() {
            @Override
            public void onNetworkQuality(long devId, int streamId, int level) {
                // Levels 1 to 6 map to five SignalLevels, with 5 and 6 both VeryBad. For example,
                // starting from VeryGood, level 2 then level 4 posts Good and then Bad. Any other
                // level leaves signalLevel unchanged but is still stored as lastMediaState.
                if (devId == 0 && lastMediaState != level) {
                    if(level == 1){
                        setSignalLevel(SignalLevel.VeryGood);
                    }else  if(level == 2){
                        setSignalLevel(SignalLevel.Good);
                    }else if(level == 3){
                        setSignalLevel(SignalLevel.Normal);
                    }else if(level == 4){
                        setSignalLevel(SignalLevel.Bad);
                    }else if(level == 5 || level == 6){
                        setSignalLevel(SignalLevel.VeryBad);
                    }

                    lastMediaState = level;
                }
            }
        };
        mediaService.addListener(mediaListener);
    }

    @Override
    protected void onStop() {
        mediaService.removeListener(mediaListener);
        mediaListener = null;
    }

    public SignalLevel getSignalLevel() {
        return signalLevel;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Signal;
    }

    private void setSignalLevel(SignalLevel signalLevel) {
        // Repeated values return early, so level 5 followed by level 6 records the new raw level
        // but posts only one VeryBad event.
        if (this.signalLevel == signalLevel) {
            return;
        }
        this.signalLevel = signalLevel;

        CLog.info(TAG, "setSignalLevel " + signalLevel);
        EventBus.getDefault().post(new OnSignalLevelChangedEvent(signalLevel));
    }
}
