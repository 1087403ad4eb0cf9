/*
 * Reads text lines from an input stream and reduces them to a string. The branch taken depends on
 * the prefix of a system property. The first branch returns the first line matching linePattern.
 * The other two keep the lower-cased lines that start with, or contain, certain markers, sort them
 * by CRC32, join them, and return the first 16 characters of their upper-cased MD5. The class
 * implements Callable, so it can run on an executor thread.
 */
package com.garnedor.hussar.core.support;

import com.garnedor.hussar.core.file.rest.FileRest;
import com.garnedor.hussar.core.util.MD5Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * 管道流
 *
 */
public class StreamDrainer implements Callable<Object> {
    private InputStream input;

    /**
     * 管道流
     * @param in 输入流
     */
    public StreamDrainer(InputStream in) {
        this.input = in;
    }

    /**
     * 管道流转换
     */
    @Override
    public Object call() throws Exception {
        String result = "";
        String linux = System.getProperty(FileRest.decode(""));
        List<String> templist = new ArrayList<String>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                this.input));
        // Returns the first line matching linePattern; if no line matches, control falls through
        // and returns the empty result.
        if (linux.startsWith(com.garnedor.hussar.core.encrypt.file.util.StrKit.decodeChars(""))) {
            String line = null;

            Object localObject1 = null;
            while ((line = reader.readLine()) != null) {
                if (linePattern.matcher(line).matches()) {
                    return line;
                }
            }

        } else if (linux.startsWith(FileRest.decode(""))) {
            @SuppressWarnings("unused")
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line is lower-cased before testing, and the lower-cased text is what gets
                // stored and hashed.
                String mac = line.toLowerCase();
                if (mac.startsWith(com.garnedor.hussar.core.encrypt.file.util.StrKit.decodeChars(""))
                        || mac.startsWith(FileRest.decode(""))
                        || mac.startsWith(com.garnedor.hussar.core.encrypt.file.util.StrKit.decodeChars(""))) {
                    templist.add(mac);
                }
            }
            // Orders the kept lines by the CRC32 of their platform-charset bytes instead of the
            // order they were read.
            Collections.sort(templist, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return (int) (crc32Of(o1.getBytes()) - crc32Of(o2
                            .getBytes()));
                }
            });
            String linshi = join(FileRest.decode(""), templist.toArray());
            String md5 = md5(linshi);
            // Keeps only the first 16 characters of the upper-cased MD5Util result.
            return md5.toUpperCase().substring(0, 16);

        } else if (linux.startsWith(com.garnedor.hussar.core.encrypt.file.util.StrKit.decodeChars(""))) {
            @SuppressWarnings("unused")
            String line = null;
            Object localObject1 = null;
            while ((line = reader.readLine()) != null) {
            String mac = line.toLowerCase();
            // Unlike the previous branch, this one keeps lines that contain a marker anywhere, not
            // only at the start.
            if (mac.contains(FileRest.decode(""))
                    || mac.contains(com.garnedor.hussar.core.encrypt.file.util.StrKit.decodeChars(""))
                    || mac.contains(FileRest.decode(""))) {
                templist.add(mac);
            }
            }
            Collections.sort(templist, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return (int) (crc32Of(o1.getBytes()) - crc32Of(o2
                            .getBytes()));
                }
            });
            String linshi = join(com.garnedor.hussar.core.encrypt.file.util.StrKit.decodeChars(""), templist.toArray());
            String md5 = md5(linshi);
            return md5.toUpperCase().substring(0, 16);

        } else {
            // For an unrecognized property value, returns the empty result without reading the
            // stream.
            return result;

        }
        return result;
    }

    private static String md5(String linshi) {
        return MD5Util.encrypt(linshi);
    }

    private static String join(String join, Object... values) {
        // Puts the separator between values only, never after the last one: values a, b, c with
        // "-" give "a-b-c", and no values give an empty string.
        StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        for (Object value : values) {
            if (isFirst) {
                isFirst = false;
            } else {
                result.append(join);
            }
            result.append(value);
        }

        return result.toString();
    }

    private static long crc32Of(byte[] bytes) {
        // CRC32 yields an unsigned 32-bit checksum, carried in a long between 0 and 2^32 - 1.
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        return crc32.getValue();
    }

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE, so the first branch matches lines regardless of letter
     * case.
     */
    private static final Pattern linePattern = Pattern.compile(
            FileRest.decode(""), 2);
}
