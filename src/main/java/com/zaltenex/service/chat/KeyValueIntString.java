/*
 * A wire record of an int key and a string value, pushed as an int and then a string with a 16-bit
 * length prefix, and read back in that order with the value decoded as UTF-8. ChatService uses
 * these entries to carry nick and medal data in chat ext info.
 */
package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;
import com.yy.protocol.sdk.enums.BitType;

import java.nio.ByteBuffer;

public class KeyValueIntString extends Marshallable {
    public int key;
    public String value;

    public KeyValueIntString() {
    }

    @Override
    public byte[] marshall() {
        this.pushInt(this.key);
        this.pushString(this.value, BitType.BIT_16);
        return super.marshall();
    }

    @Override
    public void marshall(ByteBuffer buffer) {
        super.marshall(buffer);
        this.pushInt(this.key);
        this.pushString(this.value, BitType.BIT_16);
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {
        super.unmarshall(buffer);
        this.unmarshallFields();
    }

    private void unmarshallFields() {
        this.key = this.popInt();
        this.value = this.popString(BitType.BIT_16, "UTF-8");
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.unmarshallFields();
    }

    @Override
    public String toString() {
        return "KeyValueIntString{key=" + this.key + ", value=\'" + this.value + '\'' + '}';
    }
}
