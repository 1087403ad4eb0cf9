package com.syroro.apboa.websocket.handler;

import com.syroro.apboa.common.UserDetail;
import com.syroro.apboa.common.util.JsonUtils;
import com.syroro.apboa.websocket.context.ApboaWebSocketSession;
import com.syroro.apboa.websocket.model.WsClientMessage;

import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * Reads each client message as JSON and passes it to the handler registered for its type.
 */
@Component
public class ApboaWebSocketHandler extends TextWebSocketHandler {

    @Override
    protected void handleTextMessage(WebSocketSession session, TextMessage message) {
        WsClientMessage clientMessage = JsonUtils.parse(message.getPayload(), WsClientMessage.class);
        // Null when the handshake stored nothing under this key. A value of another type fails the
        // cast.
        UserDetail userDetail = (UserDetail) session.getAttributes().get("USER-DETAIL");
        // A new wrapper is made per message; it holds nothing beyond the session and the user.
        ClientMessageHandlerAdapter.handle(new ApboaWebSocketSession(session, userDetail), clientMessage);
    }
}
