package com.syroro.apboa.websocket.context;

import com.syroro.apboa.common.UserDetail;
import com.syroro.apboa.common.util.JsonUtils;
import com.syroro.apboa.websocket.model.WsServerMessage;

import java.io.IOException;
import java.io.UncheckedIOException;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * A client's WebSocket connection with the user detail its handshake accepted.
 */
@Getter
@AllArgsConstructor
public class ApboaWebSocketSession {

    private final WebSocketSession session;

    private final UserDetail userDetail;

    /**
     * Sends a message to the client as JSON.
     */
    public void sendMessage(WsServerMessage message) {
        // The IOException is rethrown unchecked so callers need not declare it. The message is not
        // retried.
        try {
            session.sendMessage(new TextMessage(JsonUtils.toJson(message)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
