package com.zaltenex.whiteboard;

/**
 * Stand-in for the whiteboard engine's page description (com.zaltenex.whiteboard).
 */
public class FrameInfo {
    public String id;
    public int pageNumber;
    public boolean deletable;
    public boolean isWhiteboard;
}
