/*
 * The sink that ChatService hands its chat and chat-control requests to.
 */
package com.zaltenex.service.chat;

import com.bratevik.base.ProtoReq;

public interface ProtocolSender {
    void send(ProtoReq req);
}
