package com.garnedor.hussar.core.exception;

/**
 * 业务异常的错误码与错误信息
 */
public interface ServiceExceptionEnum {

    /**
     * Implemented by error enums; each constant pairs one code with one message.
     */
    Integer getCode();

    String getMessage();
}
