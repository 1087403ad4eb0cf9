package com.garnedor.hussar.core.exception;

/**
 * 事件处理结果：0 为正常，大于 0 为违规
 */
public enum EventMsgEnum {

    NORMAL(0, "Requests left: %d of %d"),

    OVER_LIMIT(1, "Request limit nearly reached: %d of %d left");

    private final int code;

    private final String message;

    EventMsgEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
