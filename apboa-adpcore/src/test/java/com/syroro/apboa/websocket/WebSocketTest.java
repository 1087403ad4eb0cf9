package com.syroro.apboa.websocket;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.TestLogins;
import com.syroro.apboa.common.enums.Role;
import com.syroro.apboa.common.enums.WsMessageType;
import com.syroro.apboa.websocket.context.ApboaWebSocketSession;
import com.syroro.apboa.websocket.handler.ServiceMessageHandlerAdapter;
import com.syroro.apboa.websocket.handler.client.ClientMessageHandler;
import com.syroro.apboa.websocket.handler.server.ServerMessageHandler;
import com.syroro.apboa.websocket.model.WsClientMessage;
import com.syroro.apboa.websocket.model.WsServerMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * A real server on a random port, so the client runs an actual handshake. That handshake carries
 * the token and is checked against the Redis login.
 */
@SpringBootTest(classes = PlatformTestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(WebSocketTest.Handlers.class)
class WebSocketTest {

    /** What the client handlers received, as "type user-id". */
    static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();

    /**
     * These extra handler beans sit alongside the application's own: a client handler for each
     * type, and a server handler for PONG only.
     */
    @TestConfiguration
    static class Handlers {
        @Bean
        ClientMessageHandler pingHandler() {
            return client(WsMessageType.PING);
        }

        @Bean
        ClientMessageHandler pongHandler() {
            return client(WsMessageType.PONG);
        }

        @Bean
        ServerMessageHandler serverPongHandler() {
            return new ServerMessageHandler() {
                public WsMessageType messageType() {
                    return WsMessageType.PONG;
                }

                public void handle(ApboaWebSocketSession session, WsServerMessage message) {
                    RECEIVED.add("server " + message.getType());
                }

                public ServerMessageHandler register() {
                    return this;
                }
            };
        }

        /**
         * Each client handler records the type, the session user's id and the content, then echoes
         * "re " plus the content. This checks both routing and the reply path.
         */
        private static ClientMessageHandler client(WsMessageType type) {
            return new ClientMessageHandler() {
                public WsMessageType messageType() {
                    return type;
                }

                public void handle(ApboaWebSocketSession session, WsClientMessage message) {
                    RECEIVED.add(type + " " + session.getUserDetail().getId() + " " + message.getContent());
                    session.sendMessage(new WsServerMessage(type, "re " + message.getContent()));
                }

                public ClientMessageHandler register() {
                    return this;
                }
            };
        }
    }

    @LocalServerPort
    private int port;

    @Autowired
    private StringRedisTemplate redis;

    @Value("${apboa.jwt.secret}")
    private String secret;

    /** What the client received from the server. */
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();

    /**
     * The token goes in the query string, as a browser handshake would send it. Waits up to 10
     * seconds for the handshake.
     */
    private WebSocketSession connect(String token) throws Exception {
        return new StandardWebSocketClient().execute(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession session, TextMessage message) {
                replies.add(message.getPayload());
            }
        }, "ws://localhost:" + port + "/ws?token=" + token).get(10, TimeUnit.SECONDS);
    }

    @Test
    void anAcceptedConnectionHasItsMessagesHandledByType() throws Exception {
        WebSocketSession session = connect(TestLogins.login(redis, secret, 901, Role.EDIT));
        session.sendMessage(new TextMessage("{\"type\":\"PONG\",\"content\":\"b\"}"));
        // OTHER is not a WsMessageType. It must be dropped without closing the session, since the
        // PING after it is still handled.
        session.sendMessage(new TextMessage("{\"type\":\"OTHER\",\"content\":\"c\"}"));
        session.sendMessage(new TextMessage("{\"type\":\"PING\",\"content\":\"a\"}"));
        // Handled in arrival order, so PONG comes before PING.
        assertThat(RECEIVED.poll(10, TimeUnit.SECONDS)).isEqualTo("PONG 901 b");
        assertThat(RECEIVED.poll(10, TimeUnit.SECONDS)).isEqualTo("PING 901 a");
        assertThat(replies.poll(10, TimeUnit.SECONDS)).isEqualTo("{\"type\":\"PONG\",\"content\":\"re b\"}");
        assertThat(replies.poll(10, TimeUnit.SECONDS)).isEqualTo("{\"type\":\"PING\",\"content\":\"re a\"}");
        session.close();

        // A server message is routed by its type. The handler ignores the session, so null is
        // accepted.
        ServiceMessageHandlerAdapter.handle(null, new WsServerMessage(WsMessageType.PONG, null));
        ServiceMessageHandlerAdapter.handle(null, new WsServerMessage(WsMessageType.PING, null));
        // PING has no server handler, so only PONG is recorded and the queue ends up empty.
        assertThat(RECEIVED.poll()).isEqualTo("server PONG");
        assertThat(RECEIVED).isEmpty();
    }

    @Test
    void aHandshakeWithoutValidLoginIsRefused() {
        // This token is correctly signed but has no Redis login entry, and it is refused just like
        // a malformed token.
        assertThatThrownBy(() -> connect(TestLogins.token(secret, 902, Role.ADMIN))).hasMessageContaining("[401]");
        assertThatThrownBy(() -> connect("not-a-token")).hasMessageContaining("[401]");
    }
}
