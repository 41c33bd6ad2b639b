/*
 * Encodes and decodes two nickname strings, each with a 16-bit length prefix, in the same order
 * both ways; both decode as UTF-8.
 */
package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;
import com.yy.protocol.sdk.enums.BitType;

public class ChatExtUserNickInfo extends Marshallable {

    /**
     * Empty defaults let a fresh object marshall as two empty strings.
     */
    public String nick = "";
    public String nickUtf8 = "";

    @Override
    public byte[] marshall() {
        pushString(nick, BitType.BIT_16);
        pushString(nickUtf8, BitType.BIT_16);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        nick = popString(BitType.BIT_16, "UTF-8");
        nickUtf8 = popString(BitType.BIT_16, "UTF-8");
    }

    @Override
    public String toString() {
        return "ChatExtUserNickInfo{" +
                "nick='" + nick + '\'' +
                ", nickUtf8='" + nickUtf8 + '\'' +
                '}';
    }
}
