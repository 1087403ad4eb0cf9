package com.garnedor.hussar.core.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音工具
 */
public final class PingYinUtil {

    private PingYinUtil() {
    }

    // Decoder of the core's hidden strings: hidden strings are not decoded here.
    public static String decodeText(String value) {
        // Returns the argument unchanged, including null.
        return value;
    }

    /**
     * 汉字取拼音首字母，其他字符不变
     *
     * @param text      文本
     * @param upperCase 是否大写
     */
    public static String getPYIndexStr(String text, boolean upperCase) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Null or empty for characters pinyin4j cannot convert; those characters are appended
            // as they are.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
            // Only the first reading of a character with several readings is used.
            result.append(pinyins == null || pinyins.length == 0 ? c : pinyins[0].charAt(0));
        }
        // Case conversion uses the default locale and also changes characters that are not
        // Chinese.
        return upperCase ? result.toString().toUpperCase() : result.toString().toLowerCase();
    }
}
