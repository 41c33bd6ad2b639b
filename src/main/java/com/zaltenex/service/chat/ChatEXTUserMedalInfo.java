/*
 * Decodes a medal record as four 16-bit values read in order: cute, excellent, attentive,
 * mic-tested. The base unmarshall must run first to load the buffer; there is no encoding side.
 */
package com.zaltenex.service.chat;

import com.yy.protocol.sdk.Marshallable;

public class ChatEXTUserMedalInfo extends Marshallable {

	public short cuteCount;
	public short excellentCount;
	public short attentive;
	public short micTested;

	@Override
	public void unmarshall(byte[] data) {
		super.unmarshall(data);
		cuteCount = popShort();
		excellentCount = popShort();
		attentive = popShort();
		micTested = popShort();
	}

	@Override
	public String toString() {
		return "ChatEXTUserMedalInfo{" +
				"cute_count=" + cuteCount +
				", excellent_count=" + excellentCount +
				", attentive=" + attentive +
				", mic_tested=" + micTested +
				'}';
	}
}
