package com.syroro.apboa.adpcore.config;

import com.syroro.apboa.common.dto.workflow.Result;
import com.syroro.apboa.common.exception.NotAuthException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.server.ResponseStatusException;

/**
 * Turns a refused request into a failed {@link Result}: 401 without a valid login, 403 for a role
 * not allowed.
 */
@RestControllerAdvice
public class AuthExceptionHandler {

    /**
     * Login failures become 401, with the same code inside the Result so a client reading only the
     * body sees it too.
     */
    @ExceptionHandler(NotAuthException.class)
    public ResponseEntity<Result<Void>> notAuth(NotAuthException e) {
        return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Result.error(HttpStatus.UNAUTHORIZED.value(), e.getMessage()));
    }

    /**
     * Any ResponseStatusException keeps its own status, such as 403, in both places; its reason
     * may be null.
     */
    @ExceptionHandler(ResponseStatusException.class)
    public ResponseEntity<Result<Void>> refused(ResponseStatusException e) {
        return ResponseEntity.status(e.getStatusCode()).body(Result.error(e.getStatusCode().value(), e.getReason()));
    }
}
