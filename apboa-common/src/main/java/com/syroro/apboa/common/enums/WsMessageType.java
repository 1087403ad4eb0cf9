package com.syroro.apboa.common.enums;

/**
 * Types of the WebSocket messages; each type is handled by the handler registered for it.
 */
public enum WsMessageType {
    /**
     * Messages of a type with no registered handler are dropped unanswered.
     */
    PING,
    PONG
}
