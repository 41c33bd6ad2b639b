/*
 * Wraps Marshallable's width-parameterised push and pop calls in fixed-width helpers, so requests
 * and events write and read the same layout.
 */
package com.bratevik.base;

import com.yy.protocol.sdk.Marshallable;
import com.yy.protocol.sdk.enums.BitType;

/**
 * A packet of the signalling protocol: Marshallable with the short forms the requests and events use
 * (16-bit length prefixes unless the name says 32, 64-bit integers as longs).
 */
public class ProtoPacket extends Marshallable {

    public void pushBytes(byte[] bytes) {
        // A null array is pushed as an empty one, that is, a length prefix of 0 followed by no
        // bytes.
        pushBytes(bytes == null ? new byte[0] : bytes, BitType.BIT_16);
    }

    public void pushBytes32(byte[] bytes) {
        pushBytes(bytes == null ? new byte[0] : bytes, BitType.BIT_32);
    }

    public byte[] popBytes() {
        return popBytes(BitType.BIT_16);
    }

    public byte[] popBytes32() {
        return popBytes(BitType.BIT_32);
    }

    public void pushString16(String value) {
        pushString(value, BitType.BIT_16);
    }

    public String popString16() {
        // Decodes the bytes as UTF-8 after a 16-bit length; popString16UTF8 does the same.
        return popString(BitType.BIT_16, "UTF-8");
    }

    public String popString16UTF8() {
        return popString(BitType.BIT_16, "UTF-8");
    }

    public void pushInt64(long value) {
        pushLong(value);
    }

    public long popInt64() {
        return popLong();
    }

    /**
     * A view of this packet's buffer, for a nested packet to write into.
     */
    public Marshallable getMshBuffer() {
        Marshallable view = new Marshallable();
        // The returned Marshallable is a separate object, loaded from mBuffer by unmarshall.
        view.unmarshall(mBuffer);
        return view;
    }
}
