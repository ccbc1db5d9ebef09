/*
 * Keeps one static map from an integer message type to the handler for that type, so a received
 * message can be handed to the handler registered for its type.
 */
package com.ralrarix.assistant.net.handler2;

import com.google.protobuf.nano.MessageNano;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 消息收到后交给恰当的handler处理
 *
 */
public final class HandlerRegistry {

    private static Map<Integer, MessageHandler<MessageNano>> handlers = new HashMap<>();

    public static <T extends MessageNano/*这个类型约束了，对应id的handler所处理的消息类型*/> void register(int type, MessageHandler<T> handler) {
        // Registering the same type again replaces the earlier handler.
        handlers.put(type, (MessageHandler<MessageNano>) handler);
    }

    public static MessageHandler<MessageNano> find(Integer type) {
        // Gives null both for a null type and for a type with no handler.
        return type == null ? null : handlers.get(type);
    }
}
