/*
 * Contract for packets that write to and read from byte buffers or arrays.
 */
package com.yy.protocol.sdk;

import java.nio.ByteBuffer;

public interface IProtoPacket {

  public void marshall(ByteBuffer buffer);

  public byte[] marshall();

  public void unmarshall(ByteBuffer buffer);

  public void unmarshall(byte[] data);
}
