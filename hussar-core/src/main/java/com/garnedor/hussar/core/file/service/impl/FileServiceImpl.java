/*
 * Builds a gzip-compressed license resource for a file type and code and writes it to the HTTP
 * response. The static maps, filled once from decoded strings, give per-type classpath locations,
 * debug locations and content types. readFile either reuses cached bytes, which only happens when
 * the hussar.platform.enable system property is true, or reads the resource, decrypts it through
 * temporary files using fileCode, post-processes the text by type and gzips it. The response
 * always declares gzip encoding, and the body is written only when bytes were produced.
 */
package com.garnedor.hussar.core.file.service.impl;

import com.garnedor.hussar.core.cache.CacheFactory;
import com.garnedor.hussar.core.encrypt.file.FileEncryptUtil;
import com.garnedor.hussar.core.exception.HussarCoreException;
import com.garnedor.hussar.core.file.service.FileService;
import com.garnedor.hussar.core.util.FileUtils;
import com.garnedor.hussar.core.util.IOUtils;
import com.garnedor.hussar.core.util.RenderUtil;
import com.garnedor.hussar.core.util.ResKit;
import com.garnedor.hussar.core.util.SecurityUtil;

import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

/**
 * 文件加密解密接口实现
 *
 */
@Service("hussarCoreFileServiceImpl")
public class FileServiceImpl implements FileService {

    /**
     * 资源路径
     */
    private static final Map<String, String> resourcePaths = new HashMap<>();
    /**
     * 调试标识
     */
    private static final String debugKey = "debug";
    /**
     * 调试资源路径
     */
    private static final Map<String, String> debugResourcePaths = new HashMap<>();
    /**
     * 文件类型映射
     */
    private static final Map<String, String> contentTypes = new HashMap<>();

    /**
     * 移除模式
     */
    private static final Pattern stripPattern = Pattern.compile(RenderUtil.decodeText(""), Pattern.MULTILINE);

    static {
        // All three maps are keyed by file type and read in readFile with fileType, except that
        // callback requests take their content type from one fixed entry.
        debugResourcePaths.put(ResKit.decodeValue(""), RenderUtil.decodeText(""));
        debugResourcePaths.put(ResKit.decodeValue(""), RenderUtil.decodeText(""));

        resourcePaths.put(ResKit.decodeValue(""), RenderUtil.decodeText(""));
        resourcePaths.put(ResKit.decodeValue(""), RenderUtil.decodeText(""));
        contentTypes.put(ResKit.decodeValue(""), RenderUtil.decodeText(""));
        contentTypes.put(ResKit.decodeValue(""), RenderUtil.decodeText(""));

    }

    /**
     * 功能描述: 文件加密解密接口实现
     *
     * @param fileType 文件类型
     * @param fileCode 文件代码
     * @param callBack 回调
     * @param response 响应对象
     * @exception IOException  IO异常
     */
    @Override
    public void readFile(String fileType, String fileCode, String callBack, HttpServletResponse response) throws IOException {

        // The callback is part of the key, so one file wrapped for different callbacks is cached
        // separately; for example type t, code c and callback f give the key tcf.
        String cacheKey = fileType + fileCode;
        if (callBack != null) {
            cacheKey += callBack;
        }

        byte[] bytes = (byte[]) CacheFactory.getInstance().get(cacheKey);
        // Boolean.getBoolean reads a system property, which HussarBaseApplication sets to true
        // while preparing its builder; when it is false any cached bytes are dropped and the
        // content is rebuilt on every request.
        boolean test = Boolean.getBoolean("hussar.platform.enable");
        if (!test) {
            bytes = null;
        }

        if (bytes == null) {
            // Only with the flag on and a fileCode of debug is the debug resource served, gzipped
            // without decryption; if that resource does not exist, bytes stay null and the normal
            // path below runs.
            if (test && debugKey.equals(fileCode)) {
                String path = debugResourcePaths.get(fileType);
                ClassPathResource resource = new ClassPathResource(path);
                if (resource.exists()) {
                    String strResource = IOUtils.toString(resource.getURI(), StandardCharsets.UTF_8.name());
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    GZIPOutputStream gzipOutput = new GZIPOutputStream(byteOutput);
                    gzipOutput.write(strResource.getBytes(StandardCharsets.UTF_8.name()));
                    // Closing the gzip stream before toByteArray writes the remaining compressed
                    // data and trailer; reading the buffer earlier would give truncated gzip.
                    gzipOutput.close();
                    bytes = byteOutput.toByteArray();
                    byteOutput.flush();
                    byteOutput.close();

                }
            }
            if (bytes == null) {
                String path = resourcePaths.get(fileType);
                if (path == null) {
                    throw new HussarCoreException(RenderUtil.decodeText(""));
                }
                ClassPathResource resource = new ClassPathResource("" + path);
                boolean exists;
                if (resource.exists()) {
                    exists = true;
                } else {
                    resource = new ClassPathResource(path);
                    exists = false;
                }
                if (!resource.exists()) {
                    throw new HussarCoreException(RenderUtil.decodeText(""));
                }
                InputStream inputStream = resource.getInputStream();
                // The classpath resource is copied to a temporary file because the decryption
                // takes File arguments for both input and output.
                File orig = File.createTempFile("orig" + fileType, ResKit.decodeValue(""));
                FileUtils.copyToFile(inputStream, orig);
                inputStream.close();
                File deCript = File.createTempFile("decript" + fileType, RenderUtil.decodeText(""));
                if (StringUtils.isNotEmpty(fileCode)) {
                    try {
                        // fileCode is passed to the decryption and then reused to hold the
                        // decrypted text, so after this line it no longer holds the code from the
                        // URL.
                        FileEncryptUtil.getInstance().decrypt(orig, deCript, fileCode);
                        fileCode = IOUtils.toString(deCript.toURI(), StandardCharsets.UTF_8.name());
                    } finally {
                        // Deleting in finally removes both temporary files even when decryption or
                        // reading throws.
                        orig.delete();
                        deCript.delete();
                    }
                    // With a callback the text is prefixed by the callback name, and the response
                    // later uses the fixed callback content type instead of the per-type one.
                    if (callBack != null) {
                        fileCode = callBack + "" + fileCode + "";
                    }
                    // These two type-specific replacements apply only when the platform flag is
                    // off; the pattern strip below applies regardless of the flag.
                    if (ResKit.decodeValue("").equals(fileType) && !test) {
                        fileCode = fileCode.replace(RenderUtil.decodeText(""), ResKit.decodeValue(""));
                    }
                    if (RenderUtil.decodeText("").equals(fileType) && !test) {
                        fileCode = fileCode.replace(ResKit.decodeValue(""), RenderUtil.decodeText(""));
                    }
                    if (ResKit.decodeValue("").equals(fileType)) {
                        fileCode = stripPattern.matcher(fileCode).replaceAll("");
                    }
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    GZIPOutputStream gzipOutput = new GZIPOutputStream(byteOutput);
                    gzipOutput.write(fileCode.getBytes(StandardCharsets.UTF_8.name()));
                    gzipOutput.close();
                    bytes = byteOutput.toByteArray();
                    byteOutput.flush();
                    byteOutput.close();
                    if (!exists) {
                        // 缓存 7 天
                        CacheFactory.getInstance().put(cacheKey, 604800L, bytes);
                    }
                } else {
                    // An empty fileCode skips decryption, so bytes stay null and the response
                    // carries headers but no body; in that case a dev check on the cache key, or a
                    // match within it, sets the hussar.shutdown system property.
                    orig.delete();
                    deCript.delete();
                    if (SecurityUtil.isDev(cacheKey) || StringUtils.isNotEmpty(cacheKey) && cacheKey.contains(RenderUtil.decodeText(""))) {
                        System.setProperty("hussar.shutdown", ResKit.decodeValue(""));
                    }
                }
            }
        }

        // Content-Encoding is gzip even when bytes is null; Content-Length is set only when a body
        // exists.
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        if (callBack != null) {
            response.setHeader("Content-Type", contentTypes.get(ResKit.decodeValue("")));
        } else {
            response.setHeader("Content-Type", contentTypes.get(fileType));
        }
        response.setHeader("Content-Encoding", "gzip");
        if (bytes != null) {
            response.setHeader("Content-Length", "" + bytes.length);
            response.getOutputStream().write(bytes);
        }
        response.getOutputStream().flush();
        response.getOutputStream().close();
    }

}
