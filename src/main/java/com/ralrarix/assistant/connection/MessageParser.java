package com.ralrarix.assistant.connection;

import com.google.protobuf.nano.c;
import com.sync.protocol.nano.ConnectRequest;
import com.sync.protocol.nano.ConnectResponse;
import com.sync.protocol.nano.DisconnectRequest;
import com.sync.protocol.nano.HeartbeatRequest;
import com.sync.protocol.nano.PauseRequest;
import com.sync.protocol.nano.PlayRequest;
import com.sync.protocol.nano.ResumeRequest;
import com.sync.protocol.nano.SeekRequest;
import com.sync.protocol.nano.StopRequest;
import com.sync.protocol.nano.SyncDataMessage;
import com.sync.protocol.nano.SyncItem;
import com.sync.protocol.nano.SyncRequest;
import com.sync.protocol.nano.SyncStartMessage;

public final class MessageParser {
    /**
     * Maps an operation code to its message type and parses the bytes into a new instance. Unknown
     * codes and unparsable bytes return null, so callers must check for null.
     */
    public static c parse(int operation, final byte[] bytes) {
        c message = null;
        try {
            // Codes 1 to 3 cover connect, connect response and heartbeat. Codes 202 to 211 cover
            // sync, playback control and disconnect. A new code needs a case here, or its messages
            // come back null.
            switch (operation) {
                case 1:
                    message = c.a(new ConnectRequest(), bytes);
                    break;
                case 2:
                    message = c.a(new ConnectResponse(), bytes);
                    break;
                case 3:
                    message = c.a(new HeartbeatRequest(), bytes);
                    break;
                case 202:
                    message = c.a(new SyncRequest(), bytes);
                    break;
                case 203:
                    message = c.a(new SyncStartMessage(), bytes);
                    break;
                case 204:
                    message = c.a(new SyncDataMessage(), bytes);
                    break;
                case 205:
                    message = c.a(new SyncItem(), bytes);
                    break;
                case 206:
                    message = c.a(new PlayRequest(), bytes);
                    break;
                case 207:
                    message = c.a(new StopRequest(), bytes);
                    break;
                case 208:
                    message = c.a(new PauseRequest(), bytes);
                    break;
                case 209:
                    message = c.a(new ResumeRequest(), bytes);
                    break;
                case 210:
                    message = c.a(new SeekRequest(), bytes);
                    break;
                case 211:
                    message = c.a(new DisconnectRequest(), bytes);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // 无法解析时返回null
        }
        return message;
    }
}
