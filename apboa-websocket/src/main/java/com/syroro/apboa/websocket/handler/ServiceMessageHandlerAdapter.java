package com.syroro.apboa.websocket.handler;

import com.syroro.apboa.common.enums.WsMessageType;
import com.syroro.apboa.websocket.context.ApboaWebSocketSession;
import com.syroro.apboa.websocket.handler.server.ServerMessageHandler;
import com.syroro.apboa.websocket.model.WsServerMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the registered {@link ServerMessageHandler}s, one per message type, and passes each
 * message to the handler of its type.
 */
public final class ServiceMessageHandlerAdapter {

    private static final Logger log = LoggerFactory.getLogger(ServiceMessageHandlerAdapter.class);

    /**
     * Keyed by message type, so registering a second handler for the same type replaces the first.
     * The concurrent map lets registration and dispatch run on different threads.
     */
    private static final Map<WsMessageType, ServerMessageHandler> HANDLERS = new ConcurrentHashMap<>();

    private ServiceMessageHandlerAdapter() {
    }

    public static void register(ServerMessageHandler handler) {
        HANDLERS.put(handler.messageType(), handler);
    }

    public static void handle(ApboaWebSocketSession session, WsServerMessage message) {
        // A null type is never looked up, because ConcurrentHashMap rejects null keys. Null and
        // unregistered types are only logged and dropped.
        ServerMessageHandler handler = message.getType() == null ? null : HANDLERS.get(message.getType());
        if (handler == null) {
            log.warn("No handler for message type {}", message.getType());
            return;
        }
        handler.handle(session, message);
    }
}
