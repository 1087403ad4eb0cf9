package com.syroro.apboa.common.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when a request carries no valid login; answered with 401, also when it fails a WebSocket
 * handshake.
 */
@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class NotAuthException extends RuntimeException {

    public NotAuthException(String message) {
        super(message);
    }
}
