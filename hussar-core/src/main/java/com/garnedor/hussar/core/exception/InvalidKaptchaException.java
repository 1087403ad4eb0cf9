package com.garnedor.hussar.core.exception;

/**
 * <p>
 * 描述:验证码输入错误的异常
 * <br/>
 * <br/>
 * </p>
 */
public class InvalidKaptchaException extends RuntimeException{

    private static final long serialVersionUID = 224514093299359937L;
}
