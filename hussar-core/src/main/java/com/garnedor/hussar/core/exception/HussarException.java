/*
 * Runtime exception carrying an optional integer code and its own message field, which getMessage
 * returns in place of Throwable's detail message.
 */
package com.garnedor.hussar.core.exception;

/**
 * <p>
 * 描述:系统运行时异常
 * <br/>
 * <br/>
 * </p>
 */
public class HussarException extends RuntimeException {

    /** 错误代码 */
    private Integer code;

    /** 错误信息 */
    private String message;

    private static final long serialVersionUID = -7550025050671312265L;

    public HussarException(){}

    public HussarException(String message){
        super(message);
        setMessage(message);
    }

    public HussarException(String message, Throwable cause) {
        super(message, cause);
        setMessage(message);
    }

    /**
     * Takes the code and message from the enum without passing the message to super, so only the
     * overridden getMessage exposes it and the cause stays unset.
     */
    public HussarException(ServiceExceptionEnum serviceExceptionEnum) {
        this.code = serviceExceptionEnum.getCode();
        this.message = serviceExceptionEnum.getMessage();
    }

    /**
     * Null unless set by the enum constructor or setCode.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
