package com.zaltenex.whiteboard;

/**
 * Stand-in (com.zaltenex.whiteboard): a WhiteboardListener that ignores every callback.
 */
public class WhiteboardListenerImpl implements WhiteboardListener {
    public void onWhiteboardText(String text) {}

    public void onWhiteboardStatus(int status) {}

    public void onWhiteboardTitle(String title) {}

    public void onWhiteboardNote(String note) {}

    public void onWhiteboardName(String name) {}

    public void onWhiteboardClear() {}

    public void onWhiteboardSize(int width, int height) {}

    public void onWhiteboardClose() {}

    public void onWhiteboardReset() {}

    public void onWhiteboardMessage(String type, int code, String message) {}

    public void onWhiteboardTime(long duration) {}

    public void onWhiteboardMode(int mode) {}
}
