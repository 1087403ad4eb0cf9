/*
 * Runtime exception in the HussarException family whose message is stored both in Throwable and in
 * the field that getMessage returns.
 */
package com.garnedor.hussar.core.exception;

/**
 * <p>
 * 描述:耦合异常
 * <br/>
 * <br/>
 * </p>
 */
public class HussarCoreException extends HussarException {


    private static final long serialVersionUID2 = -3928990678548753199L;

    public HussarCoreException(String message){
        super(message);
        setMessage(message);
    }
}
