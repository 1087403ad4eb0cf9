package com.garnedor.hussar.core.exception;

/**
 * 事件处理结果：小于 0 无需处理，0 为需要提醒的消息，大于 0 为违规
 */
public enum EventMsgEnum {

    NORMAL(-1, "Normal"),

    /**
     * The message is a format string; e.g. a count of 5 gives "Request limit nearly reached: 5
     * requests left".
     */
    OVER_LIMIT(0, "Request limit nearly reached: %d requests left");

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
