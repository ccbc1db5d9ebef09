/*
 * Defines the one callback a server-message handler supplies, receiving the Netty channel context
 * and a protobuf message whose class is bounded by T.
 */
package com.ralrarix.assistant.net.handler2;

import com.google.protobuf.nano.MessageNano;

import io.netty.channel.ChannelHandlerContext;

/**
 * Description: 消息分发handler
 *
 */
public interface MessageHandler<T extends MessageNano> {
    void handle(ChannelHandlerContext ctx, T request);
}
/*
   protobuf消息发送到服务端后，服务端可以回复若干种消息给客户端，每种消息需要有相应的MessageHandler来处理
   该接口定义了一个handle接口用来处理发送过来的protobuf消息
   泛型 T表示了发送过来的message的类型，因此每一个handler可以指定只处理某一种类型的消息
 */
