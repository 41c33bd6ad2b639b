/*
 * Encodes and decodes a version followed by a list of int-string pairs, in the same order both
 * ways.
 */
package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;
import com.yy.protocol.sdk.enums.BitType;

import java.util.ArrayList;

public class ChatExtInfo extends Marshallable {

    public int version;
    public ArrayList<KeyValueIntString> keyValues;

    @Override
    public byte[] marshall() {
        // Writes the constant 3 as the version, whatever the version field holds.
        pushInt(3);
        // The count prefix is 16 bits, and unmarshall decodes the strings as UTF-8.
        pushCollection(keyValues, KeyValueIntString.class, BitType.BIT_16);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        version = popInt();
        keyValues = (ArrayList<KeyValueIntString>) popCollection(ArrayList.class, KeyValueIntString.class, BitType.BIT_16, "UTF-8");
    }

    @Override
    public String toString() {
        return "ChatExtInfo{" +
                "keyValues=" + keyValues +
                '}';
    }
}
