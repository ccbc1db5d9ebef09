/*
 * Turns a received payload into the nano protobuf message that its operation code names. Each
 * known code creates an empty message of the matching type and merges the bytes into it, so fields
 * missing from the payload keep their defaults. Unknown codes and payloads that fail to parse both
 * return null, so callers need a null check before using the result.
 */
package com.ralrarix.assistant.connection;

import com.google.protobuf.nano.MessageNano;
import com.assistant.proto.nano.FailureReply;
import com.assistant.proto.nano.Heartbeat;
import com.assistant.proto.nano.SyncItem;
import com.assistant.proto.nano.SyncReply;
import com.assistant.protocol.message.HeartbeatRequest;
import com.assistant.protocol.message.PauseRequest;
import com.assistant.protocol.message.PlayRequest;
import com.assistant.protocol.message.ResumeRequest;
import com.assistant.protocol.message.SeekRequest;
import com.assistant.protocol.message.StopRequest;
import com.assistant.protocol.message.SyncDataMessage;
import com.assistant.protocol.message.SyncStartMessage;
import com.sync.protocol.nano.DisconnectRequest;

public final class MessageParser {
    public static MessageNano parse(int operation, final byte[] bytes) {
        // Stays null unless a case below matches and the merge succeeds.
        MessageNano message = null;
        try {
            // Codes 1 to 3 cover failure replies, heartbeats and heartbeat answers. Codes 202 to
            // 211 cover sync, playback control and disconnect. A new code needs a case here, or
            // its messages come back null.
            switch (operation) {
                case 1:
                    message = MessageNano.mergeFrom(new FailureReply(), bytes);
                    break;
                case 2:
                    message = MessageNano.mergeFrom(new Heartbeat(), bytes);
                    break;
                case 3:
                    message = MessageNano.mergeFrom(new HeartbeatRequest(), bytes);
                    break;
                case 202:
                    message = MessageNano.mergeFrom(new SyncReply(), bytes);
                    break;
                case 203:
                    message = MessageNano.mergeFrom(new SyncStartMessage(), bytes);
                    break;
                case 204:
                    message = MessageNano.mergeFrom(new SyncDataMessage(), bytes);
                    break;
                case 205:
                    message = MessageNano.mergeFrom(new SyncItem(), bytes);
                    break;
                case 206:
                    message = MessageNano.mergeFrom(new PlayRequest(), bytes);
                    break;
                case 207:
                    message = MessageNano.mergeFrom(new StopRequest(), bytes);
                    break;
                case 208:
                    message = MessageNano.mergeFrom(new PauseRequest(), bytes);
                    break;
                case 209:
                    message = MessageNano.mergeFrom(new ResumeRequest(), bytes);
                    break;
                case 210:
                    message = MessageNano.mergeFrom(new SeekRequest(), bytes);
                    break;
                // This is the same code as the envelope ConnectionManager.disconnect writes, so a
                // peer's disconnect request is read back with this class.
                case 211:
                    message = MessageNano.mergeFrom(new DisconnectRequest(), bytes);
                    break;
                // Codes with no case, such as 4 or 201, leave message null without reading the
                // bytes.
                default:
                    break;
            }
        } catch (Exception e) {
            // 无法解析时返回null
        }
        return message;
    }
}
