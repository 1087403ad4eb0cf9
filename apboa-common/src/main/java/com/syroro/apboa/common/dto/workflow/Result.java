package com.syroro.apboa.common.dto.workflow;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.http.HttpStatus;

/**
 * The body of every response: a code (200 on success), a message and the data.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result<T> {

    private int code;

    private String message;

    private T data;

    public static <T> Result<T> success(T data) {
        // Success always carries code 200 and the message "success".
        return new Result<>(HttpStatus.OK.value(), "success", data);
    }

    public static <T> Result<T> error(int code, String message) {
        // Errors carry no data; the code is whatever the caller passes.
        return new Result<>(code, message, null);
    }
}
