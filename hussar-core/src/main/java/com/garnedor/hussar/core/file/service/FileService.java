package com.garnedor.hussar.core.file.service;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

/**
 * 文件加密解密接口
 *
 */
public interface FileService {

    /**
     * 读取文件
     *
     * @param fileType 文件类型
     * @param fileCode 文件名称
     * @param callBack 回调
     * @param response 响应
     * @throws IOException 异常
     */
    void readFile(String fileType, String fileCode, String callBack, HttpServletResponse response) throws IOException;

}
