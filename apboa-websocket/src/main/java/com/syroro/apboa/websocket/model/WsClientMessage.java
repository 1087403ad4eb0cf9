/*
 * Serializable message that a client sends to the server, pairing a WsMessageType with a content
 * payload; Lombok generates both constructors, a builder, getters and setters.
 */
package com.syroro.apboa.websocket.model;

import com.syroro.apboa.common.enums.WsMessageType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 客户端发送给服务端的消息格式
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
public class WsClientMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    // 消息类型
    private WsMessageType type;
    // 具体的消息内容
    private Object content;
}
