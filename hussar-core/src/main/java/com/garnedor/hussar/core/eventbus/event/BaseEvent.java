package com.garnedor.hussar.core.eventbus.event;

/**
 * 事件总线上传递的事件
 */
public interface BaseEvent {
}
