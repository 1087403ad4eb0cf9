package com.syroro.apboa.websocket.handler.server;

import com.syroro.apboa.common.enums.WsMessageType;
import com.syroro.apboa.websocket.context.ApboaWebSocketSession;
import com.syroro.apboa.websocket.handler.ServiceMessageHandlerAdapter;
import com.syroro.apboa.websocket.model.WsServerMessage;

import org.springframework.beans.factory.SmartInitializingSingleton;

/**
 * 服务端消息处理器
 *
 * <p>所有服务端消息处理器的基础接口，所有的服务端消息处理器都需要实现这个接口，并注册到 {@link ServiceMessageHandlerAdapter} 中。
 *
 */
public interface ServerMessageHandler extends SmartInitializingSingleton {

    /**
     * 返回服务端处理器的消息类型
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
    void handle(ApboaWebSocketSession session, WsServerMessage message);

    /**
     * 注册当前的服务端消息处理器
     *
     * @return 当前服务端消息处理器
     */
    ServerMessageHandler register();

    /**
     * 处理器初始化时，自动将服务端处理器注册到 {@link ServiceMessageHandlerAdapter} 中
     */
    @Override
    default void afterSingletonsInstantiated() {
        // Runs once after all singletons exist, so every server handler is registered before
        // dispatch. The adapter receives whatever register() returns, normally this handler.
        ServiceMessageHandlerAdapter.register(register());
    }
}
