package com.syroro.apboa.websocket.handler;

import com.syroro.apboa.common.enums.WsMessageType;
import com.syroro.apboa.websocket.context.ApboaWebSocketSession;
import com.syroro.apboa.websocket.handler.client.ClientMessageHandler;
import com.syroro.apboa.websocket.model.WsClientMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the registered {@link ClientMessageHandler}s, one per message type, and passes each
 * message to the handler of its type.
 */
public final class ClientMessageHandlerAdapter {

    private static final Logger log = LoggerFactory.getLogger(ClientMessageHandlerAdapter.class);

    /**
     * A concurrent map lets register and handle run on different threads.
     */
    private static final Map<WsMessageType, ClientMessageHandler> HANDLERS = new ConcurrentHashMap<>();

    private ClientMessageHandlerAdapter() {
    }

    public static void register(ClientMessageHandler handler) {
        // A later handler for the same type replaces the earlier one.
        HANDLERS.put(handler.messageType(), handler);
    }

    public static void handle(ApboaWebSocketSession session, WsClientMessage message) {
        // The type is checked for null first because a concurrent map rejects a null key.
        ClientMessageHandler handler = message.getType() == null ? null : HANDLERS.get(message.getType());
        if (handler == null) {
            // Unknown types are logged and dropped, and the client gets no reply.
            log.warn("No handler for message type {}", message.getType());
            return;
        }
        handler.handle(session, message);
    }
}
