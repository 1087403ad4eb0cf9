/*
 * Loads text resources, looking first for a file under the working directory and then on the
 * classpath, and turns a prefixed Base64 string into a map. The string is decoded by stripping the
 * leading prefix, Base64-decoding, inverting every byte and deserializing the result.
 * Deserialization accepts only strings, byte arrays and java.util maps. decodeContent never
 * throws; on any failure it reports to standard error and returns an empty map, or the map read so
 * far. fileExsits and loadFileContent check the same two locations in the same order, so a caller
 * can test for a resource before loading it.
 */
package com.garnedor.hussar.core.util;

import com.garnedor.hussar.core.HussarCoreAutoConfiguration;
import com.garnedor.hussar.core.cache.CacheEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.FileCopyUtils;

public class FileLoader {


    /**
     * The prefix is removed only when it starts the data; otherwise a message goes to standard
     * error and decoding continues on the whole string, which then usually fails Base64 or stream
     * parsing and yields the empty map.
     */
    protected static Map<String, byte[]> decodeContent(byte[] prefixBytes, String encryptedData) {
        Map returnMap = new HashMap();
        String key = "";

        try {
            key = new String(prefixBytes, "UTF-8");
            if (encryptedData.contains(key) && encryptedData.indexOf(key) == 0) {
                encryptedData = encryptedData.replaceFirst(key, "");
            } else {
                System.err.println(HussarCoreAutoConfiguration.decodeString(""));
            }

            // Base64 decoding runs only after the prefix is gone, because the prefix is not part
            // of the encoded payload.
            byte[] decryptedData = EncryptUtil.Base64Decode(encryptedData.getBytes("UTF-8"));

            // the serialized payload is stored with every byte inverted
            for (int i = 0; i < decryptedData.length; ++i) {
                decryptedData[i] = (byte) (~decryptedData[i]);
            }

            ByteArrayInputStream b = new ByteArrayInputStream(decryptedData);
            // Class resolution is restricted to String, byte[] and Map implementations in
            // java.util; any other class in the stream raises InvalidClassException, which the
            // catch below turns into an empty result.
            ObjectInputStream in = new ObjectInputStream(b) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> type = super.resolveClass(desc);
                    if (type == String.class || type == byte[].class
                            || (Map.class.isAssignableFrom(type) && type.getName().startsWith("java.util."))) {
                        return type;
                    }
                    throw new InvalidClassException(desc.getName(), "unexpected class in content");
                }
            };
            returnMap = (Map) in.readObject();
            // The prefix bytes are added under their own entry after reading, so they replace any
            // payload entry with that key.
            returnMap.put(CacheEntry.decodeString(""), key.getBytes("UTF-8"));
        } catch (Exception e) {
            // Failures are only printed; if the put above fails, the map already read is still
            // returned.
            System.err.println(e.getLocalizedMessage());
        }

        return returnMap;
    }


    /**
     * "./" makes the file-system lookup relative to the working directory, so an external copy
     * overrides one packaged on the classpath; an IOException is thrown only when both are absent.
     */
    protected static String loadFileContent(String filePath) throws IOException {
        FileSystemResource fsResource = new FileSystemResource("./" + filePath);
        if (fsResource.exists()) {
            return readResource(fsResource);
        } else {
            ClassPathResource cpResource = new ClassPathResource(filePath);
            if (cpResource.exists()) {
                return readResource(cpResource);
            } else {
                throw new IOException("" + filePath + " (JAR包内外均未找到)");
            }
        }
    }


    /**
     * Reads the whole resource as UTF-8 and always closes the reader; if reading failed, a close
     * failure is attached as suppressed so the original exception is the one thrown.
     */
    private static String readResource(Resource resource) throws IOException {
        InputStreamReader isr = new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8);
        Throwable primaryException = null;

        String content;
        try {
            content = FileCopyUtils.copyToString(isr);
        } catch (Throwable t) {
            primaryException = t;
            throw t;
        } finally {
            if (primaryException != null) {
                try {
                    isr.close();
                } catch (Throwable suppressed) {
                    primaryException.addSuppressed(suppressed);
                }
            } else {
                isr.close();
            }

        }

        return content;
    }


    /**
     * True when either the working-directory file or the classpath resource exists, matching the
     * lookup order of loadFileContent.
     */
    public static boolean fileExsits(String filePath) {
        FileSystemResource fileSystemFile = new FileSystemResource("./" + filePath);
        ClassPathResource classPathFile = new ClassPathResource(filePath);
        return !fileSystemFile.exists() && !classPathFile.exists() ? false : true;
    }
}
