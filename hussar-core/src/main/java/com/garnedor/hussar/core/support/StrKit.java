package com.garnedor.hussar.core.support;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StrKit {

    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    private StrKit() {
    }

    // Decoder of the core's hidden strings: hidden strings are not decoded here.
    public static String decodeString(String value) {
        return value;
    }

    public static String format(String template, Object... values) {
        return String.format(template, values);
    }

    /**
     * 按条目分隔符与键值分隔符拆成 map，如 "a=1;b=2" 按 ";" 与 "="
     */
    public static Map<String, String> splitToMapx(String text, String entrySeparator, String keyValueSeparator) {
        Map<String, String> map = new LinkedHashMap<>();
        // The separator is quoted, so '.' or '|' split literally. String.split drops trailing
        // empty entries, and null text throws.
        for (String entry : text.split(Pattern.quote(entrySeparator))) {
            int index = entry.indexOf(keyValueSeparator);
            // An entry without the key-value separator maps to null. A repeated key keeps its last
            // value but its first position.
            if (index < 0) {
                map.put(entry, null);
            } else {
                map.put(entry.substring(0, index), entry.substring(index + keyValueSeparator.length()));
            }
        }
        return map;
    }

    /**
     * 把 \\uXXXX 转义还原为字符
     */
    public static String unicodeToString(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = UNICODE.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
