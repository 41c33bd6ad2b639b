package com.zaltenex.whiteboard;

/**
 * Stand-in for the whiteboard engine's callbacks (com.zaltenex.whiteboard).
 */
public interface WhiteboardListener {
    void onWhiteboardText(String text);

    void onWhiteboardStatus(int status);

    void onWhiteboardTitle(String title);

    void onWhiteboardNote(String note);

    void onWhiteboardName(String name);

    void onWhiteboardClear();

    void onWhiteboardSize(int width, int height);

    void onWhiteboardClose();

    void onWhiteboardReset();

    void onWhiteboardMessage(String type, int code, String message);

    void onWhiteboardTime(long duration);

    void onWhiteboardMode(int mode);
}
