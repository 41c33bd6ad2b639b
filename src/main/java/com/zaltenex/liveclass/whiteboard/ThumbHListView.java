/*
 * Shows a horizontal strip of frame thumbnails, owning its ThumbAdapter and ThumbGenerator and
 * wiring them together. init must run first, since it creates the generator, adapter and handler
 * that the other methods use. While updates are resumed, a handler polls every 500 ms and requests
 * thumbnails for the visible rows. Each arriving bitmap goes into its row if that row is still
 * bound and still shows the same frame. Clicks from the adapter move the highlight here before
 * being passed on to the outside listener, and the selected ID itself is kept in the adapter.
 */
package com.zaltenex.liveclass.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.util.DisplayUtils;
import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThumbHListView extends RecyclerView implements ThumbAdapter.ThumbItemListener, ThumbGenerator.Listener {
    private ThumbGenerator generator;
    private LinearLayoutManager layoutManager;
    private ThumbAdapter adapter;
    private UpdateHandler updateHandler;

    private ThumbAdapter.ThumbItemListener frameClickListener;

    public ThumbHListView(Context context) {
        super(context);
    }

    public ThumbHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WhiteboardService wbService) {
        Context context = this.getContext();
        generator = new ThumbGenerator(this.getContext(), wbService);

        updateHandler = new UpdateHandler(this);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.setLayoutManager(layoutManager);

        // 68 by 51 dp, converted to pixels, sets both the row size and the size requested for each
        // thumbnail.
        int thumbWidth = DisplayUtils.dpToPx(context, 68.0F);
        int thumbHeight = DisplayUtils.dpToPx(context, 51.0F);
        adapter = new ThumbAdapter(generator, thumbWidth, thumbHeight);
        adapter.setListener(this);
        this.setAdapter(adapter);
    }

    /**
     * Loads right away instead of waiting for the first 500 ms tick.
     */
    public void resumeUpdates() {
        updateHandler.restart();
        loadVisibleThumbs();
    }

    public void pauseUpdates() {
        updateHandler.stop();
    }

    /**
     * Stops polling before clearing the generator's service, since a later tick would call
     * requestThumbs.
     */
    public void release() {
        updateHandler.stop();
        generator.release();
    }

    public void setOnFrameClickedListener(ThumbAdapter.ThumbItemListener listener) {
        frameClickListener = listener;
    }

    public void setMultiSelectEnable(boolean enabled) {
        adapter.setMultiSelect(enabled);
    }

    public boolean getMultiSelectEnable() {
        return adapter.isMultiSelect();
    }

    public List<String> getMultiSelectFrames() {
        return adapter.getCheckedFrames();
    }

    public void updateFrames(List<FrameInfo> frames) {
        List<String> frameIds = new ArrayList<>(frames.size());

        for (FrameInfo info : frames) {
            frameIds.add(info.id);
        }

        List<String> prevFramesIds = adapter.getFrameIds();

        // The lists count as the same when each holds every ID of the other; then nothing is
        // replaced or rebound.
        boolean isSame = prevFramesIds.containsAll(frameIds) && frameIds.containsAll(prevFramesIds);
        if (!isSame) {
            CLog.info("LC:THLV", "updateFrames");

            adapter.setFrames(frames, frameIds);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadVisibleThumbs() {
        List<String> visibleFrameIds = new ArrayList<>();
        List<String> allFrameIds = adapter.getFrameIds();

        // findFirstVisibleItemPosition() and findLastVisibleItemPosition() are used as the first and last item positions. Both can be out of range, for
        // example -1 when nothing is laid out, so the loop clamps them to the list.
        int begin = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        int size = allFrameIds.size();

        for (int index = begin; index <= end; ++index) {
            if (index >= 0 && index < size) {
                visibleFrameIds.add(allFrameIds.get(index));
            }
        }

        if (visibleFrameIds.size() > 0) {
            generator.requestThumbs(visibleFrameIds, adapter.getThumbWidth(), adapter.getThumbHeight(), this);
        }
    }

    /**
     * Stores the new ID in the adapter for later binds and patches only rows that currently have a
     * holder; frameId must not be null, since compareTo is called on it.
     */
    public void setSelect(String frameId) {
        CLog.info("LC:THLV", "setSelect " + frameId);

        String prevSelected = adapter.getSelectedFrame();

        if (prevSelected.compareTo(frameId) != 0) {
            adapter.setSelectedFrame(frameId);

            List<String> frames = adapter.getFrameIds();

            int newSelectedIndex = -1;
            int oldSelectedIndex = -1;

            for (int index = 0; index < frames.size(); ++index) {
                if (frameId.compareTo(frames.get(index)) == 0) {
                    newSelectedIndex = index;
                }

                if (prevSelected.compareTo(frames.get(index)) == 0) {
                    oldSelectedIndex = index;
                }

                // Stops scanning as soon as both positions are known.
                if (oldSelectedIndex >= 0 && newSelectedIndex >= 0) {
                    break;
                }
            }

            if (oldSelectedIndex >= 0) {
                ThumbAdapter.ViewHolder vh = (ThumbAdapter.ViewHolder) findViewHolderForAdapterPosition(oldSelectedIndex);
                if (vh != null) {
                    vh.bgView.setSelected(false);
                }
            }

            if (newSelectedIndex >= 0) {
                ThumbAdapter.ViewHolder vh = (ThumbAdapter.ViewHolder) findViewHolderForAdapterPosition(newSelectedIndex);
                if (vh != null) {
                    vh.bgView.setSelected(true);
                }

                // Scrolls even when the row had no holder, bringing it into view, where binding
                // draws it selected.
                smoothScrollToPosition(newSelectedIndex);
            }
        }
    }

    /**
     * Called from the generator's image callback; an ID that is not in the current list is
     * ignored.
     */
    @Override
    public void onThumbLoaded(String frameId, Bitmap thumb) {
        List<String> frames = adapter.getFrameIds();
        int index = -1;

        for (int i = 0; i < frames.size(); ++i) {
            if (frameId.compareTo(frames.get(i)) == 0) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            ThumbAdapter.ViewHolder vh = (ThumbAdapter.ViewHolder) findViewHolderForAdapterPosition(index);

            // With no holder the row is not bound now; once it is bound, its image is read from
            // the disk cache, because saveThumb ran before this call.
            if (vh != null) {
                String frameIdInVH = (String) vh.thumbImage.getTag();

                if (frameIdInVH.compareTo(frameId) == 0) {
                    vh.thumbImage.setImageBitmap(thumb);
                }
            }
        }
    }

    @Override
    public void onFrameClick(String frameId) {
        setSelect(frameId);

        if (frameClickListener != null) {
            frameClickListener.onFrameClick(frameId);
        }
    }

    @Override
    public void onFrameDelete(String frameId) {
        if (frameClickListener != null) {
            frameClickListener.onFrameDelete(frameId);
        }
    }

    /**
     * Runs the polling loop on the handler's thread and holds the view weakly, so a pending
     * message does not keep the view alive.
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<ThumbHListView> viewRef;
        private boolean stopped = false;

        public UpdateHandler(ThumbHListView view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Calling stop first removes any pending tick so two chains never run together; the flag
         * is then cleared so the scheduled tick goes ahead.
         */
        public void restart() {
            stop();
            scheduleRefresh();
            stopped = false;
        }

        public void stop() {
            Log.d("LC:THLV", "stop");
            stopped = true;
            removeMessages(1024);
        }

        private void scheduleRefresh() {
            sendEmptyMessageDelayed(1024, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick loads visible thumbnails and schedules the next one; a stopped handler or
            // a collected view ends the chain.
            if (msg.what == 1024 && !stopped) {
                ThumbHListView view = viewRef.get();
                if (view != null) {
                    view.loadVisibleThumbs();
                    scheduleRefresh();
                }
            }
        }
    }
}
