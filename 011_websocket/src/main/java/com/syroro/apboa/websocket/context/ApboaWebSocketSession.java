package com.syroro.apboa.websocket.context;

import com.syroro.apboa.common.UserDetail;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.web.socket.WebSocketSession;

/**
 * A client's WebSocket connection with the user detail its handshake accepted.
 */
@Getter
@AllArgsConstructor
public class ApboaWebSocketSession {

    private final WebSocketSession session;

    private final UserDetail userDetail;
}
