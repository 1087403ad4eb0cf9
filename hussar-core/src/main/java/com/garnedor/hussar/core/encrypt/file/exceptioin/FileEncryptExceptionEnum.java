package com.garnedor.hussar.core.encrypt.file.exceptioin;

/**
 * 文件加解密异常枚举
 */
public enum FileEncryptExceptionEnum {

    /**
     * The only constant; its code mirrors the HTTP not-found status.
     */
    FILE_NOT_EXIST_ERROR(404, "File does not exist");

    private final Integer code;

    private final String message;

    FileEncryptExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
