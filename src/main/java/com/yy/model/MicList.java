/*
 * Keeps microphone state for a channel: mute and disable flags, ring counters, an ordered user
 * queue and a sorted set of multi-mic entries. The accessors for the two collections lock the
 * instance and return copies. Callers can therefore iterate over or change the result without
 * touching the shared state.
 */
package com.yy.model;

import java.util.LinkedList;
import java.util.TreeSet;

public class MicList {

    public Boolean mute() {
        return mMute;
    }

    public Boolean isDisable() {
        return mDisable;
    }

    public int ring() {
        return mRing;
    }

    public int validRing() {
        return mValidRing;
    }

    public int count() {
        return mCount;
    }

    /**
     * The copy keeps the queue's insertion order, while the multiMics copy is a TreeSet and
     * iterates in ascending order.
     */
    public LinkedList<Integer> micList() {
        synchronized (this) {
            return new LinkedList<Integer>(mUserList);
        }
    }

    public TreeSet<Integer> multiMics() {
        synchronized (this) {
            return new TreeSet<Integer>(mMultiMics);
        }
    }

    // operation
    public void onMicEvent(byte[] data) {

    }

    private void add(int code) {

    }

    private void addArray(int[] codesArray) {

    }

    private void remove(int code) {

    }

    private void removeArray(int[] codeArray) {

    }

    private void addMultiMic(int code) {

    }

    private void addMultiMicArray(int[] codeArray) {

    }

    private void removeMultiMic(int code) {

    }

    private void removeMultiMicArray(int[] codeArray) {

    }

    private void reset() {

    }

    private void refresh() {

    }

    Boolean mMute;
    Boolean mDisable;
    int mRing;
    int mValidRing;
    int mCount;
    TreeSet<Integer> mMultiMics = new TreeSet<Integer>();
    LinkedList<Integer> mUserList = new LinkedList<Integer>();
}
