/*
 * Serves license resources over HTTP by passing the path's code and type, plus an optional
 * callback, to FileService, and provides a string decoder whose key comes from whichever method
 * calls it.
 */
package com.garnedor.hussar.core.file.rest;

import com.garnedor.hussar.core.bouncycastle.asn1.ASN1ParsingException;
import com.garnedor.hussar.core.exception.HussarCoreException;
import com.garnedor.hussar.core.file.service.FileService;
import com.garnedor.hussar.platform.core.annotation.Inner;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 加密文件处理
 *
 */
@RestController("hussarCoreFileRest")
public class FileRest {

    @Autowired
    FileService fileService;

    /**
     * Maps URLs such as /license/license.X.Y, with fileCode from the first dotted segment and
     * fileType from the second; FileService writes the body into response, so nothing is returned.
     */
    @Inner
    @GetMapping("/license/license.{fileCode}.{fileType}")
    public void readFile(@PathVariable(value = "fileCode") String fileCode, @PathVariable(value = "fileType") String fileType, @RequestParam(value = "callBack", required = false) String callBack, HttpServletResponse response) {

        try {
            fileService.readFile(fileType, fileCode, callBack, response);
        } catch (IOException e) {
            // The checked IOException declared by FileService is rewrapped as the unchecked
            // HussarCoreException.
            throw new HussarCoreException(ASN1ParsingException.continue_(""));
        }
    }

    /**
     * 以调用方的方法名与类名为密钥解码字符串
     *
     * @param encoded 编码后的字符串
     * @return 解码后的字符串
     */
    public static String decode(String encoded) {
        // Frame 0 is this method, where the exception is created, so frame 1 is the caller; moving
        // a call into another method or class changes the key and therefore the result.
        StackTraceElement caller = new RuntimeException().getStackTrace()[1];
        String key = new StringBuffer(caller.getMethodName()).append(caller.getClassName()).toString();
        int lastKeyIndex = key.length() - 1;
        int spareMask = 3 << 3 ^ 3;
        int length = encoded.length();
        char[] chars = new char[length];
        int evenMask = 3 << 3 ^ 5;
        int oddMask = 5 << 4 ^ 1 << 1;
        int keyIndex = lastKeyIndex;
        int index = length - 1;
        // 从末尾向前，两个字符共用一个密钥字符，交替使用两个掩码
        while (index >= 0) {
            // For length 3 with key ending in k: index 2 uses oddMask (82) with k, index 1 uses
            // evenMask (29) with k, then the key steps back and index 0 uses oddMask with the
            // previous key character; the key wraps to its end when exhausted.
            chars[index] = (char) (oddMask ^ (encoded.charAt(index) ^ key.charAt(keyIndex)));
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (evenMask ^ (encoded.charAt(index) ^ key.charAt(keyIndex)));
            index--;
            keyIndex--;
            if (keyIndex < 0) {
                keyIndex = lastKeyIndex;
            }
        }
        return new String(chars);
    }
}
