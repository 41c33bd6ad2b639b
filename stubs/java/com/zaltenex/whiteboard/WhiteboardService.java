package com.zaltenex.whiteboard;

import com.zaltenex.glove.GloveSubView;
import com.zaltenex.glove.GloveView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the native whiteboard engine (com.zaltenex.whiteboard, library "whiteboard"): it keeps
 * the board's pages and the student's drawing permission in memory and tells its listeners when they
 * change; nothing is drawn. Over the channel it sends only its login ({"cmd":"boardLogin","classId","sid"}); the
 * live server answers the teacher's grant of tools ({"cmd":"auth","auth"}), which becomes the permission.
 * Listener calls: onWhiteboardReset when logged in to a board, onWhiteboardStatus(type) when the pages
 * change, onWhiteboardText(pageId) when another page is shown, onWhiteboardTime(auth) when the
 * permission changes.
 */
public class WhiteboardService {

    public interface ProtocolSender {
        void send(byte[] data);
    }

    public interface FrameImageListener {
        void onFrameImage(byte[] frameIdRaw, int width, int height, byte[] image);
    }

    private final CopyOnWriteArraySet<WhiteboardListener> listeners = new CopyOnWriteArraySet<>();
    private final List<FrameInfo> frames = new ArrayList<>();
    private final List<Integer> updateTimes = new ArrayList<>();
    private ProtocolSender sender;
    private IDownloader downloader;
    private String cacheDir;
    private String currentFrameId = "";
    private long auth = WhiteboardAuth.defaultAuth();
    private boolean loggedIn;
    private int backgroundColor;
    private int touchMode;
    private int drawingType;
    private int paintColor;
    private int nextFrame = 1;

    public void init(IDownloader downloader, String cacheDir) {
        this.downloader = downloader;
        this.cacheDir = cacheDir;
    }

    public void uninit() {
        listeners.clear();
        sender = null;
        downloader = null;
    }

    public void setProtocolSender(ProtocolSender sender) {
        this.sender = sender;
    }

    public void addListener(WhiteboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WhiteboardListener listener) {
        listeners.remove(listener);
    }

    public void setWhiteboardView(GloveView view, GloveSubView subView) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public void setDrawingType(int type) {
        drawingType = type;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    /** Opens the class's board: one blank page, which the listeners are told of; logs in to the live server for the teacher's grant. */
    public void login(long classId, long sid) {
        loggedIn = true;
        if (frames.isEmpty()) {
            addBlankFrame();
        }
        for (WhiteboardListener listener : listeners) {
            listener.onWhiteboardReset();
        }
        if (sender != null) {
            sender.send(("{\"cmd\":\"boardLogin\",\"classId\":" + classId + ",\"sid\":" + sid + "}").getBytes());
        }
    }

    public void logout() {
        loggedIn = false;
    }

    public void resetWhiteboardInfo() {
        frames.clear();
        updateTimes.clear();
        currentFrameId = "";
        auth = WhiteboardAuth.defaultAuth();
        nextFrame = 1;
    }

    /** Board data from the channel: the teacher's grant is kept; the stand-in keeps no shared board, so the rest is dropped. */
    public void onProtocolArrived(byte[] data) {
        try {
            JSONObject msg = new JSONObject(new String(data));
            if ("auth".equals(msg.optString("cmd")) && msg.optLong("auth") != auth) {
                setAuth(msg.optLong("auth"));
            }
        } catch (JSONException e) {
            // not board data of this engine
        }
    }

    public long getAuth() {
        return auth;
    }

    public void setAuth(long auth) {
        this.auth = auth;
        for (WhiteboardListener listener : listeners) {
            listener.onWhiteboardTime(auth);
        }
    }

    public String getCurrentFrameId() {
        return currentFrameId;
    }

    /** 0 for a blank page, 1 for an image page; -1 for an unknown id. */
    public int getFrameType(String frameId) {
        FrameInfo info = find(frameId);
        return info == null ? -1 : (info.isWhiteboard ? 0 : 1);
    }

    public List<FrameInfo> getFrameInfos() {
        return new ArrayList<>(frames);
    }

    public List<Integer> getFrameUpdateTimes(List<String> frameIds) {
        List<Integer> times = new ArrayList<>();
        for (String id : frameIds) {
            int index = indexOf(id);
            times.add(index < 0 ? 0 : updateTimes.get(index));
        }
        return times;
    }

    /** No page is rendered, so no image comes back. */
    public void getFrameImageData(String frameId, int width, int height, FrameImageListener listener) {
    }

    public void addBlankFrame() {
        addFrame(true);
        framesChanged(1);
    }

    public void addImageFrame(String imagePath) {
        addFrame(false);
        framesChanged(1);
    }

    public void goFrame(String frameId) {
        if (find(frameId) != null) {
            currentFrameId = frameId;
            for (WhiteboardListener listener : listeners) {
                listener.onWhiteboardText(frameId);
            }
        }
    }

    public void delFrames(List<String> frameIds) {
        for (String id : frameIds) {
            int index = indexOf(id);
            if (index >= 0 && frames.get(index).deletable) {
                frames.remove(index);
                updateTimes.remove(index);
            }
        }
        if (find(currentFrameId) == null) {
            currentFrameId = frames.isEmpty() ? "" : frames.get(0).id;
        }
        framesChanged(2);
    }

    /** Strokes are not kept, so there is nothing to undo or redo. */
    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public void undo() {
    }

    public void redo() {
    }

    public void updateEditText(String userId, String userName, int userType) {
    }

    private void addFrame(boolean blank) {
        FrameInfo info = new FrameInfo();
        info.id = String.valueOf(nextFrame);
        info.pageNumber = nextFrame;
        info.isWhiteboard = blank;
        info.deletable = nextFrame > 1;
        nextFrame++;
        frames.add(info);
        updateTimes.add(1);
        currentFrameId = info.id;
    }

    private void framesChanged(int type) {
        for (WhiteboardListener listener : listeners) {
            listener.onWhiteboardStatus(type);
        }
    }

    private int indexOf(String frameId) {
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).id.equals(frameId)) {
                return i;
            }
        }
        return -1;
    }

    private FrameInfo find(String frameId) {
        int index = indexOf(frameId);
        return index < 0 ? null : frames.get(index);
    }
}
