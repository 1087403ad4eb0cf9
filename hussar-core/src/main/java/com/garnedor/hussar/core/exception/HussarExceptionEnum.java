package com.garnedor.hussar.core.exception;

/**
 * 核心异常枚举
 */
public enum HussarExceptionEnum implements ServiceExceptionEnum {

    /**
     * 没有有效的授权
     */
    NOLIC(403, "No valid licence");

    private final Integer code;

    private final String message;

    HussarExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * NOLIC reports 403, the HTTP forbidden status, with its fixed message.
     */
    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
