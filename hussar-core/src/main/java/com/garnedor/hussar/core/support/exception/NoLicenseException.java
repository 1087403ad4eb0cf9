package com.garnedor.hussar.core.support.exception;

import com.garnedor.hussar.core.exception.HussarException;
import com.garnedor.hussar.core.exception.ServiceExceptionEnum;

/**
 * 没有有效授权时抛出的异常
 */
public class NoLicenseException extends HussarException {

    private static final long serialVersionUID = 1L;

    /**
     * Takes a plain message. The other constructor passes a ServiceExceptionEnum to
     * HussarException instead.
     */
    public NoLicenseException(String message) {
        super(message);
    }

    public NoLicenseException(ServiceExceptionEnum serviceExceptionEnum) {
        super(serviceExceptionEnum);
    }
}
