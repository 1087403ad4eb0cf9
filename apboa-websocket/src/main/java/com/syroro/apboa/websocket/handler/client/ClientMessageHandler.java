package com.syroro.apboa.websocket.handler.client;

import com.syroro.apboa.common.enums.WsMessageType;
import com.syroro.apboa.websocket.context.ApboaWebSocketSession;
import com.syroro.apboa.websocket.handler.ClientMessageHandlerAdapter;
import com.syroro.apboa.websocket.model.WsClientMessage;

import org.springframework.beans.factory.SmartInitializingSingleton;

/**
 * 客户端消息处理器
 *
 * <p>所有客户端消息处理器的基础接口，所有的客户端消息处理器都需要实现这个接口，并注册到 {@link ClientMessageHandlerAdapter} 中。
 *
 */
public interface ClientMessageHandler extends SmartInitializingSingleton {

    /**
     * 返回客户端处理器的消息类型
     *
     * @return 支持的消息类型
     */
    WsMessageType messageType();

    /**
     * 处理具体的消息内容
     *
     * @param session 客户端session
     * @param message 消息
     */
    void handle(ApboaWebSocketSession session, WsClientMessage message);

    /**
     * 注册当前的客户端消息处理器
     *
     * @return 客户端消息处理器
     */
    ClientMessageHandler register();

    /**
     * 处理器初始化时，自动将客户端处理器注册到 {@link ClientMessageHandlerAdapter} 中
     */
    @Override
    default void afterSingletonsInstantiated() {
        // Runs once after all singletons exist, so every handler is registered before any message
        // is dispatched. The adapter receives whatever register() returns, normally this handler.
        ClientMessageHandlerAdapter.register(register());
    }
}
